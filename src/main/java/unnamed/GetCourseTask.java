/*
 * Fetches one course. GetCourseArgs carries the course id, and createObservable passes it to
 * getCourse on the mini-apps CurriculumService; RequestTask error-checks the GetCourseEntity that
 * comes back.
 */
package unnamed;

import com.brilaria.schedule.data.entity.GetCourseEntity;
import com.brilaria.schedule.data.request.service.CurriculumService;
import io.reactivex.Observable;

public class GetCourseTask extends RequestTask<GetCourseEntity,GetCourseTask.GetCourseArgs, Object>{
    @Override
    protected Observable<GetCourseEntity> createObservable() {
        return ServiceManager.getMiniAppsApi().createService(CurriculumService.class).getCourse(args.courseId);
    }

    public static final class GetCourseArgs implements RequestArgs{
        private String courseId;

        public GetCourseArgs(String courseId){
            this.courseId = courseId;
        }
    }
}
