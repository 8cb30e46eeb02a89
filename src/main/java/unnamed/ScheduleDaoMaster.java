/*
 * Sets up the greenDAO schema at version 1 for seven entity tables. createAllTables and
 * dropAllTables handle each DAO's table in the same order, and OpenHelper creates the tables when
 * a database is first made. The constructor registers each DAO class, so newSession can build
 * sessions from the resulting config map. A ScheduleDaoMaster wraps either a raw SQLiteDatabase or
 * a greenDAO Database.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brilaria.schedule.data.greendao.ADEntityDao;
import com.brilaria.schedule.data.greendao.CalendarEntityDao;
import com.brilaria.schedule.data.greendao.CourseEntityDao;
import com.brilaria.schedule.data.greendao.CurriculumEntityDao;
import com.brilaria.schedule.data.greendao.DynamicScheduleEntityDao;
import com.brilaria.schedule.data.greendao.StartInitEntityDao;
import com.brilaria.schedule.data.greendao.UserEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class ScheduleDaoMaster extends AbstractDaoMaster {
    /**
     * This value goes to DatabaseOpenHelper, and raising it makes the helper call onUpgrade on
     * existing databases, which UpgradeOpenHelper handles.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // When ifNotExists is true, a table that already exists is left alone and causes no error.
        ADEntityDao.createTable(db, ifNotExists);
        CalendarEntityDao.createTable(db, ifNotExists);
        CourseEntityDao.createTable(db, ifNotExists);
        CurriculumEntityDao.createTable(db, ifNotExists);
        DynamicScheduleEntityDao.createTable(db, ifNotExists);
        StartInitEntityDao.createTable(db, ifNotExists);
        UserEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ADEntityDao.dropTable(db, ifExists);
        CalendarEntityDao.dropTable(db, ifExists);
        CourseEntityDao.dropTable(db, ifExists);
        CurriculumEntityDao.dropTable(db, ifExists);
        DynamicScheduleEntityDao.dropTable(db, ifExists);
        StartInitEntityDao.dropTable(db, ifExists);
        UserEntityDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is passed because a freshly created database has no tables yet.
            createAllTables(db, false);
        }
    }

    public ScheduleDaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase, so both constructors share
        // the same registration path.
        this(new StandardDatabase(db));
    }

    public ScheduleDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap. ScheduleDaoSession looks these
        // up by class, so every DAO the session builds must be registered here first.
        registerDaoClass(ADEntityDao.class);
        registerDaoClass(CalendarEntityDao.class);
        registerDaoClass(CourseEntityDao.class);
        registerDaoClass(CurriculumEntityDao.class);
        registerDaoClass(DynamicScheduleEntityDao.class);
        registerDaoClass(StartInitEntityDao.class);
        registerDaoClass(UserEntityDao.class);
    }
    
    public ScheduleDaoSession newSession() {
        // Uses a session-wide identity scope, so within one session the same row comes back as the
        // same object.
        return new ScheduleDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public ScheduleDaoSession newSession(IdentityScopeType type) {
        return new ScheduleDaoSession(db, type, daoConfigMap);
    }

}
