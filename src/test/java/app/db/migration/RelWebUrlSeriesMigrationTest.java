/*
 * Checks that upgrading the five-column rel_web_url_series with addAppAndSecondaryStatusColumns
 * gives the same columns as createTableWithStatusColumns, and that both carry the same four-column
 * index.
 */
package app.db.migration;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RelWebUrlSeriesMigrationTest {
    @Test
    public void oldShapeUpgradedMatchesCurrentShapeButForAppIdDefault() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        RelWebUrlSeriesMigration.createTable(db);
        assertEquals(5, Schema.columns(db, "rel_web_url_series").size());
        db.execSQL("INSERT INTO rel_web_url_series(web_url_id) VALUES (?)", new Object[]{1});
        RelWebUrlSeriesMigration.addAppAndSecondaryStatusColumns(db);

        SQLiteDatabase current = SQLiteDatabase.create(null);
        RelWebUrlSeriesMigration.createTableWithStatusColumns(current);
        // The same one-field insert goes into both tables, so column defaults alone fill the other
        // fields.
        current.execSQL("INSERT INTO rel_web_url_series(web_url_id) VALUES (?)", new Object[]{1});
        assertEquals(Schema.columnSet(current, "rel_web_url_series"), Schema.columnSet(db, "rel_web_url_series"));
        String row = "SELECT app_id || '|' || series_secondary_status FROM rel_web_url_series";
        // The defaults differ: the upgraded row gets app_id 0 while a fresh table gives
        // 1522638209, and series_secondary_status is 0 in both. The column sets still match
        // because name and type carry no defaults.
        assertEquals(Arrays.asList("0|0"), Schema.strings(db, row));
        assertEquals(Arrays.asList("1522638209|0"), Schema.strings(current, row));
        for (SQLiteDatabase each : Arrays.asList(db, current)) {
            assertEquals(Arrays.asList("web_url_id", "series_id", "service_id", "service_type"),
                    Schema.indexColumns(each, "tbl_rel_web_url_series_id_ty_or_st_si"));
        }
    }
}
