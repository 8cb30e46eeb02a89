/*
 * Robolectric tests that store a user, calendar, curriculum and courses through the app's DAO
 * session and read them back through a fresh session, then check that a schema upgrade keeps rows
 * and fills new columns. openDatabase opens the named database with UpgradeOpenHelper and puts a
 * new session into DaoSessionHolder, where the app's own getters read it. The first test calls it
 * between writing and reading so that no entity cached by the first session can satisfy the reads.
 * The second test replaces the User table with an older layout, runs onUpgrade by hand and loads
 * rows through a new session on the same database.
 */
package com.brilaria.schedule;

import android.database.sqlite.SQLiteDatabase;

import com.brilaria.schedule.app.AppApplication;
import com.brilaria.schedule.data.entity.CalendarEntity;
import com.brilaria.schedule.data.entity.CourseEntity;
import com.brilaria.schedule.data.entity.CurriculumEntity;
import com.brilaria.schedule.data.entity.UserEntity;
import com.brilaria.schedule.data.greendao.CurriculumEntityDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.AppPreferences;
import unnamed.DaoSessionHolder;
import unnamed.GetLocalCoursesTask;
import unnamed.ScheduleDaoMaster;
import unnamed.ScheduleDaoSession;
import unnamed.UpgradeOpenHelper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

    /**
     * Each call builds a new session, so entities loaded earlier are not reused by later reads.
     */
    private static SQLiteDatabase openDatabase() {
        // As AppApplication.initDatabase does.
        SQLiteDatabase database = new UpgradeOpenHelper(RuntimeEnvironment.getApplication(), "Schedule-DB").getWritableDatabase();
        DaoSessionHolder.setSession(new ScheduleDaoMaster(database).newSession());
        return database;
    }

    /**
     * Only the id and name vary; the third argument "c1" is the curriculum id inserted in the
     * first test, which is what lets GetLocalCoursesTask find both courses.
     */
    private static CourseEntity course(String id, String name) {
        return new CourseEntity(id, "k" + id, "c1", name, "[1,2]", 1, 1, 2, "A101", "Li", 5, "u1", 0);
    }

    @Test
    public void storesUserCalendarCurriculumAndCoursesAndReadsThemBack() {
        // The app's onCreate has run AppPreferences.init and initDatabase.
        AppPreferences.setUuid("u1");
        assertEquals("u1", new net.grandcentrix.tray.AppPreferences(RuntimeEnvironment.getApplication()).getString("uuid", null));

        ScheduleDaoSession session = DaoSessionHolder.getSession();
        CalendarEntity calendar = new CalendarEntity(null, "1709481600", "20", "[[\"8:00\",\"8:45\"]]", "Spring");
        // The calendar is stored before the user so that it has a key when setCalendar links the
        // two.
        session.getCalendarEntityDao().insertOrReplace(calendar);
        UserEntity user = new UserEntity("u1");
        user.setCalendar(calendar);
        session.getUserEntityDao().insertOrReplace(user);
        // The curriculum belongs to "u1" and has a maximum of 20 weeks, which the query and the
        // assertion below depend on.
        session.getCurriculumEntityDao().insertOrReplace(new CurriculumEntity("c1", "Spring", "1709481600", 20, "[]", 7, 8, "u1", 0));
        // Both courses are written in one transaction.
        session.getCourseEntityDao().insertInTx(course("1", "Maths"), course("2", "Physics"));

        // A fresh session reads from the database, not from the first session's identity scope.
        openDatabase();
        session = DaoSessionHolder.getSession();
        // Clearing the current user makes getCurrentUser look the user up again rather than hand
        // back an earlier object.
        AppApplication.setCurrentUser(null);
        UserEntity read = AppApplication.getCurrentUser();
        // The calendar is resolved through the new session, so this proves the link was stored and
        // not just held in memory.
        assertEquals("1709481600", read.getCalendar().getFirstMonday());
        List<CurriculumEntity> curricula = session.getCurriculumEntityDao().queryBuilder()
                .where(CurriculumEntityDao.Properties.uuid.eq(read.getUuid()))
                .orderAsc(CurriculumEntityDao.Properties.createTime).list();
        assertEquals(1, curricula.size());
        assertEquals(20, curricula.get(0).getMaxWeekCount());
        List<CourseEntity> courses = new GetLocalCoursesTask()
                .executeBlocking(new GetLocalCoursesTask.GetLocalCoursesArgs(curricula.get(0).getId()));
        assertEquals(2, courses.size());
        // Physics was inserted second and comes back at index 1, so the task keeps the insertion
        // order here.
        assertEquals("Physics", courses.get(1).getCourseName());
        assertEquals("[1,2]", courses.get(1).getWeek());
    }

    @Test
    public void upgradeKeepsRowsAndFillsNewNotNullColumns() {
        SQLiteDatabase database = openDatabase();
        // A User table of an older schema, without CALENDAR_ID.
        database.execSQL("DROP TABLE \"User\"");
        // The older table has only UUID, NICKNAME and LEVEL_SCORE, so the upgrade must add
        // CALENDAR_ID.
        database.execSQL("CREATE TABLE \"User\" (\"UUID\" TEXT PRIMARY KEY NOT NULL, \"NICKNAME\" TEXT, \"LEVEL_SCORE\" INTEGER NOT NULL)");
        database.execSQL("INSERT INTO \"User\" VALUES ('u2', 'Ann', 3)");
        // A course in a current-schema table checks that tables other than User survive the
        // upgrade too.
        DaoSessionHolder.getSession().getCourseEntityDao().insert(course("3", "Art"));

        new UpgradeOpenHelper(RuntimeEnvironment.getApplication(), "Schedule-DB")
                .onUpgrade(database, ScheduleDaoMaster.SCHEMA_VERSION, ScheduleDaoMaster.SCHEMA_VERSION + 1);

        // A new session on the same database reads the upgraded rows without any cache.
        ScheduleDaoSession session = new ScheduleDaoMaster(database).newSession();
        UserEntity user = session.getUserEntityDao().load("u2");
        assertEquals("Ann", user.getNickname());
        assertEquals(3, user.getLevelScore());
        // The old row had no calendar, so the new not-null column holds 0.
        assertEquals(0, user.getCalendarId());
        assertEquals("Art", session.getCourseEntityDao().load("3").getCourseName());
    }
}
