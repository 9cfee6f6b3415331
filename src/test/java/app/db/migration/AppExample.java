/*
 * Plays the README example under Robolectric: a helper whose onCreate builds all six tables, two
 * channel rows, one refreshChannelNames, then a printout of each table's column names and of
 * series_channel_name. Io-scheduler work is sent to the single scheduler, whose one thread runs
 * tasks in order, so waiting on an empty task there also waits for the refresh.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import io.reactivex.Completable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import storage.DatabaseHolder;

/**
 * The example in the README: plays an app whose SQLiteOpenHelper builds the current shapes, then
 * refills series_channel_name in the background and prints what the database holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    @Test
    public void run() throws Exception {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "app.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                SeriesMigration.createTable(db);
                CategoryMigration.createTableWithAppFields(db);
                CategoryChildMigration.createTableWithAppFields(db);
                ChannelMigration.createChannelTables(db);
                RelWebUrlSeriesMigration.createTableWithStatusColumns(db);
                SeriesChannelNameMigration.createTable(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // This must run before refreshChannelNames; without it the refresh only logs an
        // IllegalStateException, as SeriesChannelNameMigrationTest shows.
        DatabaseHolder.initialize(helper);
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.single());
        // The first getWritableDatabase runs onCreate, so channel exists here, and channels 1 News
        // and 2 Sport become the printed series_channel_name rows.
        helper.getWritableDatabase().execSQL("INSERT INTO channel(channel_id, channel_name) VALUES (?, ?), (?, ?)",
                new Object[]{1, "News", 2, "Sport"});

        SeriesChannelNameMigration.refreshChannelNames();
        // Returns once the empty task, queued behind the refresh, has run, or after ten seconds;
        // the boolean result is not checked here.
        Completable.complete().subscribeOn(Schedulers.single()).blockingAwait(10, TimeUnit.SECONDS);
        RxJavaPlugins.reset();

        // A fresh connection from the helper, needed because the refresh closes the helper's
        // database when it finishes.
        SQLiteDatabase db = helper.getReadableDatabase();
        for (String table : Arrays.asList("series", "category_new", "category_child_new", "channel",
                "rel_web_url_series", "series_channel_name")) {
            System.out.println(table + ": " + String.join(", ", Schema.strings(db,
                    "SELECT name FROM pragma_table_info(?)", table)));
        }
        System.out.println("series_channel_name rows (page_id|target_app_id|name_text):");
        Schema.strings(db, "SELECT page_id || '|' || target_app_id || '|' || name_text FROM series_channel_name"
                + " ORDER BY page_id").forEach(System.out::println);
        helper.close();
    }
}
