/*
 * Builds and runs SQLite DDL for the category_new table, following the same pattern as the
 * child-category migration. createTableWithAppFields creates the latest thirteen-column shape in
 * one step. createTable creates an older seven-column shape, and addCoverColumns plus
 * addCompanyAndAppColumns then add the remaining six columns. Both create methods use one table
 * name and one index name without IF NOT EXISTS, so only one of them can run against a given
 * database.
 */
package app.db.migration;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class CategoryMigration {
    /**
     * Unlike category_child_new, this table has no parent id column, and it carries the two extra
     * cover columns. Here category_app_id defaults to 0, whereas on the ALTER path the same column
     * gets a fixed non-zero literal.
     */
    public static void createTableWithAppFields(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append("category_new");
        sb.append("(");
        sb.append("category_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("category_company_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("category_company_identifier");
        sb.append(" TEXT DEFAULT '',");
        sb.append("category_app_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("category_app_identifier");
        sb.append(" TEXT DEFAULT '',");
        sb.append("category_channel_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("category_name");
        sb.append(" TEXT DEFAULT '',");
        sb.append("category_book_count");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("category_open_book_count");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("category_order");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("category_cover_url");
        sb.append(" TEXT DEFAULT '',");
        sb.append("category_cover_pad");
        sb.append(" TEXT DEFAULT '',");
        sb.append("category_cover_phone");
        sb.append(" TEXT DEFAULT ''");
        sb.append(")");
        database.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("CREATE INDEX ");
        sb2.append("tbl_category_new");
        sb2.append("_id_ci_or");
        sb2.append(" ON ");
        sb2.append("category_new");
        sb2.append("(");
        // SQLite can use this index for a lookup on category_id, on category_id plus
        // category_channel_id, or on all three columns, but not on category_channel_id alone.
        sb2.append("category_id");
        sb2.append(",");
        sb2.append("category_channel_id");
        sb2.append(",");
        sb2.append("category_order");
        sb2.append(")");
        database.execSQL(sb2.toString());
    }

    /**
     * Produces the seven-column shape. category_cover_pad and category_cover_phone are absent here
     * and come from addCoverColumns, and the company and app columns come from
     * addCompanyAndAppColumns.
     */
    public static void createTable(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append("category_new");
        sb.append("(");
        sb.append("category_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("category_channel_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("category_name");
        sb.append(" TEXT DEFAULT '',");
        sb.append("category_book_count");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("category_open_book_count");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("category_order");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("category_cover_url");
        sb.append(" TEXT DEFAULT ''");
        sb.append(")");
        database.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("CREATE INDEX ");
        sb2.append("tbl_category_new");
        sb2.append("_id_ci_or");
        sb2.append(" ON ");
        sb2.append("category_new");
        sb2.append("(");
        sb2.append("category_id");
        sb2.append(",");
        sb2.append("category_channel_id");
        sb2.append(",");
        sb2.append("category_order");
        sb2.append(")");
        database.execSQL(sb2.toString());
    }

    /**
     * Adds the two cover columns with empty-string defaults, so existing rows read '' rather than
     * NULL. Each ADD fails on a table built by createTableWithAppFields, which already declares
     * both columns.
     */
    public static void addCoverColumns(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append("category_new");
        sb.append(" ADD ");
        sb.append("category_cover_pad");
        sb.append(" TEXT DEFAULT ''");
        database.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("ALTER TABLE ");
        sb2.append("category_new");
        sb2.append(" ADD ");
        sb2.append("category_cover_phone");
        sb2.append(" TEXT DEFAULT ''");
        database.execSQL(sb2.toString());
    }


    /**
     * Parameters come in the order (companyId, companyIdentifier, appIdentifier), the same as
     * CategoryChildMigration. Existing rows take these values as defaults. The identifier strings
     * are quoted as SQL string literals after DEFAULT.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase database, int companyId, String companyIdentifier, String appIdentifier) {
        // The four ALTERs run in a fixed order. If the second one fails, category_company_id stays
        // added, and rerunning the whole method then fails at this first statement on the
        // duplicate column.
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append("category_new");
        sb.append(" ADD ");
        sb.append("category_company_id");
        sb.append(" INTEGER  DEFAULT ");
        // companyId is appended in decimal form, so -3 yields DEFAULT -3, which SQLite accepts as
        // a signed number.
        sb.append(companyId);
        database.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("ALTER TABLE ");
        sb2.append("category_new");
        sb2.append(" ADD ");
        sb2.append("category_company_identifier");
        sb2.append(" TEXT  DEFAULT ");
        DatabaseUtils.appendEscapedSQLString(sb2, companyIdentifier);
        database.execSQL(sb2.toString());
        StringBuilder sb3 = new StringBuilder();
        sb3.append("ALTER TABLE ");
        sb3.append("category_new");
        sb3.append(" ADD ");
        sb3.append("category_app_id");
        // The app id default is a fixed literal, not taken from any parameter.
        sb3.append(" INTEGER  DEFAULT 1522638209");
        database.execSQL(sb3.toString());
        StringBuilder sb4 = new StringBuilder();
        sb4.append("ALTER TABLE ");
        sb4.append("category_new");
        sb4.append(" ADD ");
        sb4.append("category_app_identifier");
        sb4.append(" TEXT  DEFAULT ");
        DatabaseUtils.appendEscapedSQLString(sb4, appIdentifier);
        database.execSQL(sb4.toString());
    }
}
