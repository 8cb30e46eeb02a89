/*
 * Updates a course on the server. UpdateCourseArgs carries the course id, new name and course
 * info, and createObservable forwards them in that order to updateCourse on the mini-apps
 * CurriculumService. RequestTask turns a reply with an error code into a DataException.
 */
package unnamed;

import com.brilaria.schedule.data.entity.BaseEntity;
import com.brilaria.schedule.data.request.service.CurriculumService;
import io.reactivex.Observable;

public class UpdateCourseTask extends RequestTask<BaseEntity, UpdateCourseTask.UpdateCourseArgs, Object> {

    public static final class UpdateCourseArgs implements RequestTask.RequestArgs{
        private String id;
        private String courseName;
        private String courseInfo;

        public UpdateCourseArgs(String id,String courseName,String courseInfo){
            this.id = id;
            this.courseName = courseName;
            this.courseInfo = courseInfo;
        }
    }

    @Override
    protected Observable<BaseEntity> createObservable() {
        return ServiceManager.getMiniAppsApi().createService(CurriculumService.class)
                .updateCourse(args.id,args.courseName,args.courseInfo);
    }
}
