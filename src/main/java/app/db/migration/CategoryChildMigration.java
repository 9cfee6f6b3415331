/*
 * Builds and runs SQLite DDL for the category_child_new table on an Android SQLiteDatabase. The
 * full column set can be reached in two ways. createTableWithAppFields creates it in one step.
 * Alternatively, createTable creates the table without the four company and app columns, and
 * addCompanyAndAppColumns adds them afterward with caller-supplied defaults. Each statement is
 * assembled in a StringBuilder and handed straight to execSQL, so an SQL error surfaces as an
 * exception from that call and leaves earlier statements applied unless the caller wraps them in a
 * transaction.
 */
package app.db.migration;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class CategoryChildMigration {
    /**
     * Creates the table in its latest shape, with every column defaulting to 0 or the empty
     * string. The CREATE TABLE has no IF NOT EXISTS, so it fails on a database that already holds
     * category_child_new. This and createTable are therefore alternatives, not steps to run
     * together.
     */
    public static void createTableWithAppFields(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append("category_child_new");
        sb.append("(");
        sb.append("category_child_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("category_child_app_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("category_child_app_identifier");
        sb.append(" TEXT DEFAULT '',");
        sb.append("category_child_company_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("category_child_company_identifier");
        sb.append(" TEXT DEFAULT '',");
        sb.append("category_channel_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("category_parent_id");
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
        // The table must exist before the index statement below can name it, which fixes the order
        // of the two execSQL calls.
        database.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("CREATE INDEX ");
        sb2.append("tbl_category_child_new");
        sb2.append("_id_ci_pi_or");
        sb2.append(" ON ");
        sb2.append("category_child_new");
        sb2.append("(");
        // Column order in the index matters: by SQLite's leftmost-prefix rule, a lookup must
        // constrain category_child_id first, and a query on category_channel_id or
        // category_parent_id alone cannot seek with it.
        sb2.append("category_child_id");
        sb2.append(",");
        sb2.append("category_channel_id");
        sb2.append(",");
        sb2.append("category_parent_id");
        sb2.append(",");
        sb2.append("category_order");
        sb2.append(")");
        database.execSQL(sb2.toString());
    }

    /**
     * Creates the eight-column shape under the same table and index names as
     * createTableWithAppFields. Following it with addCompanyAndAppColumns gives the same names and
     * types, but the four added columns sit after category_cover_url, so the positional column
     * order differs between the two paths.
     */
    public static void createTable(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append("category_child_new");
        sb.append("(");
        sb.append("category_child_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("category_channel_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("category_parent_id");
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
        sb2.append("tbl_category_child_new");
        sb2.append("_id_ci_pi_or");
        sb2.append(" ON ");
        sb2.append("category_child_new");
        sb2.append("(");
        sb2.append("category_child_id");
        sb2.append(",");
        sb2.append("category_channel_id");
        sb2.append(",");
        sb2.append("category_parent_id");
        sb2.append(",");
        sb2.append("category_order");
        sb2.append(")");
        database.execSQL(sb2.toString());
    }


    /**
     * Existing rows take the defaults given here. Each ALTER is its own statement, so if one
     * fails, the columns added before it stay unless the caller rolls back. companyId is written
     * as an integer literal. The two identifier strings are quoted as SQL string literals after
     * DEFAULT.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase database, int companyId, String companyIdentifier, String appIdentifier) {
        // With companyId 7 this statement reads ALTER TABLE category_child_new ADD
        // category_child_company_id INTEGER  DEFAULT 7. ADD fails if the column already exists, so
        // the method must run only once per database.
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append("category_child_new");
        sb.append(" ADD ");
        sb.append("category_child_company_id");
        sb.append(" INTEGER  DEFAULT ");
        sb.append(companyId);
        database.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("ALTER TABLE ");
        sb2.append("category_child_new");
        sb2.append(" ADD ");
        sb2.append("category_child_company_identifier");
        sb2.append(" TEXT  DEFAULT ");
        // appendEscapedSQLString wraps the value in single quotes and doubles any quote inside it,
        // so an identifier ab'c is written as 'ab''c'.
        DatabaseUtils.appendEscapedSQLString(sb2, companyIdentifier);
        database.execSQL(sb2.toString());
        StringBuilder sb3 = new StringBuilder();
        sb3.append("ALTER TABLE ");
        sb3.append("category_child_new");
        sb3.append(" ADD ");
        sb3.append("category_child_app_id");
        // Unlike the other three columns, the app id default here is a fixed literal rather than a
        // parameter, and it differs from the 0 default that createTableWithAppFields gives the
        // same column.
        sb3.append(" INTEGER  DEFAULT 1522638209");
        database.execSQL(sb3.toString());
        StringBuilder sb4 = new StringBuilder();
        sb4.append("ALTER TABLE ");
        sb4.append("category_child_new");
        sb4.append(" ADD ");
        sb4.append("category_child_app_identifier");
        sb4.append(" TEXT  DEFAULT ");
        DatabaseUtils.appendEscapedSQLString(sb4, appIdentifier);
        database.execSQL(sb4.toString());
    }
}
