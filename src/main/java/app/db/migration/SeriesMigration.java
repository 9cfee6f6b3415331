/*
 * Builds and runs SQLite DDL for the series table. createTable makes the full table with its two
 * indexes. Each add method brings an older series table up by one group of columns, and
 * createIndex adds the page id index on its own. When upgrading, addIntroAndPageIdColumns must run
 * before createIndex because the index names series_page_id, and each add method must run only
 * once because ALTER TABLE ADD fails on an existing column.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

public class SeriesMigration {
    /**
     * Every column defaults to 0 or the empty string. The two price columns are REAL, so they hold
     * fractional values such as 9.9.
     */
    public static void createTable(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append("series");
        sb.append("(");
        sb.append("series_id");
        sb.append(" INTEGER DEFAULT 0,");
        // series_app_id defaults to 0 here, whereas addAppIdColumn gives the same column a fixed
        // non-zero literal.
        sb.append("series_app_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("series_identifier");
        sb.append(" TEXT DEFAULT '',");
        sb.append("series_company_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("series_company_identifier");
        sb.append(" TEXT DEFAULT '',");
        sb.append("series_name");
        sb.append(" TEXT DEFAULT '',");
        sb.append("series_short_name");
        sb.append(" TEXT DEFAULT '',");
        sb.append("series_type");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("series_cover");
        sb.append(" TEXT DEFAULT '',");
        sb.append("series_book_id");
        sb.append(" TEXT DEFAULT '',");
        sb.append("series_sell_status");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("series_current_price");
        sb.append(" REAL DEFAULT 0,");
        sb.append("series_original_price");
        sb.append(" REAL DEFAULT 0,");
        sb.append("series_url");
        sb.append(" TEXT DEFAULT '',");
        sb.append("series_channel_cover");
        sb.append(" TEXT DEFAULT '',");
        sb.append("series_thumb");
        sb.append(" TEXT DEFAULT '',");
        sb.append("update_time");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("series_valid_period");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("series_intro");
        sb.append(" TEXT DEFAULT '',");
        sb.append("series_page_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("secondary_status");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("cover_show_status");
        sb.append(" INTEGER DEFAULT 0");
        sb.append(")");
        database.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("CREATE INDEX ");
        sb2.append("tbl_series");
        sb2.append("_si");
        sb2.append(" ON ");
        sb2.append("series");
        sb2.append("(");
        sb2.append("series_id");
        sb2.append(")");
        // tbl_series_si is created here and tbl_series_pi by createIndex; neither uses IF NOT
        // EXISTS, so calling createIndex again after createTable fails because the index already
        // exists.
        database.execSQL(sb2.toString());
        createIndex(database);
    }

    public static void createIndex(SQLiteDatabase database) {
        // Requires the series_page_id column. On an upgraded table, call this after
        // addIntroAndPageIdColumns.
        database.execSQL("CREATE INDEX tbl_series_pi ON series(series_page_id)");
    }

    public static void addValidPeriodColumn(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append("series");
        sb.append(" ADD ");
        sb.append("series_valid_period");
        sb.append(" INTEGER DEFAULT 0");
        database.execSQL(sb.toString());
    }

    /**
     * Existing rows read secondary_status as 0 after this runs.
     */
    public static void addSecondaryStatusColumn(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append("series");
        sb.append(" ADD ");
        sb.append("secondary_status");
        sb.append(" INTEGER DEFAULT 0");
        database.execSQL(sb.toString());
    }

    /**
     * Existing rows read cover_show_status as 0 after this runs.
     */
    public static void addCoverShowStatusColumn(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append("series");
        sb.append(" ADD ");
        sb.append("cover_show_status");
        sb.append(" INTEGER DEFAULT 0");
        database.execSQL(sb.toString());
    }

    /**
     * series_intro is added before series_page_id, the column that createIndex depends on. If the
     * second statement fails, series_intro stays added.
     */
    public static void addIntroAndPageIdColumns(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append("series");
        sb.append(" ADD ");
        sb.append("series_intro");
        sb.append(" TEXT DEFAULT ''");
        database.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("ALTER TABLE ");
        sb2.append("series");
        sb2.append(" ADD ");
        sb2.append("series_page_id");
        sb2.append(" INTEGER DEFAULT 0");
        database.execSQL(sb2.toString());
    }

    public static void addShortNameColumn(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append("series");
        sb.append(" ADD ");
        sb.append("series_short_name");
        sb.append(" TEXT DEFAULT ''");
        database.execSQL(sb.toString());
    }

    public static void addAppIdColumn(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append("series");
        sb.append(" ADD ");
        sb.append("series_app_id");
        // Existing series rows read series_app_id as this fixed literal, not the 0 that
        // createTable declares.
        sb.append(" INTEGER  DEFAULT 1522638209");
        database.execSQL(sb.toString());
    }
}
