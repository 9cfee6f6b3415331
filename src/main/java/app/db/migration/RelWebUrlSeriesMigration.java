/*
 * Builds and runs SQLite DDL for rel_web_url_series, whose rows pair a web_url_id with a series_id
 * along with an order, a service type and a service id. createTable makes a five-column table, and
 * addAppAndSecondaryStatusColumns upgrades it with two more. createTableWithStatusColumns produces
 * all seven columns at once. The two paths give app_id different defaults, 0 through ALTER and a
 * fixed non-zero literal through the full CREATE, so a row inserted without app_id gets a value
 * that depends on how the table was made.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

public class RelWebUrlSeriesMigration {
    /**
     * Both create methods use the same table and index names without IF NOT EXISTS, so only one of
     * them can run per database.
     */
    public static void createTable(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append("rel_web_url_series");
        sb.append("(");
        sb.append("web_url_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("series_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("web_order");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("service_type");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("service_id");
        sb.append(" INTEGER DEFAULT 0");
        sb.append(")");
        database.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("CREATE INDEX ");
        sb2.append("tbl_rel_web_url_series");
        sb2.append("_id_ty_or_st_si");
        sb2.append(" ON ");
        sb2.append("rel_web_url_series");
        sb2.append("(");
        // web_order is declared but not indexed. Because web_url_id and series_id lead the key, a
        // lookup by web_url_id alone or by both can use this index as a prefix.
        sb2.append("web_url_id");
        sb2.append(",");
        sb2.append("series_id");
        sb2.append(",");
        sb2.append("service_id");
        sb2.append(",");
        sb2.append("service_type");
        sb2.append(")");
        database.execSQL(sb2.toString());
    }


    /**
     * Both columns default to 0, so after the upgrade existing link rows read app_id 0 and
     * series_secondary_status 0. Running this method twice fails on the duplicate column.
     */
    public static void addAppAndSecondaryStatusColumns(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append("rel_web_url_series");
        sb.append(" ADD ");
        sb.append("app_id");
        sb.append(" INTEGER DEFAULT 0");
        database.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("ALTER TABLE ");
        sb2.append("rel_web_url_series");
        sb2.append(" ADD ");
        sb2.append("series_secondary_status");
        sb2.append(" INTEGER DEFAULT 0");
        database.execSQL(sb2.toString());
    }


    public static void createTableWithStatusColumns(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append("rel_web_url_series");
        sb.append("(");
        sb.append("web_url_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("series_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("web_order");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("service_type");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("service_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("series_secondary_status");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("app_id");
        // app_id gets a fixed literal default here, unlike the 0 that
        // addAppAndSecondaryStatusColumns gives the same column.
        sb.append(" INTEGER  DEFAULT 1522638209");
        sb.append(")");
        database.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("CREATE INDEX ");
        sb2.append("tbl_rel_web_url_series");
        sb2.append("_id_ty_or_st_si");
        sb2.append(" ON ");
        sb2.append("rel_web_url_series");
        sb2.append("(");
        sb2.append("web_url_id");
        sb2.append(",");
        sb2.append("series_id");
        sb2.append(",");
        sb2.append("service_id");
        sb2.append(",");
        sb2.append("service_type");
        sb2.append(")");
        database.execSQL(sb2.toString());
    }
}
