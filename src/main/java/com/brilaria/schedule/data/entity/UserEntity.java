/*
 * Holds a user record with Gson field names and lets greenDAO persist it; the DAO and session
 * fields stay null until __setDaoSession attaches a session. Once attached, delete, refresh and
 * update go through the user DAO. getCalendar loads the linked calendar on demand through the
 * calendar DAO and caches it under the calendarId it was loaded for. getCalendar and setCalendar
 * share the calendar and calendar__resolvedKey fields and change them together under the object's
 * lock.
 */
package com.brilaria.schedule.data.entity;

import com.brilaria.schedule.data.greendao.CalendarEntityDao;
import com.brilaria.schedule.data.greendao.UserEntityDao;

import org.greenrobot.greendao.DaoException;

import unnamed.ScheduleDaoSession;
import com.google.gson.annotations.SerializedName;

/**
 * User record whose fields carry SerializedName keys in snake_case. calendarId links it to one row of the
 * SchoolCalendar table. daoSession and myDao are transient, so Java serialization skips them.
 */
public class UserEntity extends BaseEntity {
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("im_account")
    private String imAccount;
    @SerializedName("im_password")
    private String imPassword;
    @SerializedName("client")
    private String client;
    @SerializedName("school")
    private String school;
    @SerializedName("signature")
    private String signature;
    @SerializedName("sex")
    private String sex;
    @SerializedName("level_score")
    private int levelScore;
    @SerializedName("is_authenticated")
    private String isAuthenticated;
    @SerializedName("token")
    private String token;
    @SerializedName("client_name")
    private String clientName;
    @SerializedName("curriculum_id")
    private String nowCurriculumId;
    /**
     * A String rather than a boolean, so callers have to compare its text to test it.
     */
    @SerializedName("is_client_active")
    private String isClientActive;

    public String getIsClientActive() {
        return isClientActive;
    }

    public void setIsClientActive(String isClientActive) {
        this.isClientActive = isClientActive;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Cached related calendar; no constructor sets it, so it is filled only by getCalendar or
     * setCalendar.
     */
    private CalendarEntity calendar;

    /**
     * Sets only uuid: the other strings stay null, levelScore is 0 and calendarId is 0, with no
     * session attached.
     */
    public UserEntity(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Takes every stored field in declaration order, with calendarId last; calendar stays unset,
     * so getCalendar loads it on first use once a session is attached.
     */
    public UserEntity(String uuid, String nickname, String avatar, String imAccount, String imPassword, String client, String school, String signature, String sex, int levelScore, String isAuthenticated, String token, String clientName, String nowCurriculumId, String isClientActive, long calendarId) {
        this.uuid = uuid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.imAccount = imAccount;
        this.imPassword = imPassword;
        this.client = client;
        this.school = school;
        this.signature = signature;
        this.sex = sex;
        this.levelScore = levelScore;
        this.isAuthenticated = isAuthenticated;
        this.token = token;
        this.clientName = clientName;
        this.nowCurriculumId = nowCurriculumId;
        this.isClientActive = isClientActive;
        this.calendarId = calendarId;
    }

    /**
     * Leaves calendarId at 0 and every reference field null.
     */
    public UserEntity() {
    }

    @Override
    public String toString() {
        // Prints the calendar field as held and does not call getCalendar, so it shows null until
        // the relation has been resolved or set.
        return "UserEntity{" +
                "uuid='" + uuid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", imAccount='" + imAccount + '\'' +
                ", imPassword='" + imPassword + '\'' +
                ", client='" + client + '\'' +
                ", school='" + school + '\'' +
                ", signature='" + signature + '\'' +
                ", sex='" + sex + '\'' +
                ", levelScore=" + levelScore +
                ", isAuthenticated='" + isAuthenticated + '\'' +
                ", token='" + token + '\'' +
                ", clientName='" + clientName + '\'' +
                ", nowCurriculumId='" + nowCurriculumId + '\'' +
                ", calendarId=" + calendarId +
                ", calendar=" + calendar +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                ", schedule__resolvedKey=" +
                '}';
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLevelScore(int levelScore) {
        this.levelScore = levelScore;
    }

    public String getUuid() {
        return uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevelScore() {
        return levelScore;
    }

    public String getImAccount() {
        return imAccount;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public String getImPassword() {
        return imPassword;
    }

    public void setImPassword(String imPassword) {
        this.imPassword = imPassword;
    }

    public String getNowCurriculumId() {
        return nowCurriculumId;
    }

    public void setNowCurriculumId(String nowCurriculumId) {
        this.nowCurriculumId = nowCurriculumId;
    }
/** Used to resolve relations */
    private transient ScheduleDaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserEntityDao myDao;

    /**
     * Deletes this entity from the database.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so a user made with any constructor throws here
        // until a session attaches it.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Reloads this entity's values from the database.
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        // Same attachment check as delete; refresh overwrites this object's fields in place from
        // the stored row.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Writes this entity's values back to the database.
     * Entity must be attached to an entity context.
     */
    public void update() {
        // Same attachment check; update writes the current field values over the stored row with
        // the same key.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public String getIsAuthenticated() {
        return isAuthenticated;
    }

    public void setIsAuthenticated(String isAuthenticated) {
        this.isAuthenticated = isAuthenticated;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public long getCalendarId() {
        return this.calendarId;
    }

    public void setCalendarId(long calendarId) {
        this.calendarId = calendarId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    /**
     * Primitive, so it can't express "no calendar"; a fresh object holds 0 until it is set or
     * loaded.
     */
    private long calendarId;

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(ScheduleDaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null also clears myDao, which detaches the entity, so delete, refresh and update
        // throw afterwards.
        myDao = daoSession != null ? daoSession.getUserEntityDao() : null;
    }


    /**
* To-one relationship, resolved on first access.
*/
    public CalendarEntity getCalendar() {
        // The key is read once, so the comparison, the load and the cached key all use the same
        // value.
        long __key = this.calendarId;
        // Loads only if nothing has been resolved yet or if calendarId changed since the last
        // load; for example, after a load for 3, setCalendarId(4) makes the keys differ and
        // triggers load(4).
        if (calendar__resolvedKey == null || !calendar__resolvedKey.equals(__key)) {
            // The session is checked only when a load is needed, so a calendar that is already
            // cached is returned even after detaching.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CalendarEntityDao targetDao = daoSession.getCalendarEntityDao();
            // The query runs outside the lock; only the two field writes below are grouped, so the
            // cached calendar and its key always change as a pair.
            CalendarEntity calendarNew = targetDao.load(__key);
            synchronized (this) {
                calendar = calendarNew;
                calendar__resolvedKey = __key;
            }
        }
        // Returns whatever load produced for this key; a repeat call with the same calendarId does
        // not query again.
        return calendar;
    }

    public void setCalendar(CalendarEntity calendar) {
        // Null is refused because the primitive calendarId has no value that means an absent
        // calendar.
        if (calendar == null) {
            throw new DaoException(
                    "To-one property 'calendarId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.calendar = calendar;
            // calendarId is copied from the calendar's id, and the resolved key is set to match,
            // so the next getCalendar returns this object without a query.
            calendarId = calendar.getId();
            calendar__resolvedKey = calendarId;
        }
    }

    /** Calendar id for which the cached calendar was resolved. */
    private transient Long calendar__resolvedKey;

}
