/*
 * Checks CategoryMigration the same way: createTableWithAppFields gives the 13-column category_new
 * and createTable the 7-column base, both indexed on category_id, category_channel_id,
 * category_order. The upgrade run applies addCoverColumns, then addCompanyAndAppColumns, to a base
 * table holding one row.
 */
package app.db.migration;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryMigrationTest {
    private final SQLiteDatabase db = SQLiteDatabase.create(null);
    private final SQLiteDatabase full = SQLiteDatabase.create(null);

    @Test
    public void createsFullAndBaseShapesWithTheirIndex() {
        CategoryMigration.createTableWithAppFields(full);
        CategoryMigration.createTable(db);
        assertEquals(13, Schema.columns(full, "category_new").size());
        assertEquals(7, Schema.columns(db, "category_new").size());
        for (SQLiteDatabase each : Arrays.asList(full, db)) {
            assertEquals(Arrays.asList("category_id", "category_channel_id", "category_order"),
                    Schema.indexColumns(each, "tbl_category_new_id_ci_or"));
        }
    }

    @Test
    public void upgradeStepsBringBaseToFullShape() {
        CategoryMigration.createTable(db);
        db.execSQL("INSERT INTO category_new(category_id, category_name) VALUES (?, ?)", new Object[]{3, "old"});
        CategoryMigration.addCoverColumns(db);
        CategoryMigration.addCompanyAndAppColumns(db, 9, "acme-co", "com.example.app");

        CategoryMigration.createTableWithAppFields(full);
        assertEquals(Schema.columnSet(full, "category_new"), Schema.columnSet(db, "category_new"));
        // The fields are name, cover_pad, cover_phone, company id, company identifier, app id and
        // app identifier. The two empty fields show the cover columns hold empty text rather than
        // NULL, since a NULL would make the whole || result NULL.
        assertEquals(Arrays.asList("old|||9|acme-co|1522638209|com.example.app"), Schema.strings(db,
                "SELECT category_name || '|' || category_cover_pad || '|' || category_cover_phone || '|'"
                        + " || category_company_id || '|' || category_company_identifier || '|' || category_app_id"
                        + " || '|' || category_app_identifier FROM category_new"));
    }
}
