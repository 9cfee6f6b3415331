/*
 * Checks SeriesMigration. createTable gives the 22-column series table with indexes on series_id
 * and series_page_id, and six add-column steps plus createIndex bring the 15-column older table,
 * holding one row, to the same column set. Repeating a step on the full table fails with
 * SQLiteException.
 */
package app.db.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeriesMigrationTest {
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    @Test
    public void createTableBuildsFullShapeAndBothIndexes() {
        SeriesMigration.createTable(db);
        assertEquals(22, Schema.columns(db, "series").size());
        assertEquals(Arrays.asList("series_id"), Schema.indexColumns(db, "tbl_series_si"));
        assertEquals(Arrays.asList("series_page_id"), Schema.indexColumns(db, "tbl_series_pi"));
    }

    @Test
    public void upgradeStepsBringOlderTableToFullShape() {
        db.execSQL("CREATE TABLE series(series_id INTEGER DEFAULT 0, series_identifier TEXT DEFAULT '',"
                + " series_company_id INTEGER DEFAULT 0, series_company_identifier TEXT DEFAULT '',"
                + " series_name TEXT DEFAULT '', series_type INTEGER DEFAULT 0, series_cover TEXT DEFAULT '',"
                + " series_book_id TEXT DEFAULT '', series_sell_status INTEGER DEFAULT 0,"
                + " series_current_price REAL DEFAULT 0, series_original_price REAL DEFAULT 0,"
                + " series_url TEXT DEFAULT '', series_channel_cover TEXT DEFAULT '', series_thumb TEXT DEFAULT '',"
                + " update_time INTEGER DEFAULT 0)");
        db.execSQL("INSERT INTO series(series_id, series_name) VALUES (?, ?)", new Object[]{7, "old"});
        SeriesMigration.addValidPeriodColumn(db);
        SeriesMigration.addSecondaryStatusColumn(db);
        SeriesMigration.addCoverShowStatusColumn(db);
        SeriesMigration.addIntroAndPageIdColumns(db);
        SeriesMigration.addShortNameColumn(db);
        SeriesMigration.addAppIdColumn(db);
        // createIndex comes after every add step, since the older table has no series_page_id
        // column for tbl_series_pi to cover.
        SeriesMigration.createIndex(db);

        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        SeriesMigration.createTable(fresh);
        assertEquals(Schema.columnSet(fresh, "series"), Schema.columnSet(db, "series"));
        assertEquals(Arrays.asList("series_page_id"), Schema.indexColumns(db, "tbl_series_pi"));
        // The expected values are name, app id 1522638209, valid period 0, secondary status 0,
        // cover show status 0, an empty intro, page id 0 and an empty short name. None is NULL, or
        // the concatenation would be NULL.
        assertEquals(Arrays.asList("old|1522638209|0|0|0||0|"), Schema.strings(db,
                "SELECT series_name || '|' || series_app_id || '|' || series_valid_period || '|' || secondary_status"
                        + " || '|' || cover_show_status || '|' || series_intro || '|' || series_page_id || '|'"
                        + " || series_short_name FROM series"));
    }

    @Test
    public void stepsThatWouldRepeatAColumnOrIndexFail() {
        SeriesMigration.createTable(db);
        // Both calls throw on a table that createTable already built, which has series_app_id and
        // tbl_series_pi, so these steps belong only on the older shape.
        assertThrows(SQLiteException.class, () -> SeriesMigration.addAppIdColumn(db));
        assertThrows(SQLiteException.class, () -> SeriesMigration.createIndex(db));
    }
}
