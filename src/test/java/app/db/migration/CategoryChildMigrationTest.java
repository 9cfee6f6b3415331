/*
 * Checks CategoryChildMigration's two shapes: createTableWithAppFields builds the 12-column
 * category_child_new and createTable the 8-column one, both with the same four-column index. It
 * then plays an older install (base table, one row, addCompanyAndAppColumns) and compares its
 * column set and that row's values with the full shape.
 */
package app.db.migration;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryChildMigrationTest {
    /**
     * db takes the shape under test and full takes the current shape to compare against, both in
     * memory and fresh for each test.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);
    private final SQLiteDatabase full = SQLiteDatabase.create(null);

    @Test
    public void createsFullAndBaseShapesWithTheirIndex() {
        CategoryChildMigration.createTableWithAppFields(full);
        CategoryChildMigration.createTable(db);
        assertEquals(12, Schema.columns(full, "category_child_new").size());
        assertEquals(8, Schema.columns(db, "category_child_new").size());
        for (SQLiteDatabase each : Arrays.asList(full, db)) {
            assertEquals(Arrays.asList("category_child_id", "category_channel_id", "category_parent_id", "category_order"),
                    Schema.indexColumns(each, "tbl_category_child_new_id_ci_pi_or"));
        }
    }

    @Test
    public void upgradeStepBringsBaseToFullShape() {
        CategoryChildMigration.createTable(db);
        db.execSQL("INSERT INTO category_child_new(category_child_id, category_name) VALUES (?, ?)",
                new Object[]{3, "old"});
        // The company id, company identifier and app identifier are passed in, yet the row ends
        // with app id 1522638209, which is not an argument.
        CategoryChildMigration.addCompanyAndAppColumns(db, 9, "acme-co", "com.example.app");

        CategoryChildMigration.createTableWithAppFields(full);
        // Sets are compared because columns added to an existing table land at its end, so the
        // order differs from a fresh table.
        assertEquals(Schema.columnSet(full, "category_child_new"), Schema.columnSet(db, "category_child_new"));
        assertEquals(Arrays.asList("old|9|acme-co|1522638209|com.example.app"), Schema.strings(db,
                "SELECT category_name || '|' || category_child_company_id || '|' || category_child_company_identifier"
                        + " || '|' || category_child_app_id || '|' || category_child_app_identifier"
                        + " FROM category_child_new"));
    }
}
