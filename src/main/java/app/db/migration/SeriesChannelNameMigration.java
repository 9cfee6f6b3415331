/*
 * Creates the series_channel_name table and starts a background import into the database.
 * createTable runs plain DDL. refreshChannelNames schedules importChannelName on the RxJava io
 * scheduler, where it opens a session through DatabaseHolder, hands it to ChannelDataImporter with
 * a fixed app id literal, and closes the session afterward.
 */
package app.db.migration;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import channel.ChannelDataImporter;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.schedulers.Schedulers;
import logging.ErrorLogger;
import storage.DatabaseHolder;
import storage.DatabaseSession;

public class SeriesChannelNameMigration {

    /**
     * The index on page_id then target_app_id serves lookups by page, optionally narrowed by
     * target app, but not by target app alone.
     */
    public static void createTable(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append("series_channel_name");
        sb.append("(");
        sb.append("page_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("target_app_id");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("name_text");
        sb.append(" TEXT DEFAULT ''");
        sb.append(")");
        database.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("CREATE INDEX ");
        sb2.append("tbl_series_channel_name");
        sb2.append("_pi_tai");
        sb2.append(" ON ");
        sb2.append("series_channel_name");
        sb2.append("(");
        sb2.append("page_id");
        sb2.append(",");
        sb2.append("target_app_id");
        sb2.append(")");
        database.execSQL(sb2.toString());
    }

    /**
     * Returns at once without waiting for the import. The Disposable from subscribe is dropped,
     * which is why the CheckResult lint warning is suppressed, so the work cannot be cancelled
     * from here.
     */
    @SuppressLint("CheckResult")
    public static void refreshChannelNames() {
        Completable.create(emitter -> SeriesChannelNameMigration.importChannelName(emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(SeriesChannelNameMigration::onFinished, ErrorLogger::log);
    }

    private static void importChannelName(CompletableEmitter emitter) {
        // openDatabase sits outside the try, so if it throws, closeDatabase is skipped, and
        // Completable.create routes the exception to the ErrorLogger::log error handler given in
        // subscribe.
        DatabaseSession db = DatabaseHolder.getInstance().openDatabase();
        try {
            ChannelDataImporter.importChannelData(db, 1522638209);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        } finally {
            // Runs on both success and failure, so every openDatabase that returned gets its
            // matching closeDatabase.
            DatabaseHolder.getInstance().closeDatabase();
        }
    }

    private static void onFinished() {
        // Nothing to do
    }
}
