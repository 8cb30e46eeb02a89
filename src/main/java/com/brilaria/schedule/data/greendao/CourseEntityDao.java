/*
 * Maps CourseEntity objects to the COURSE_ENTITY table for greenDAO. The table has thirteen
 * columns and a text primary key that the caller must supply. The String fields bind only when
 * they are non-null, while weekday, startSection, endSection, importTime and status are primitives
 * and are always bound into NOT NULL columns. bindValues uses positions 1 to 13, and readEntity
 * reads offsets 0 to 12 in the same order, so the two have to stay aligned. Because the key is not
 * the rowid, an insert never changes an entity's id.
 */
package com.brilaria.schedule.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brilaria.schedule.data.entity.CourseEntity;

import unnamed.ScheduleDaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is String, so lookups and deletes take the text id, not a row number.
 */
public class CourseEntityDao extends AbstractDao<CourseEntity, String> {

    public static final String TABLENAME = "COURSE_ENTITY";

    public static class Properties {
        /**
         * The primary key column is ID, not the _id used by the other tables.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property CurriculumId = new Property(2, String.class, "curriculumId", false, "CURRICULUM_ID");
        public final static Property CourseName = new Property(3, String.class, "courseName", false, "COURSE_NAME");
        public final static Property Week = new Property(4, String.class, "week", false, "WEEK");
        /**
         * weekday, startSection and endSection are int, so their columns are NOT NULL and an unset
         * value is stored as 0.
         */
        public final static Property Weekday = new Property(5, int.class, "weekday", false, "WEEKDAY");
        public final static Property StartSection = new Property(6, int.class, "startSection", false, "START_SECTION");
        public final static Property EndSection = new Property(7, int.class, "endSection", false, "END_SECTION");
        public final static Property Place = new Property(8, String.class, "place", false, "PLACE");
        public final static Property Teacher = new Property(9, String.class, "teacher", false, "TEACHER");
        /**
         * importTime is a long stored in an INTEGER column; no time conversion happens here.
         */
        public final static Property ImportTime = new Property(10, long.class, "importTime", false, "IMPORT_TIME");
        public final static Property Uuid = new Property(11, String.class, "uuid", false, "UUID");
        /**
         * status is the last column, at ordinal 12, which is bind position 13.
         */
        public final static Property Status = new Property(12, int.class, "status", false, "STATUS");
    }


    public CourseEntityDao(DaoConfig config, ScheduleDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT primary key is not a rowid alias, so SQLite generates no value for it; an insert
        // whose id is null fails the NOT NULL constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_ENTITY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"CURRICULUM_ID\" TEXT," + // 2: curriculumId
                "\"COURSE_NAME\" TEXT," + // 3: courseName
                "\"WEEK\" TEXT," + // 4: week
                "\"WEEKDAY\" INTEGER NOT NULL ," + // 5: weekday
                "\"START_SECTION\" INTEGER NOT NULL ," + // 6: startSection
                "\"END_SECTION\" INTEGER NOT NULL ," + // 7: endSection
                "\"PLACE\" TEXT," + // 8: place
                "\"TEACHER\" TEXT," + // 9: teacher
                "\"IMPORT_TIME\" INTEGER NOT NULL ," + // 10: importTime
                "\"UUID\" TEXT," + // 11: uuid
                "\"STATUS\" INTEGER NOT NULL );"); // 12: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_ENTITY\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, CourseEntity entity) {
        // Clearing first keeps each skipped null string as SQL NULL instead of a value from an
        // earlier entity.
        stmt.clearBindings();

        String id = entity.getId();
        // A null id is left unbound, and the table then rejects the insert as described above.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }
 
        String curriculumId = entity.getCurriculumId();
        if (curriculumId != null) {
            stmt.bindString(3, curriculumId);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(4, courseName);
        }
 
        String week = entity.getWeek();
        if (week != null) {
            stmt.bindString(5, week);
        }
        // The int fields are bound unconditionally, matching their NOT NULL columns; an unset
        // field is written as 0.
        stmt.bindLong(6, entity.getWeekday());
        stmt.bindLong(7, entity.getStartSection());
        stmt.bindLong(8, entity.getEndSection());
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(9, place);
        }
 
        String teacher = entity.getTeacher();
        if (teacher != null) {
            stmt.bindString(10, teacher);
        }
        // importTime is bound at position 11 as a long with no null check, because the field is
        // primitive.
        stmt.bindLong(11, entity.getImportTime());
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(12, uuid);
        }
        // The final parameter is 13, so the statement must have exactly thirteen placeholders in
        // column order.
        stmt.bindLong(13, entity.getStatus());
    }

    /**
     * Same binding as the DatabaseStatement overload above. The order of the thirteen parameters has to match in
     * both.
     */
    protected final void bindValues(SQLiteStatement stmt, CourseEntity entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }
 
        String curriculumId = entity.getCurriculumId();
        if (curriculumId != null) {
            stmt.bindString(3, curriculumId);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(4, courseName);
        }
 
        String week = entity.getWeek();
        if (week != null) {
            stmt.bindString(5, week);
        }
        stmt.bindLong(6, entity.getWeekday());
        stmt.bindLong(7, entity.getStartSection());
        stmt.bindLong(8, entity.getEndSection());
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(9, place);
        }
 
        String teacher = entity.getTeacher();
        if (teacher != null) {
            stmt.bindString(10, teacher);
        }
        stmt.bindLong(11, entity.getImportTime());
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(12, uuid);
        }
        stmt.bindLong(13, entity.getStatus());
    }

    public String readKey(Cursor cursor, int offset) {
        // The key column is TEXT, so it is read as a String, and a NULL comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    public CourseEntity readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow the column order 0 to 12; swapping two int columns
        // here would compile but silently mix up the values.
        CourseEntity entity = new CourseEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // curriculumId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // courseName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // week
            cursor.getInt(offset + 5), // weekday
            cursor.getInt(offset + 6), // startSection
            cursor.getInt(offset + 7), // endSection
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // place
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // teacher
            cursor.getLong(offset + 10), // importTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // uuid
            cursor.getInt(offset + 12) // status
        );
        return entity;
    }
     
    public void readEntity(Cursor cursor, CourseEntity entity, int offset) {
        // Overwrites all thirteen fields of an existing instance, setting null for NULL text
        // columns and reading the primitives directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCurriculumId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCourseName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWeek(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWeekday(cursor.getInt(offset + 5));
        entity.setStartSection(cursor.getInt(offset + 6));
        entity.setEndSection(cursor.getInt(offset + 7));
        entity.setPlace(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTeacher(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImportTime(cursor.getLong(offset + 10));
        entity.setUuid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStatus(cursor.getInt(offset + 12));
     }
    
    protected final String updateKeyAfterInsert(CourseEntity entity, long rowId) {
        // Ignores rowId and returns the entity's own text id; for example, a course with id "c1"
        // inserted at rowid 8 keeps "c1" as its key.
        return entity.getId();
    }
    
    public String getKey(CourseEntity entity) {
        // Returns null for a null entity; otherwise it returns the id as stored on the entity,
        // which may also be null.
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
