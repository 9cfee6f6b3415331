/*
 * Replaces one app's rows of series_channel_name by copying the channel table, deleting first and
 * then inserting, both inside one transaction.
 */
package channel;

import storage.DatabaseSession;

/**
 * Fills series_channel_name from the channel table.
 */
public class ChannelDataImporter {
    /**
     * Replaces appId's rows with one row per channel row, in one transaction.
     */
    public static void importChannelData(DatabaseSession db, int appId) {
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM series_channel_name WHERE target_app_id = ?", new Object[]{appId});
            db.execSQL("INSERT INTO series_channel_name(page_id, target_app_id, name_text)"
                    + " SELECT channel_id, ?, channel_name FROM channel", new Object[]{appId});
            db.setTransactionSuccessful();
        } finally {
            // This always ends the transaction. If either statement threw, success was never
            // marked, so the delete is rolled back as well.
            db.endTransaction();
        }
    }
}
