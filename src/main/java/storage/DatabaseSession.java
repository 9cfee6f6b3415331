/*
 * Wraps an SQLiteDatabase and passes transaction calls and bound statements straight through. The
 * constructor is package-private, so only the storage package builds one, as DatabaseHolder does.
 */
package storage;

import android.database.sqlite.SQLiteDatabase;

/**
 * The open database as DatabaseHolder hands it out.
 */
public class DatabaseSession {
    private final SQLiteDatabase database;

    DatabaseSession(SQLiteDatabase database) {
        this.database = database;
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public void execSQL(String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }
}
