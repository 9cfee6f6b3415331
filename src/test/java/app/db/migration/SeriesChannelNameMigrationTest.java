/*
 * Checks SeriesChannelNameMigration. createTable builds the three-column table with a page_id,
 * target_app_id index, and refreshChannelNames, run in the background, replaces app 1522638209's
 * rows with the channel rows and leaves the helper's database closed. The last test clears
 * DatabaseHolder's instance to check that a refresh with no helper only logs an
 * IllegalStateException through ErrorLogger.
 */
package app.db.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import io.reactivex.Completable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import storage.DatabaseHolder;

@RunWith(RobolectricTestRunner.class)
public class SeriesChannelNameMigrationTest {
    /**
     * Io-scheduler work goes to the single scheduler, whose one thread runs tasks in order, so
     * awaitBackground can wait for it.
     */
    @Before
    public void runIoWorkInOrderOnOneThread() {
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.single());
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void createTableBuildsTableAndIndex() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        SeriesChannelNameMigration.createTable(db);
        assertEquals(Arrays.asList("page_id INTEGER", "target_app_id INTEGER", "name_text TEXT"),
                Schema.columns(db, "series_channel_name"));
        assertEquals(Arrays.asList("page_id", "target_app_id"), Schema.indexColumns(db, "tbl_series_channel_name_pi_tai"));
    }

    @Test
    public void refreshChannelNamesReplacesTheAppsRowsFromChannelAndClosesTheDatabase() throws Exception {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "app.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                ChannelMigration.createChannelTables(db);
                SeriesChannelNameMigration.createTable(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        SQLiteDatabase db = helper.getWritableDatabase();
        String insert = "INSERT INTO series_channel_name(page_id, target_app_id, name_text) VALUES (?, ?, ?)";
        // Two rows exist beforehand: one for the app the refresh targets, which should go, and one
        // for app 5, which should stay.
        db.execSQL(insert, new Object[]{99, 1522638209, "stale"});
        db.execSQL(insert, new Object[]{99, 5, "other app"});
        db.execSQL("INSERT INTO channel(channel_id, channel_name) VALUES (?, ?), (?, ?)", new Object[]{1, "News", 2, "Sport"});
        // initialize replaces any holder left by an earlier test, so the refresh works on this
        // helper.
        DatabaseHolder.initialize(helper);

        SeriesChannelNameMigration.refreshChannelNames();
        awaitBackground();

        // db is the helper's own connection, so false here shows the helper was closed once the
        // refresh was done.
        assertFalse(db.isOpen());
        // Sorted by target_app_id descending, then page_id: the two channel rows come first, then
        // the untouched app-5 row, and the stale page 99 row is gone.
        assertEquals(Arrays.asList("1|1522638209|News", "2|1522638209|Sport", "99|5|other app"),
                Schema.strings(helper.getReadableDatabase(), "SELECT page_id || '|' || target_app_id || '|' || name_text"
                        + " FROM series_channel_name ORDER BY target_app_id DESC, page_id"));
        helper.close();
    }

    @Test
    public void refreshChannelNamesLogsWhenNoHelperWasHandedIn() throws Exception {
        // As before the app hands DatabaseHolder its helper.
        Field instance = DatabaseHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        SeriesChannelNameMigration.refreshChannelNames();
        awaitBackground();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ErrorLogger");
        // Exactly one entry appears under ErrorLogger's tag, and it carries the exception that
        // getInstance throws.
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).throwable instanceof IllegalStateException);
    }

    private static void awaitBackground() {
        // blockingAwait returns true only if the empty task finished within ten seconds, and it
        // runs after every earlier single-scheduler task.
        assertTrue(Completable.complete().subscribeOn(Schedulers.single()).blockingAwait(10, TimeUnit.SECONDS));
    }
}
