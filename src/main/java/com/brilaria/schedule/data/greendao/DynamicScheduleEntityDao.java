/*
 * Maps DynamicScheduleEntity to a one-column table for greenDAO. Its key is a Long that SQLite
 * assigns on insert when the entity's id is null. updateKeyAfterInsert writes that row id back
 * into the entity, so the same object then carries its key for later updates or deletes.
 */
package com.brilaria.schedule.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brilaria.schedule.data.entity.DynamicScheduleEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.ScheduleDaoSession;

/**
 * DAO for DynamicScheduleEntity, whose only column is its autoincrement "_id".
 */
public class DynamicScheduleEntityDao extends AbstractDao<DynamicScheduleEntity, Long> {

    public static final String TABLENAME = "DYNAMIC_SCHEDULE_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public DynamicScheduleEntityDao(DaoConfig config, ScheduleDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DYNAMIC_SCHEDULE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DYNAMIC_SCHEDULE_ENTITY\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, DynamicScheduleEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so the insert gets NULL for _id and SQLite picks the next
        // AUTOINCREMENT value; a set id is stored as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    protected final void bindValues(SQLiteStatement stmt, DynamicScheduleEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public DynamicScheduleEntity readEntity(Cursor cursor, int offset) {
        // _id is the whole entity, so reading a row means reading its key.
        return new DynamicScheduleEntity(readKey(cursor, offset));
    }

    public void readEntity(Cursor cursor, DynamicScheduleEntity entity, int offset) {
        // Overwrites the given entity's id in place, null included.
        entity.setId(readKey(cursor, offset));
    }

    protected final Long updateKeyAfterInsert(DynamicScheduleEntity entity, long rowId) {
        // Puts the new row id on the entity as well as returning it; e.g. an insert assigned row
        // id 7 leaves entity.getId() at 7.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(DynamicScheduleEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
