/*
 * Maps CurriculumEntity to the CURRICULUM_ENTITY table for greenDAO. bindValues writes an entity's
 * ten fields as statement parameters 1 to 10, and readEntity reads them back from cursor columns
 * offset to offset + 9. Both follow the order of the Properties ordinals and the createTable
 * columns. Nullable TEXT columns round-trip null; the int and long columns are NOT NULL and are
 * always written.
 */
package com.brilaria.schedule.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brilaria.schedule.data.entity.CurriculumEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.ScheduleDaoSession;

/**
 * DAO for CurriculumEntity, keyed by the server's String id in column "ID". The callers query by
 * the lowercase property names id, uuid and createTime.
 */
public class CurriculumEntityDao extends AbstractDao<CurriculumEntity, String> {

    public static final String TABLENAME = "CURRICULUM_ENTITY";

    public static class Properties {
        /**
         * Each ordinal is the column's position: bindValues binds it at ordinal + 1 and readEntity
         * reads it at offset + ordinal, so reordering or inserting a property means changing
         * createTable, bindValues and readEntity together.
         */
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        public final static Property curriculumName = new Property(1, String.class, "curriculumName", false, "CURRICULUM_NAME");
        public final static Property firstMonday = new Property(2, String.class, "firstMonday", false, "FIRST_MONDAY");
        public final static Property maxWeekCount = new Property(3, int.class, "maxWeekCount", false, "MAX_WEEK_COUNT");
        public final static Property sectionTime = new Property(4, String.class, "sectionTime", false, "SECTION_TIME");
        public final static Property createTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property updateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property canImport = new Property(7, String.class, "canImport", false, "CAN_IMPORT");
        public final static Property uuid = new Property(8, String.class, "uuid", false, "UUID");
        public final static Property status = new Property(9, int.class, "status", false, "STATUS");
    }


    public CurriculumEntityDao(DaoConfig config, ScheduleDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table is already there; without it,
        // an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CURRICULUM_ENTITY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CURRICULUM_NAME\" TEXT," + // 1: curriculumName
                "\"FIRST_MONDAY\" TEXT," + // 2: firstMonday
                "\"MAX_WEEK_COUNT\" INTEGER NOT NULL ," + // 3: maxWeekCount
                "\"SECTION_TIME\" TEXT," + // 4: sectionTime
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 6: updateTime
                "\"CAN_IMPORT\" TEXT," + // 7: canImport
                "\"UUID\" TEXT," + // 8: uuid
                "\"STATUS\" INTEGER NOT NULL );"); // 9: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CURRICULUM_ENTITY\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, CurriculumEntity entity) {
        // The statement is reused between entities and bindString skips nulls, so without this
        // clear a null field would keep the previous entity's value.
        stmt.clearBindings();
        bindString(stmt, 1, entity.getId());
        bindString(stmt, 2, entity.getCurriculumName());
        bindString(stmt, 3, entity.getFirstMonday());
        // ints and longs are bound directly, matching their NOT NULL columns; a 0 is stored as 0,
        // not NULL.
        stmt.bindLong(4, entity.getMaxWeekCount());
        bindString(stmt, 5, entity.getSectionTime());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getUpdateTime());
        bindString(stmt, 8, entity.getCanImport());
        bindString(stmt, 9, entity.getUuid());
        stmt.bindLong(10, entity.getStatus());
    }

    /** A null value leaves its parameter unbound, which SQLite stores as NULL. */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    protected final void bindValues(SQLiteStatement stmt, CurriculumEntity entity) {
        // Wraps the raw SQLite statement so both overloads share one binding order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, the TEXT id.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    public CurriculumEntity readEntity(Cursor cursor, int offset) {
        CurriculumEntity entity = new CurriculumEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    public void readEntity(Cursor cursor, CurriculumEntity entity, int offset) {
        // Each TEXT column is checked with isNull first so a stored NULL comes back as null; the
        // int and long columns are read straight, as they are never NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCurriculumName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirstMonday(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMaxWeekCount(cursor.getInt(offset + 3));
        entity.setSectionTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
        entity.setCanImport(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUuid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
    }

    protected final String updateKeyAfterInsert(CurriculumEntity entity, long rowId) {
        // The key is the server id the entity already carries; rowId is ignored. An entity with a
        // null id binds NULL to ID, which the NOT NULL constraint rejects.
        return entity.getId();
    }

    public String getKey(CurriculumEntity entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
