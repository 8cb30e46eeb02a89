/*
 * Maps CalendarEntity objects to the SchoolCalendar table for greenDAO. The table has an
 * autoincrement Long key and four nullable TEXT columns. bindValues writes the fields into
 * parameters 1 to 5, and readKey and the readEntity methods read them back from offsets 0 to 4
 * after the cursor offset. After an insert, updateKeyAfterInsert writes the generated rowid back
 * into the entity, so getKey then returns it.
 */
package com.brilaria.schedule.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brilaria.schedule.data.entity.CalendarEntity;

import unnamed.ScheduleDaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CalendarEntityDao extends AbstractDao<CalendarEntity, Long> {

    /**
     * The table name differs from the entity name and is repeated literally in createTable and
     * dropTable, so a rename has to change all three.
     */
    public static final String TABLENAME = "SchoolCalendar";

    public static class Properties {
        /**
         * The key is a boxed Long, so an entity that has not been stored yet can carry null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirstMonday = new Property(1, String.class, "firstMonday", false, "FIRST_MONDAY");
        /**
         * maxWeekCount is stored as TEXT like the other fields; no parsing to a number happens in
         * this class.
         */
        public final static Property MaxWeekCount = new Property(2, String.class, "maxWeekCount", false, "MAX_WEEK_COUNT");
        public final static Property SectionTime = new Property(3, String.class, "sectionTime", false, "SECTION_TIME");
        public final static Property CurriculumName = new Property(4, String.class, "curriculumName", false, "CURRICULUM_NAME");
    }


    public CalendarEntityDao(DaoConfig config, ScheduleDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"SchoolCalendar\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FIRST_MONDAY\" TEXT," + // 1: firstMonday
                "\"MAX_WEEK_COUNT\" TEXT," + // 2: maxWeekCount
                "\"SECTION_TIME\" TEXT," + // 3: sectionTime
                "\"CURRICULUM_NAME\" TEXT);"); // 4: curriculumName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SchoolCalendar\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, CalendarEntity entity) {
        // Clearing first makes any null field below bind as SQL NULL rather than a value left from
        // an earlier use.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so an insert lets SQLite assign the key; for example,
        // the row gets id 12, and updateKeyAfterInsert then sets 12 on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String firstMonday = entity.getFirstMonday();
        if (firstMonday != null) {
            stmt.bindString(2, firstMonday);
        }
 
        String maxWeekCount = entity.getMaxWeekCount();
        if (maxWeekCount != null) {
            stmt.bindString(3, maxWeekCount);
        }
 
        String sectionTime = entity.getSectionTime();
        if (sectionTime != null) {
            stmt.bindString(4, sectionTime);
        }
 
        String curriculumName = entity.getCurriculumName();
        if (curriculumName != null) {
            stmt.bindString(5, curriculumName);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload above. A column change has to be made in both.
     */
    protected final void bindValues(SQLiteStatement stmt, CalendarEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String firstMonday = entity.getFirstMonday();
        if (firstMonday != null) {
            stmt.bindString(2, firstMonday);
        }
 
        String maxWeekCount = entity.getMaxWeekCount();
        if (maxWeekCount != null) {
            stmt.bindString(3, maxWeekCount);
        }
 
        String sectionTime = entity.getSectionTime();
        if (sectionTime != null) {
            stmt.bindString(4, sectionTime);
        }
 
        String curriculumName = entity.getCurriculumName();
        if (curriculumName != null) {
            stmt.bindString(5, curriculumName);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key instead of 0, so a missing key can be told apart from a real
        // id of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    public CalendarEntity readEntity(Cursor cursor, int offset) {
        // The arguments follow the column order 0 to 4, the same as the Property ordinals and the
        // bind positions minus one.
        CalendarEntity entity = new CalendarEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firstMonday
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // maxWeekCount
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sectionTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // curriculumName
        );
        return entity;
    }
     
    public void readEntity(Cursor cursor, CalendarEntity entity, int offset) {
        // Overwrites every field of an existing instance, including setting null for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirstMonday(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMaxWeekCount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSectionTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurriculumName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    protected final Long updateKeyAfterInsert(CalendarEntity entity, long rowId) {
        // The rowid is the key itself, because _id is an INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(CalendarEntity entity) {
        // Gives null both for a null entity and for one that has not been stored yet.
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
