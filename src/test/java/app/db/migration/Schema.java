package app.db.migration;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the shape of a table or an index, for the tests.
 */
final class Schema {
    /**
     * "name type" of each column, in table order.
     */
    static List<String> columns(SQLiteDatabase db, String table) {
        // The type is the declared type text, so defaults and constraints are never compared.
        return strings(db, "SELECT name || ' ' || type FROM pragma_table_info(?)", table);
    }

    static Set<String> columnSet(SQLiteDatabase db, String table) {
        // Drops column order and merges duplicates, for comparisons where upgraded columns sit at
        // the end.
        return new HashSet<>(columns(db, table));
    }

    static List<String> indexColumns(SQLiteDatabase db, String index) {
        return strings(db, "SELECT name FROM pragma_index_info(?)", index);
    }

    static List<String> strings(SQLiteDatabase db, String sql, String... args) {
        List<String> result = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        }
        return result;
    }
}
