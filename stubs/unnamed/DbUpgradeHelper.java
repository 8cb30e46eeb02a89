/*
 * Stand-in for the GreenDaoUpgradeHelper migration library (served only by JitPack): on a schema
 * upgrade it keeps the rows of each DAO's table while the tables are dropped and created again.
 */
package unnamed;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

public class DbUpgradeHelper {

    public interface Callback {
        void createAllTables(Database db, boolean ifNotExists);

        void dropAllTables(Database db, boolean ifExists);
    }

    /**
     * Copies each existing table to TABLE_TEMP, recreates all tables through the callback, then
     * copies back the columns both versions share. A new NOT NULL column gets 0 or ''.
     */
    @SafeVarargs
    public static void migrate(Database db, Callback callback, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (exists(db, table)) {
                tables.add(table);
                db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
                db.execSQL("CREATE TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
            }
        }
        callback.dropAllTables(db, true);
        callback.createAllTables(db, false);
        for (String table : tables) {
            List<String> oldColumns = new ArrayList<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "_TEMP\")", null);
            while (cursor.moveToNext()) {
                oldColumns.add(cursor.getString(1));
            }
            cursor.close();
            StringBuilder columns = new StringBuilder();
            StringBuilder values = new StringBuilder();
            List<Object> args = new ArrayList<>();
            cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
            while (cursor.moveToNext()) {
                String column = cursor.getString(1);
                boolean kept = oldColumns.contains(column);
                if (!kept && cursor.getInt(3) == 0) {
                    continue;
                }
                String separator = columns.length() == 0 ? "" : ",";
                columns.append(separator).append('"').append(column).append('"');
                values.append(separator).append(kept ? "\"" + column + "\"" : "?");
                if (!kept) {
                    args.add(cursor.getString(2).toUpperCase().contains("INT") ? 0 : "");
                }
            }
            cursor.close();
            db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + values
                    + " FROM \"" + table + "_TEMP\"", args.toArray());
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    private static boolean exists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
