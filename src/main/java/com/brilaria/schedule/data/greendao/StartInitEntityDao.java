/*
 * Maps StartInitEntity, twelve String fields, to a twelve-column TEXT table for greenDAO. values
 * lists the fields in column order, and bindValues binds that array as parameters 1 to 12.
 * readEntity reads twelve columns from the offset and hands them, in the same order, to the
 * twelve-argument constructor. Every key method returns null, since the table has no key column to
 * read or assign.
 */
package com.brilaria.schedule.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brilaria.schedule.data.entity.StartInitEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.ScheduleDaoSession;

/**
 * DAO for StartInitEntity. The entity has no id, so the table has no primary key and every insert
 * appends a row.
 */
public class StartInitEntityDao extends AbstractDao<StartInitEntity, Void> {

    public static final String TABLENAME = "START_INIT_ENTITY";

    public static class Properties {
        /**
         * Ordinals 0 to 11 are the column positions; they must match createTable, values and the
         * constructor argument order used in readEntity.
         */
        public final static Property Client = new Property(0, String.class, "client", false, "CLIENT");
        public final static Property SetClient = new Property(1, String.class, "setClient", false, "SET_CLIENT");
        public final static Property NeedSetClient = new Property(2, String.class, "needSetClient", false, "NEED_SET_CLIENT");
        public final static Property SetUsername = new Property(3, String.class, "setUsername", false, "SET_USERNAME");
        public final static Property NeedSetUsername = new Property(4, String.class, "needSetUsername", false, "NEED_SET_USERNAME");
        public final static Property Authentication = new Property(5, String.class, "authentication", false, "AUTHENTICATION");
        public final static Property SetAuthentication = new Property(6, String.class, "setAuthentication", false, "SET_AUTHENTICATION");
        public final static Property NeedSetAuthentication = new Property(7, String.class, "needSetAuthentication", false, "NEED_SET_AUTHENTICATION");
        public final static Property RecommendCircle = new Property(8, String.class, "recommendCircle", false, "RECOMMEND_CIRCLE");
        public final static Property RecommendUser = new Property(9, String.class, "recommendUser", false, "RECOMMEND_USER");
        public final static Property NowCurriculumId = new Property(10, String.class, "nowCurriculumId", false, "NOW_CURRICULUM_ID");
        public final static Property IsOpenTopTen = new Property(11, String.class, "isOpenTopTen", false, "IS_OPEN_TOP_TEN");
    }


    public StartInitEntityDao(DaoConfig config, ScheduleDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table: twelve TEXT columns in constructor order. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"START_INIT_ENTITY\" (" + //
                "\"CLIENT\" TEXT," + // 0: client
                "\"SET_CLIENT\" TEXT," + // 1: setClient
                "\"NEED_SET_CLIENT\" TEXT," + // 2: needSetClient
                "\"SET_USERNAME\" TEXT," + // 3: setUsername
                "\"NEED_SET_USERNAME\" TEXT," + // 4: needSetUsername
                "\"AUTHENTICATION\" TEXT," + // 5: authentication
                "\"SET_AUTHENTICATION\" TEXT," + // 6: setAuthentication
                "\"NEED_SET_AUTHENTICATION\" TEXT," + // 7: needSetAuthentication
                "\"RECOMMEND_CIRCLE\" TEXT," + // 8: recommendCircle
                "\"RECOMMEND_USER\" TEXT," + // 9: recommendUser
                "\"NOW_CURRICULUM_ID\" TEXT," + // 10: nowCurriculumId
                "\"IS_OPEN_TOP_TEN\" TEXT);"); // 11: isOpenTopTen
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"START_INIT_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Binding takes its column order from this array alone: index i is bound to parameter i + 1,
     * so index 0, client, lands in CLIENT. Changing this order without also changing createTable
     * and the constructor order shifts every value into the wrong column.
     */
    private static String[] values(StartInitEntity entity) {
        return new String[]{entity.getClient(), entity.getSetClient(), entity.getNeedSetClient(),
                entity.getSetUsername(), entity.getNeedSetUsername(), entity.getAuthentication(),
                entity.getSetAuthentication(), entity.getNeedSetAuthentication(), entity.getRecommendCircle(),
                entity.getRecommendUser(), entity.getNowCurriculumId(), entity.getIsOpenTopTen()};
    }

    protected final void bindValues(DatabaseStatement stmt, StartInitEntity entity) {
        // The statement is reused and null values are skipped below, so clearing stops a null
        // field from inheriting the last entity's bound value.
        stmt.clearBindings();
        String[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            // A null value stays unbound, which SQLite stores as NULL.
            if (values[i] != null) {
                // SQLite parameters count from 1, hence i + 1.
                stmt.bindString(i + 1, values[i]);
            }
        }
    }

    protected final void bindValues(SQLiteStatement stmt, StartInitEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is nothing to read; the cursor is not touched.
        return null;
    }

    public StartInitEntity readEntity(Cursor cursor, int offset) {
        // 12 is the column count, fixed here as well as in values and createTable; a new column
        // needs all three changed together.
        String[] columns = new String[12];
        for (int i = 0; i < columns.length; i++) {
            // Each column is checked with isNull so a stored NULL comes back as null rather than
            // through getString.
            columns[i] = cursor.isNull(offset + i) ? null : cursor.getString(offset + i);
        }
        // Argument i is column i, the same order values uses for binding.
        return new StartInitEntity(columns[0], columns[1], columns[2], columns[3], columns[4], columns[5],
                columns[6], columns[7], columns[8], columns[9], columns[10], columns[11]);
    }

    public void readEntity(Cursor cursor, StartInitEntity entity, int offset) {
        // Reads the row into a fresh object first, then copies all twelve fields onto the given
        // entity, so the caller's instance is updated in place and every field is overwritten,
        // nulls included.
        StartInitEntity row = readEntity(cursor, offset);
        entity.setClient(row.getClient());
        entity.setSetClient(row.getSetClient());
        entity.setNeedSetClient(row.getNeedSetClient());
        entity.setSetUsername(row.getSetUsername());
        entity.setNeedSetUsername(row.getNeedSetUsername());
        entity.setAuthentication(row.getAuthentication());
        entity.setSetAuthentication(row.getSetAuthentication());
        entity.setNeedSetAuthentication(row.getNeedSetAuthentication());
        entity.setRecommendCircle(row.getRecommendCircle());
        entity.setRecommendUser(row.getRecommendUser());
        entity.setNowCurriculumId(row.getNowCurriculumId());
        entity.setIsOpenTopTen(row.getIsOpenTopTen());
    }

    protected final Void updateKeyAfterInsert(StartInitEntity entity, long rowId) {
        // There is no key to write back; the rowId SQLite assigned is discarded and the entity is
        // left unchanged.
        return null;
    }

    public Void getKey(StartInitEntity entity) {
        // Always null, even for a non-null entity, since no field acts as a key.
        return null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
