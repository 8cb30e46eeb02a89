/*
 * Maps UserEntity objects to rows of the SQLite "User" table through greenDAO's AbstractDao, keyed
 * by the String UUID. createTable and dropTable manage the schema. Both bindValues overloads write
 * an entity into a statement's 1-based parameters, and readKey and the two readEntity methods read
 * a row back from 0-based cursor columns. Properties describes the same columns for queries. All
 * four places depend on one column order, UUID first and CALENDAR_ID sixteenth, so a column added
 * or moved in one must be changed identically in the others.
 */
package com.brilaria.schedule.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brilaria.schedule.data.entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import unnamed.ScheduleDaoSession;

/**
 * The key type is String because the primary key is the UUID text column, not a SQLite row id.
 */
public class UserEntityDao extends AbstractDao<UserEntity, String> {

    /**
     * createTable and dropTable spell "User" literally, so renaming the table means changing this
     * constant and both SQL strings together.
     */
    public static final String TABLENAME = "User";

    /**
     * Kept so attachEntity can hand the same session to every entity this DAO attaches.
     */
    private ScheduleDaoSession daoSession;

    public UserEntityDao(DaoConfig config, ScheduleDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Column order here fixes the bind indices (1 to 16) and cursor offsets (0 to 15) used below.
     * LEVEL_SCORE and CALENDAR_ID are NOT NULL because they are always bound from primitive int
     * and long values. UUID is both PRIMARY KEY and NOT NULL, so a row cannot be stored without
     * one.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "User" (...),
        // which does nothing when the table is already there instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"User\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"NICKNAME\" TEXT," +
                "\"AVATAR\" TEXT," +
                "\"IM_ACCOUNT\" TEXT," +
                "\"IM_PASSWORD\" TEXT," +
                "\"CLIENT\" TEXT," +
                "\"SCHOOL\" TEXT," +
                "\"SIGNATURE\" TEXT," +
                "\"SEX\" TEXT," +
                "\"LEVEL_SCORE\" INTEGER NOT NULL ," +
                "\"IS_AUTHENTICATED\" TEXT," +
                "\"TOKEN\" TEXT," +
                "\"CLIENT_NAME\" TEXT," +
                "\"NOW_CURRICULUM_ID\" TEXT," +
                "\"IS_CLIENT_ACTIVE\" TEXT," +
                "\"CALENDAR_ID\" INTEGER NOT NULL );");
    }

    /**
     * With ifExists false, dropping a table that does not exist raises an SQL error rather than
     * doing nothing.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"User\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings runs first so that a reused statement does not keep a value from the previous
     * entity. For example, if entity A bound nickname "x" and entity B has a null nickname, slot 2
     * would still hold "x" without the clear. After clearing, any skipped slot is bound as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEntity entity) {
        stmt.clearBindings();

        // A null UUID is left unbound and becomes NULL, which the NOT NULL primary key rejects, so
        // the write fails.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String imAccount = entity.getImAccount();
        if (imAccount != null) {
            stmt.bindString(4, imAccount);
        }

        String imPassword = entity.getImPassword();
        if (imPassword != null) {
            stmt.bindString(5, imPassword);
        }

        String client = entity.getClient();
        if (client != null) {
            stmt.bindString(6, client);
        }

        String school = entity.getSchool();
        if (school != null) {
            stmt.bindString(7, school);
        }

        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(8, signature);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(9, sex);
        }
        // Bound unconditionally because levelScore is a primitive int; this satisfies the NOT NULL
        // constraint on LEVEL_SCORE.
        stmt.bindLong(10, entity.getLevelScore());

        String isAuthenticated = entity.getIsAuthenticated();
        if (isAuthenticated != null) {
            stmt.bindString(11, isAuthenticated);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(12, token);
        }

        String clientName = entity.getClientName();
        if (clientName != null) {
            stmt.bindString(13, clientName);
        }

        String nowCurriculumId = entity.getNowCurriculumId();
        if (nowCurriculumId != null) {
            stmt.bindString(14, nowCurriculumId);
        }

        String isClientActive = entity.getIsClientActive();
        if (isClientActive != null) {
            stmt.bindString(15, isClientActive);
        }
        // calendarId is a primitive long and is always bound, matching CALENDAR_ID's NOT NULL.
        stmt.bindLong(16, entity.getCalendarId());
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but into Android's SQLiteStatement.
     * The two must keep identical indices and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEntity entity) {
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String imAccount = entity.getImAccount();
        if (imAccount != null) {
            stmt.bindString(4, imAccount);
        }

        String imPassword = entity.getImPassword();
        if (imPassword != null) {
            stmt.bindString(5, imPassword);
        }

        String client = entity.getClient();
        if (client != null) {
            stmt.bindString(6, client);
        }

        String school = entity.getSchool();
        if (school != null) {
            stmt.bindString(7, school);
        }

        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(8, signature);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(9, sex);
        }
        stmt.bindLong(10, entity.getLevelScore());

        String isAuthenticated = entity.getIsAuthenticated();
        if (isAuthenticated != null) {
            stmt.bindString(11, isAuthenticated);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(12, token);
        }

        String clientName = entity.getClientName();
        if (clientName != null) {
            stmt.bindString(13, clientName);
        }

        String nowCurriculumId = entity.getNowCurriculumId();
        if (nowCurriculumId != null) {
            stmt.bindString(14, nowCurriculumId);
        }

        String isClientActive = entity.getIsClientActive();
        if (isClientActive != null) {
            stmt.bindString(15, isClientActive);
        }
        stmt.bindLong(16, entity.getCalendarId());
    }

    /**
     * super.attachEntity runs first, and then the entity is given this DAO's session through
     * __setDaoSession.
     */
    @Override
    protected final void attachEntity(UserEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * offset is the cursor index of this entity's first column, and UUID is its first column. For
     * example, with offset 3 the key is read from column 3, and CALENDAR_ID would be at column 18.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * The sixteen constructor arguments follow column order. Text columns that are SQL NULL become
     * null. LEVEL_SCORE (offset + 9) and CALENDAR_ID (offset + 15) are read without a null check
     * because the schema forbids NULL there.
     */
    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        UserEntity entity = new UserEntity(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.getInt(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
                cursor.getLong(offset + 15)
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance through its setters, using the same offsets
     * as the constructing readEntity. No field keeps its earlier value.
     */
    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImAccount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClient(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSchool(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSignature(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSex(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLevelScore(cursor.getInt(offset + 9));
        entity.setIsAuthenticated(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setToken(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setClientName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNowCurriculumId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsClientActive(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCalendarId(cursor.getLong(offset + 15));
    }

    /**
     * The key is the UUID supplied on the entity, so the SQLite rowId from the insert is ignored
     * and the existing UUID is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(UserEntity entity, long rowId) {
        return entity.getUuid();
    }

    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public String getKey(UserEntity entity) {
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /**
     * Returning true allows existing rows to be updated through this DAO, not just inserted and
     * read.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Each Property gives an ordinal, Java type, field name, primary-key flag and column name. The
     * ordinal must equal the column's cursor offset, and only uuidProperty is flagged as the
     * primary key.
     */
    public static class Properties {
        public final static Property uuidProperty = new Property(0, String.class,
                "uuid", true, "UUID");
        public final static Property nicknameProperty = new Property(1, String.class,
                "nickname", false, "NICKNAME");
        public final static Property avatarProperty = new Property(2, String.class,
                "avatar", false, "AVATAR");
        public final static Property imAccountProperty = new Property(3, String.class,
                "imAccount", false, "IM_ACCOUNT");
        public final static Property imPasswordProperty = new Property(4, String.class,
                "imPassword", false, "IM_PASSWORD");
        public final static Property clientProperty = new Property(5, String.class,
                "client", false, "CLIENT");
        public final static Property schoolProperty = new Property(6, String.class,
                "school", false, "SCHOOL");
        public final static Property signatureProperty = new Property(7, String.class,
                "signature", false, "SIGNATURE");
        public final static Property sexProperty = new Property(8, String.class,
                "sex", false, "SEX");
        /**
         * int.class matches the cursor.getInt read and bindLong write used for LEVEL_SCORE.
         */
        public final static Property levelScoreProperty = new Property(9, int.class,
                "levelScore", false, "LEVEL_SCORE");
        public final static Property isAuthenticatedProperty = new Property(10, String.class,
                "isAuthenticated", false, "IS_AUTHENTICATED");
        public final static Property tokenProperty = new Property(11, String.class,
                "token", false, "TOKEN");
        public final static Property clientNameProperty = new Property(12, String.class,
                "clientName", false, "CLIENT_NAME");
        public final static Property nowCurriculumIdProperty = new Property(13, String.class,
                "nowCurriculumId", false, "NOW_CURRICULUM_ID");
        public final static Property isClientActiveProperty = new Property(14, String.class,
                "isClientActive", false, "IS_CLIENT_ACTIVE");
        /**
         * long.class matches the cursor.getLong read used for CALENDAR_ID, the last column at
         * ordinal 15.
         */
        public final static Property calendarIdProperty = new Property(15, long.class,
                "calendarId", false, "CALENDAR_ID");
    }

}
