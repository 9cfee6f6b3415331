/*
 * Hands out one shared DatabaseSession over the helper's writable database and counts the opens,
 * closing the helper when the count drops back to zero. initialize must run before getInstance, or
 * getInstance throws IllegalStateException, and every openDatabase needs a matching closeDatabase.
 */
package storage;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one connection of the app's SQLiteOpenHelper: it stays open while any openDatabase has
 * no matching closeDatabase.
 */
public class DatabaseHolder {
    private static DatabaseHolder instance;
    private final SQLiteOpenHelper helper;
    private int openCount;
    private DatabaseSession session;

    private DatabaseHolder(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * The app calls this once, before any getInstance.
     */
    public static synchronized void initialize(SQLiteOpenHelper helper) {
        instance = new DatabaseHolder(helper);
    }

    public static synchronized DatabaseHolder getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DatabaseHolder.initialize was not called");
        }
        return instance;
    }

    public synchronized DatabaseSession openDatabase() {
        // A session is built only when the count is zero, so all opens until the last close share
        // it. After the helper closes, the next open reopens the database and wraps it anew.
        if (openCount == 0) {
            session = new DatabaseSession(helper.getWritableDatabase());
        }
        openCount++;
        return session;
    }

    public synchronized void closeDatabase() {
        openCount--;
        if (openCount == 0) {
            helper.close();
        }
    }
}
