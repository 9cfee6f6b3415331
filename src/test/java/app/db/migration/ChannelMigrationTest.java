/*
 * Checks ChannelMigration through both database APIs. The framework steps build the 40-column
 * channel table and its index, or bring OLDER_TABLE up to that shape through nine add steps, and
 * the Cipher variants must produce the same columns in the same order. The cipher helper runs
 * Cipher steps on a file and reopens it with the framework API so Schema can read both.
 */
package app.db.migration;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import java.io.File;
import java.util.Arrays;
import java.util.function.Consumer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelMigrationTest {
    /**
     * The channel table of an older install, with nine columns that all have defaults; the upgrade
     * tests start from it.
     */
    private static final String OLDER_TABLE = "CREATE TABLE channel(channel_id INTEGER DEFAULT 0,"
            + " channel_name TEXT DEFAULT '', channel_show_type INTEGER DEFAULT 0,"
            + " channel_show_in_client INTEGER DEFAULT 0, channel_type INTEGER DEFAULT 0,"
            + " channel_order INTEGER DEFAULT 0, channel_series_id TEXT DEFAULT '',"
            + " channel_location INTEGER DEFAULT 0, channel_identifier TEXT DEFAULT '')";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final SQLiteDatabase db = SQLiteDatabase.create(null);
    private final SQLiteDatabase full = SQLiteDatabase.create(null);

    @Test
    public void createChannelTablesBuildsTableAndIndex() {
        ChannelMigration.createChannelTables(db);
        assertEquals(40, Schema.columns(db, "channel").size());
        assertEquals(Arrays.asList("channel_location", "channel_order", "channel_id"),
                Schema.indexColumns(db, "tbl_channel_l_o_ci"));
    }

    @Test
    public void createChannelTablesCipherGivesFrameworkSchema() {
        ChannelMigration.createChannelTables(full);
        // Schema.columns is an ordered list, so the Cipher DDL must match names, types and column
        // order, not just the set.
        SQLiteDatabase cipher = cipher(ChannelMigration::createChannelTablesCipher);
        assertEquals(Schema.columns(full, "channel"), Schema.columns(cipher, "channel"));
        assertEquals(Schema.indexColumns(full, "tbl_channel_l_o_ci"), Schema.indexColumns(cipher, "tbl_channel_l_o_ci"));
    }

    @Test
    public void upgradeStepsBringOlderTableToFullShape() {
        db.execSQL(OLDER_TABLE);
        db.execSQL("INSERT INTO channel(channel_id, channel_name) VALUES (?, ?)", new Object[]{4, "old"});
        ChannelMigration.addPageLineCountColumn(db);
        ChannelMigration.addLayoutColumns(db);
        ChannelMigration.addPicturePositionColumn(db);
        ChannelMigration.addOrgAndBgColumns(db);
        ChannelMigration.addViewStyleColumns(db);
        ChannelMigration.addSplitColumns(db);
        ChannelMigration.addChannelJsonColumn(db);
        ChannelMigration.addInsideSplitAndViewColumns(db);
        // The argument order differs from the category migrations: app identifier, company
        // identifier, then company id.
        ChannelMigration.addCompanyAndAppColumns(db, "com.example.app", "acme-co", 9);

        ChannelMigration.createChannelTables(full);
        assertEquals(Schema.columnSet(full, "channel"), Schema.columnSet(db, "channel"));
        // The old row gets company 9, identifier acme-co, app id 1522638209, the passed app
        // identifier, org id 0, an empty channel_json and view_count 0. A NULL in any of these
        // would make the whole concatenation NULL.
        assertEquals(Arrays.asList("old|9|acme-co|1522638209|com.example.app|0||0"), Schema.strings(db,
                "SELECT channel_name || '|' || channel_company || '|' || channel_company_identifier || '|'"
                        + " || channel_app_id || '|' || channel_app_identifier || '|' || channel_org_id || '|'"
                        + " || channel_json || '|' || view_count FROM channel"));
    }

    @Test
    public void cipherUpgradeStepsMatchFrameworkSteps() {
        // Both sides start from OLDER_TABLE and take only the org/bg and view style steps.
        full.execSQL(OLDER_TABLE);
        ChannelMigration.addOrgAndBgColumns(full);
        ChannelMigration.addViewStyleColumns(full);
        SQLiteDatabase cipher = cipher(database -> {
            database.execSQL(OLDER_TABLE);
            ChannelMigration.addOrgAndBgColumnsCipher(database);
            ChannelMigration.addViewStyleColumnsCipher(database);
        });
        assertEquals(Schema.columns(full, "channel"), Schema.columns(cipher, "channel"));
    }

    /**
     * Runs the steps on an SQLCipher database file, then opens that file for reading.
     */
    private SQLiteDatabase cipher(Consumer<net.sqlcipher.database.SQLiteDatabase> steps) {
        // TemporaryFolder is recreated for every test, so this file never exists beforehand.
        String path = new File(folder.getRoot(), "cipher.db").getPath();
        net.sqlcipher.database.SQLiteDatabase database =
                net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(path, "secret", null);
        steps.accept(database);
        database.close();
        // The net.sqlcipher class used here writes a plain SQLite file, so the framework can open
        // it without the password for Schema to read.
        return SQLiteDatabase.openOrCreateDatabase(path, null);
    }
}
