/*
 * Maps ADEntity objects to the ADENTITY table for greenDAO through two columns: a primitive long
 * _id and a nullable NAME text. createTable and dropTable build and remove the schema. bindValues
 * writes an entity into statement parameters 1 and 2. readKey and the two readEntity methods read
 * the same columns back from a cursor, starting at the given offset.
 */
package com.brilaria.schedule.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brilaria.schedule.data.entity.ADEntity;

import unnamed.ScheduleDaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ADEntityDao extends AbstractDao<ADEntity, Long> {

    public static final String TABLENAME = "ADENTITY";

    public static class Properties {
        /**
         * Ordinals 0 and 1 are the cursor offsets; the bind position is the ordinal plus one.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }


    public ADEntityDao(DaoConfig config, ScheduleDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so in SQLite it aliases the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"ADENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADENTITY\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, ADEntity entity) {
        // Clearing first matters when a statement is reused: a null name then leaves parameter 2
        // as NULL instead of the previous entity's name.
        stmt.clearBindings();

        // The id is primitive, so it is always bound, even when it is 0.
        stmt.bindLong(1, entity.getId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    protected final void bindValues(SQLiteStatement stmt, ADEntity entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed, because the column is NOT NULL and is read as a primitive.
        return cursor.getLong(offset + 0);
    }    
    
    public ADEntity readEntity(Cursor cursor, int offset) {
        ADEntity entity = new ADEntity( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    /**
     * Overwrites both fields of an existing instance, so a NULL name becomes null and no stale
     * value survives.
     */
    public void readEntity(Cursor cursor, ADEntity entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    protected final Long updateKeyAfterInsert(ADEntity entity, long rowId) {
        // Copies the new rowid into the entity; for example, an insert that returns rowId 5 leaves
        // getId() at 5.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(ADEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
