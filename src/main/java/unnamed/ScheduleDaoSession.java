/*
 * Builds one greenDAO session over a database. For each of the seven entity DAOs it copies the
 * master's shared DaoConfig, gives the copy an identity scope of the requested type, builds the
 * DAO with that copy and this session, and registers the DAO under its entity class. Getters
 * expose five of the DAOs to callers such as GetLocalCoursesTask.
 */
package unnamed;

import com.brilaria.schedule.data.entity.ADEntity;
import com.brilaria.schedule.data.entity.CalendarEntity;
import com.brilaria.schedule.data.entity.CourseEntity;
import com.brilaria.schedule.data.entity.CurriculumEntity;
import com.brilaria.schedule.data.entity.DynamicScheduleEntity;
import com.brilaria.schedule.data.entity.StartInitEntity;
import com.brilaria.schedule.data.entity.UserEntity;
import com.brilaria.schedule.data.greendao.ADEntityDao;
import com.brilaria.schedule.data.greendao.CalendarEntityDao;
import com.brilaria.schedule.data.greendao.CourseEntityDao;
import com.brilaria.schedule.data.greendao.CurriculumEntityDao;
import com.brilaria.schedule.data.greendao.DynamicScheduleEntityDao;
import com.brilaria.schedule.data.greendao.StartInitEntityDao;
import com.brilaria.schedule.data.greendao.UserEntityDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class ScheduleDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs. Each copy holds its own identity scope, so
     * separate sessions do not share cached entities.
     */
    private final DaoConfig adDaoConfig;
    private final DaoConfig calendarDaoConfig;
    private final DaoConfig courseDaoConfig;
    private final DaoConfig curriculumDaoConfig;
    private final DaoConfig dynamicScheduleDaoConfig;
    private final DaoConfig startInitDaoConfig;
    private final DaoConfig userDaoConfig;

    /**
     * These DAOs are created once in the constructor and kept for the session's life, and the
     * getters return these same instances.
     */
    private final ADEntityDao adDao;
    private final CalendarEntityDao calendarDao;
    private final CourseEntityDao courseDao;
    private final CurriculumEntityDao curriculumDao;
    private final DynamicScheduleEntityDao dynamicScheduleDao;
    private final StartInitEntityDao startInitDao;
    private final UserEntityDao userDao;

    public ScheduleDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone is needed because the map's configs belong to the master and are shared by every
        // session; calling initIdentityScope on the original would change it for all of them. A
        // class missing from the map makes get return null, and this line then throws.
        adDaoConfig = daoConfigMap.get(ADEntityDao.class).clone();
        adDaoConfig.initIdentityScope(type);

        calendarDaoConfig = daoConfigMap.get(CalendarEntityDao.class).clone();
        calendarDaoConfig.initIdentityScope(type);

        courseDaoConfig = daoConfigMap.get(CourseEntityDao.class).clone();
        courseDaoConfig.initIdentityScope(type);

        curriculumDaoConfig = daoConfigMap.get(CurriculumEntityDao.class).clone();
        curriculumDaoConfig.initIdentityScope(type);

        dynamicScheduleDaoConfig = daoConfigMap.get(DynamicScheduleEntityDao.class).clone();
        dynamicScheduleDaoConfig.initIdentityScope(type);

        startInitDaoConfig = daoConfigMap.get(StartInitEntityDao.class).clone();
        startInitDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // Each DAO gets its own scoped config and this session, which ties it to the session that
        // owns it.
        adDao = new ADEntityDao(adDaoConfig, this);
        calendarDao = new CalendarEntityDao(calendarDaoConfig, this);
        courseDao = new CourseEntityDao(courseDaoConfig, this);
        curriculumDao = new CurriculumEntityDao(curriculumDaoConfig, this);
        dynamicScheduleDao = new DynamicScheduleEntityDao(dynamicScheduleDaoConfig, this);
        startInitDao = new StartInitEntityDao(startInitDaoConfig, this);
        userDao = new UserEntityDao(userDaoConfig, this);

        // Registering each entity class with its DAO lets the session's generic insert, load and
        // delete calls find the right DAO from an entity object's class.
        registerDao(ADEntity.class, adDao);
        registerDao(CalendarEntity.class, calendarDao);
        registerDao(CourseEntity.class, courseDao);
        registerDao(CurriculumEntity.class, curriculumDao);
        registerDao(DynamicScheduleEntity.class, dynamicScheduleDao);
        registerDao(StartInitEntity.class, startInitDao);
        registerDao(UserEntity.class, userDao);
    }
    
    public CalendarEntityDao getCalendarEntityDao() {
        return calendarDao;
    }

    /**
     * GetLocalCoursesTask calls this to query courses by curriculum id.
     */
    public CourseEntityDao getCourseEntityDao() {
        return courseDao;
    }

    public CurriculumEntityDao getCurriculumEntityDao() {
        return curriculumDao;
    }

    public StartInitEntityDao getStartInitEntityDao () {
        return startInitDao;
    }

    public UserEntityDao getUserEntityDao() {
        return userDao;
    }

}
