/*
 * Builds and runs SQLite DDL for the channel table. createChannelTables and
 * createChannelTablesCipher run the same CREATE TABLE and CREATE INDEX text, produced by two
 * private builders, against the Android and the SQLCipher database classes respectively. Each add
 * method appends a group of columns with ALTER TABLE ADD, and every column they add is already
 * declared in the CREATE statement. They therefore fit only a table that lacks those columns, and
 * on a freshly created table each one fails with a duplicate column error. addOrgAndBgColumns and
 * addViewStyleColumns have Cipher twins whose SQL text is copied rather than shared, so a change
 * to one must be repeated in the other.
 */
package app.db.migration;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class ChannelMigration {
    /**
     * Calls the same builders as createChannelTables, so a SQLCipher database gets a schema
     * identical to the plain one.
     */
    public static void createChannelTablesCipher(net.sqlcipher.database.SQLiteDatabase database) {
        // The table is created before the index because the index statement names it.
        database.execSQL(channelTableSql());
        database.execSQL(channelIndexSql());
    }

    public static void createChannelTables(SQLiteDatabase database) {
        database.execSQL(channelTableSql());
        database.execSQL(channelIndexSql());
    }

    /**
     * Returns one CREATE TABLE holding every column, each written as a name followed by its type
     * and default. Every fragment but the last ends with a comma, so adding a column after
     * channel_json means adding a comma to that fragment.
     */
    private static String channelTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append("channel");
        sb.append("(");
        sb.append("channel_id");
        sb.append(" INTEGER DEFAULT 0,");
        // The company id column is named channel_company, without the _id suffix used elsewhere;
        // addCompanyAndAppColumns targets this same name.
        sb.append("channel_company");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("channel_app_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("channel_app_identifier");
        sb.append(" TEXT DEFAULT '',");
        sb.append("channel_company_identifier");
        sb.append(" TEXT DEFAULT '',");
        sb.append("channel_name");
        sb.append(" TEXT DEFAULT '',");
        sb.append("channel_show_type");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("channel_show_in_client");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("channel_type");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("channel_order");
        sb.append(" INTEGER DEFAULT 0,");
        // channel_series_id is declared TEXT, unlike the INTEGER id columns around it, so its
        // values compare as strings.
        sb.append("channel_series_id");
        sb.append(" TEXT DEFAULT '',");
        sb.append("channel_location");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("channel_identifier");
        sb.append(" TEXT DEFAULT '',");
        sb.append("channel_page_line_count");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("channel_second_name");
        sb.append(" TEXT DEFAULT '',");
        sb.append("channel_inside_split");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("channel_top_split_phone");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("channel_top_split_pad");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("channel_top_split_pad_land");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("channel_inside_split_phone");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("channel_inside_split_pad");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("channel_inside_split_pad_land");
        sb.append(" INTEGER DEFAULT 0,");
        // Several columns from here on, such as view_count, in_page and logo_phone, carry no
        // channel_ prefix, and the ALTER methods below use the same bare names.
        sb.append("view_count");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("view_count_status");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("channel_show_style");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("in_page");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("top_split");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("model_pc");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("model_phone");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("color_phone");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("picture_position");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("logo_phone");
        sb.append(" TEXT DEFAULT '',");
        sb.append("channel_org_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("channel_bg_img");
        sb.append(" TEXT DEFAULT '',");
        sb.append("channel_logo");
        sb.append(" TEXT DEFAULT '',");
        sb.append("channel_bg_color");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("channel_view_style");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("channel_cover_radius");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("channel_slide_style");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("channel_json");
        sb.append(" TEXT DEFAULT ''");
        sb.append(")");
        return sb.toString();
    }

    /**
     * With the key order location, order, id, a query filtering by channel_location reads rows
     * already sorted by channel_order from the index. Because channel_id is stored in the index
     * too, a query needing only these three columns need not read the table. A query on
     * channel_order alone cannot seek with this index.
     */
    private static String channelIndexSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE INDEX ");
        sb.append("tbl_channel");
        sb.append("_l_o_ci");
        sb.append(" ON ");
        sb.append("channel");
        sb.append("(");
        sb.append("channel_location");
        sb.append(",");
        sb.append("channel_order");
        sb.append(",");
        sb.append("channel_id");
        sb.append(")");
        return sb.toString();
    }


    /**
     * Adds one INTEGER column defaulting to 0; run it only on a table without
     * channel_page_line_count.
     */
    public static void addPageLineCountColumn(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append("channel");
        sb.append(" ADD ");
        sb.append("channel_page_line_count");
        sb.append(" INTEGER DEFAULT 0");
        database.execSQL(sb.toString());
    }

    /**
     * Adds six display columns one statement at a time: five integers defaulting to 0, and
     * logo_phone defaulting to the empty string. A failure partway through leaves the earlier
     * columns added unless the caller holds a transaction.
     */
    public static void addLayoutColumns(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append("channel");
        sb.append(" ADD ");
        sb.append("in_page");
        sb.append(" INTEGER DEFAULT 0");
        database.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("ALTER TABLE ");
        sb2.append("channel");
        sb2.append(" ADD ");
        sb2.append("top_split");
        sb2.append(" INTEGER DEFAULT 0");
        database.execSQL(sb2.toString());
        StringBuilder sb3 = new StringBuilder();
        sb3.append("ALTER TABLE ");
        sb3.append("channel");
        sb3.append(" ADD ");
        sb3.append("model_pc");
        sb3.append(" INTEGER DEFAULT 0");
        database.execSQL(sb3.toString());
        StringBuilder sb4 = new StringBuilder();
        sb4.append("ALTER TABLE ");
        sb4.append("channel");
        sb4.append(" ADD ");
        sb4.append("model_phone");
        sb4.append(" INTEGER DEFAULT 0");
        database.execSQL(sb4.toString());
        StringBuilder sb5 = new StringBuilder();
        sb5.append("ALTER TABLE ");
        sb5.append("channel");
        sb5.append(" ADD ");
        sb5.append("color_phone");
        sb5.append(" INTEGER DEFAULT 0");
        database.execSQL(sb5.toString());
        StringBuilder sb6 = new StringBuilder();
        sb6.append("ALTER TABLE ");
        sb6.append("channel");
        sb6.append(" ADD ");
        sb6.append("logo_phone");
        sb6.append(" TEXT DEFAULT ''");
        database.execSQL(sb6.toString());
    }

    /**
     * Single-column upgrade after which existing rows read picture_position as 0.
     */
    public static void addPicturePositionColumn(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append("channel");
        sb.append(" ADD ");
        sb.append("picture_position");
        sb.append(" INTEGER DEFAULT 0");
        database.execSQL(sb.toString());
    }

    /**
     * Runs the same three statements as addOrgAndBgColumnsCipher, for the Android database class.
     */
    public static void addOrgAndBgColumns(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append("channel");
        sb.append(" ADD ");
        sb.append("channel_org_id");
        sb.append(" INTEGER DEFAULT 0");
        database.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("ALTER TABLE ");
        sb2.append("channel");
        sb2.append(" ADD ");
        sb2.append("channel_bg_img");
        sb2.append(" TEXT DEFAULT ''");
        database.execSQL(sb2.toString());
        StringBuilder sb3 = new StringBuilder();
        sb3.append("ALTER TABLE ");
        sb3.append("channel");
        sb3.append(" ADD ");
        sb3.append("channel_logo");
        sb3.append(" TEXT DEFAULT ''");
        database.execSQL(sb3.toString());
    }

    /**
     * Adds four INTEGER style columns defaulting to 0. channel_view_style is added before
     * channel_bg_color, the reverse of their order in the CREATE statement, so an upgraded table's
     * positional column order differs from a fresh one.
     */
    public static void addViewStyleColumns(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append("channel");
        sb.append(" ADD ");
        sb.append("channel_view_style");
        sb.append(" INTEGER DEFAULT 0");
        database.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("ALTER TABLE ");
        sb2.append("channel");
        sb2.append(" ADD ");
        sb2.append("channel_bg_color");
        sb2.append(" INTEGER DEFAULT 0");
        database.execSQL(sb2.toString());
        StringBuilder sb3 = new StringBuilder();
        sb3.append("ALTER TABLE ");
        sb3.append("channel");
        sb3.append(" ADD ");
        sb3.append("channel_cover_radius");
        sb3.append(" INTEGER DEFAULT 0");
        database.execSQL(sb3.toString());
        StringBuilder sb4 = new StringBuilder();
        sb4.append("ALTER TABLE ");
        sb4.append("channel");
        sb4.append(" ADD ");
        sb4.append("channel_slide_style");
        sb4.append(" INTEGER DEFAULT 0");
        database.execSQL(sb4.toString());
    }

    /**
     * Adds channel_second_name and four split settings. The channel_inside_split added here is a
     * separate column from the three per-device inside split columns added by
     * addInsideSplitAndViewColumns.
     */
    public static void addSplitColumns(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append("channel");
        sb.append(" ADD ");
        sb.append("channel_second_name");
        sb.append(" TEXT DEFAULT ''");
        database.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("ALTER TABLE ");
        sb2.append("channel");
        sb2.append(" ADD ");
        sb2.append("channel_inside_split");
        sb2.append(" INTEGER DEFAULT 0");
        database.execSQL(sb2.toString());
        StringBuilder sb3 = new StringBuilder();
        sb3.append("ALTER TABLE ");
        sb3.append("channel");
        sb3.append(" ADD ");
        sb3.append("channel_top_split_phone");
        sb3.append(" INTEGER DEFAULT 0");
        database.execSQL(sb3.toString());
        StringBuilder sb4 = new StringBuilder();
        sb4.append("ALTER TABLE ");
        sb4.append("channel");
        sb4.append(" ADD ");
        sb4.append("channel_top_split_pad");
        sb4.append(" INTEGER DEFAULT 0");
        database.execSQL(sb4.toString());
        StringBuilder sb5 = new StringBuilder();
        sb5.append("ALTER TABLE ");
        sb5.append("channel");
        sb5.append(" ADD ");
        sb5.append("channel_top_split_pad_land");
        sb5.append(" INTEGER DEFAULT 0");
        database.execSQL(sb5.toString());
    }

    /**
     * Existing rows read channel_json as the empty string, not NULL.
     */
    public static void addChannelJsonColumn(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append("channel");
        sb.append(" ADD ");
        sb.append("channel_json");
        sb.append(" TEXT DEFAULT ''");
        database.execSQL(sb.toString());
    }

    /**
     * Adds six INTEGER columns defaulting to 0: three per-device inside split values, the two view
     * count columns and channel_show_style.
     */
    public static void addInsideSplitAndViewColumns(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append("channel");
        sb.append(" ADD ");
        sb.append("channel_inside_split_phone");
        sb.append(" INTEGER DEFAULT 0");
        database.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("ALTER TABLE ");
        sb2.append("channel");
        sb2.append(" ADD ");
        sb2.append("channel_inside_split_pad");
        sb2.append(" INTEGER DEFAULT 0");
        database.execSQL(sb2.toString());
        StringBuilder sb3 = new StringBuilder();
        sb3.append("ALTER TABLE ");
        sb3.append("channel");
        sb3.append(" ADD ");
        sb3.append("channel_inside_split_pad_land");
        sb3.append(" INTEGER DEFAULT 0");
        database.execSQL(sb3.toString());
        StringBuilder sb4 = new StringBuilder();
        sb4.append("ALTER TABLE ");
        sb4.append("channel");
        sb4.append(" ADD ");
        sb4.append("view_count");
        sb4.append(" INTEGER DEFAULT 0");
        database.execSQL(sb4.toString());
        StringBuilder sb5 = new StringBuilder();
        sb5.append("ALTER TABLE ");
        sb5.append("channel");
        sb5.append(" ADD ");
        sb5.append("view_count_status");
        sb5.append(" INTEGER DEFAULT 0");
        database.execSQL(sb5.toString());
        StringBuilder sb6 = new StringBuilder();
        sb6.append("ALTER TABLE ");
        sb6.append("channel");
        sb6.append(" ADD ");
        sb6.append("channel_show_style");
        sb6.append(" INTEGER DEFAULT 0");
        database.execSQL(sb6.toString());
    }

    /**
     * SQLCipher copy of addOrgAndBgColumns with identical SQL, so any change must be made in both
     * places.
     */
    public static void addOrgAndBgColumnsCipher(net.sqlcipher.database.SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append("channel");
        sb.append(" ADD ");
        sb.append("channel_org_id");
        sb.append(" INTEGER DEFAULT 0");
        database.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("ALTER TABLE ");
        sb2.append("channel");
        sb2.append(" ADD ");
        sb2.append("channel_bg_img");
        sb2.append(" TEXT DEFAULT ''");
        database.execSQL(sb2.toString());
        StringBuilder sb3 = new StringBuilder();
        sb3.append("ALTER TABLE ");
        sb3.append("channel");
        sb3.append(" ADD ");
        sb3.append("channel_logo");
        sb3.append(" TEXT DEFAULT ''");
        database.execSQL(sb3.toString());
    }


    /**
     * Parameter order here is (appIdentifier, companyIdentifier, companyId), which differs from
     * the Category classes. Swapping the two String arguments still compiles. Existing rows take
     * these values as defaults, and the identifier strings are quoted as SQL string literals after
     * DEFAULT.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase database, String appIdentifier, String companyIdentifier, int companyId) {
        // Although appIdentifier is the first String parameter, its column is added last. The
        // statements run in the same order as in the Category classes: company id, company
        // identifier, app id, app identifier.
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append("channel");
        sb.append(" ADD ");
        sb.append("channel_company");
        sb.append(" INTEGER  DEFAULT ");
        // With companyId 12 the statement becomes ALTER TABLE channel ADD channel_company INTEGER
        // DEFAULT 12.
        sb.append(companyId);
        database.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("ALTER TABLE ");
        sb2.append("channel");
        sb2.append(" ADD ");
        sb2.append("channel_company_identifier");
        sb2.append(" TEXT  DEFAULT ");
        // appendEscapedSQLString quotes the value, so an identifier such as o'k is written as
        // 'o''k' and does not end the literal early.
        DatabaseUtils.appendEscapedSQLString(sb2, companyIdentifier);
        database.execSQL(sb2.toString());
        StringBuilder sb3 = new StringBuilder();
        sb3.append("ALTER TABLE ");
        sb3.append("channel");
        sb3.append(" ADD ");
        sb3.append("channel_app_id");
        // The same fixed literal default is used in the Category, RelWebUrlSeries and Series
        // migrations.
        sb3.append(" INTEGER  DEFAULT 1522638209");
        database.execSQL(sb3.toString());
        StringBuilder sb4 = new StringBuilder();
        sb4.append("ALTER TABLE ");
        sb4.append("channel");
        sb4.append(" ADD ");
        sb4.append("channel_app_identifier");
        sb4.append(" TEXT  DEFAULT ");
        DatabaseUtils.appendEscapedSQLString(sb4, appIdentifier);
        database.execSQL(sb4.toString());
    }

    /**
     * SQLCipher copy of addViewStyleColumns; its four statements and their order match that
     * method.
     */
    public static void addViewStyleColumnsCipher(net.sqlcipher.database.SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append("channel");
        sb.append(" ADD ");
        sb.append("channel_view_style");
        sb.append(" INTEGER DEFAULT 0");
        database.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("ALTER TABLE ");
        sb2.append("channel");
        sb2.append(" ADD ");
        sb2.append("channel_bg_color");
        sb2.append(" INTEGER DEFAULT 0");
        database.execSQL(sb2.toString());
        StringBuilder sb3 = new StringBuilder();
        sb3.append("ALTER TABLE ");
        sb3.append("channel");
        sb3.append(" ADD ");
        sb3.append("channel_cover_radius");
        sb3.append(" INTEGER DEFAULT 0");
        database.execSQL(sb3.toString());
        StringBuilder sb4 = new StringBuilder();
        sb4.append("ALTER TABLE ");
        sb4.append("channel");
        sb4.append(" ADD ");
        sb4.append("channel_slide_style");
        sb4.append(" INTEGER DEFAULT 0");
        database.execSQL(sb4.toString());
    }
}
