/*
 * Handles schema upgrades for the greenDAO database by passing every version change to
 * DbUpgradeHelper.migrate. It also gives migrate a callback that creates and drops all tables
 * through ScheduleDaoMaster, and the list of DAO classes to migrate. On a fresh database,
 * ScheduleDaoMaster.OpenHelper still creates the tables.
 */
package unnamed;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

import com.brilaria.schedule.data.greendao.ADEntityDao;
import com.brilaria.schedule.data.greendao.CalendarEntityDao;
import com.brilaria.schedule.data.greendao.CourseEntityDao;
import com.brilaria.schedule.data.greendao.CurriculumEntityDao;
import com.brilaria.schedule.data.greendao.DynamicScheduleEntityDao;
import com.brilaria.schedule.data.greendao.StartInitEntityDao;
import com.brilaria.schedule.data.greendao.UserEntityDao;

public class UpgradeOpenHelper extends ScheduleDaoMaster.OpenHelper {

    public UpgradeOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not examined, so every upgrade runs the same migration
        // over all seven DAO classes.
        DbUpgradeHelper.migrate(db, new DbUpgradeHelper.Callback() {
            @Override
            public void createAllTables(Database db, boolean ifNotExist) {
                ScheduleDaoMaster.createAllTables(db, ifNotExist);
            }

            @Override
            public void dropAllTables(Database db, boolean ifExists) {
                ScheduleDaoMaster.dropAllTables(db, ifExists);
            }
        }, ADEntityDao.class, CalendarEntityDao.class, CourseEntityDao.class,
                CurriculumEntityDao.class, DynamicScheduleEntityDao.class,
                UserEntityDao.class, StartInitEntityDao.class);
    }
}
