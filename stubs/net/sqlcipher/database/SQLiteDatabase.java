package net.sqlcipher.database;

/**
 * Stand-in for SQLCipher for Android, whose native library runs only on Android. It does not
 * encrypt: the password is taken and not used, and each statement goes to a framework SQLite
 * database.
 */
public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase database;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Ignores password and factory, so the file stays unencrypted; SQLCipher encrypts with the
     * password.
     */
    public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null));
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public void close() {
        database.close();
    }

    public interface CursorFactory {
    }
}
