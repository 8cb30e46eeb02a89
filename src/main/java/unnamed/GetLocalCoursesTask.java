/*
 * Reads courses from the local database instead of the network. The Observable wraps a greenDAO
 * query that lists every CourseEntity whose CurriculumId equals the id in GetLocalCoursesArgs.
 */
package unnamed;

import com.brilaria.schedule.data.entity.CourseEntity;
import com.brilaria.schedule.data.greendao.CourseEntityDao;

import java.util.List;
import java.util.concurrent.Callable;
import io.reactivex.Observable;

public class GetLocalCoursesTask extends RequestTask<List<CourseEntity>,GetLocalCoursesTask.GetLocalCoursesArgs, Object>{

    public static final class GetLocalCoursesArgs implements RequestTask.RequestArgs{

        private String curriculumId;

        public GetLocalCoursesArgs(String curriculumId){
            this.curriculumId = curriculumId;
        }
    }

    @Override
    protected Observable<List<CourseEntity>> createObservable() {
        // fromCallable defers the query until subscription, so it runs on the pool thread that
        // RequestTask chooses. DaoSessionHolder must already hold a session by then.
        return Observable.fromCallable(new Callable<List<CourseEntity>>() {
            @Override
            public List<CourseEntity> call() throws Exception {
                ScheduleDaoSession session = DaoSessionHolder.getSession();
                return session.getCourseEntityDao().queryBuilder().where(CourseEntityDao.Properties.CurriculumId.eq(args.curriculumId)).list();
            }
        });
    }
}
