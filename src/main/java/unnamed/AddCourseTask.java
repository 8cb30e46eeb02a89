/*
 * Sends a new course to the server: createObservable builds a CurriculumService from the mini-apps
 * API and calls addCourse with the curriculum id and course info held in AddCourseArgs.
 */
package unnamed;

import com.brilaria.schedule.data.entity.AddCourseRespEntity;
import com.brilaria.schedule.data.request.service.CurriculumService;
import io.reactivex.Observable;

public class AddCourseTask extends RequestTask<AddCourseRespEntity, AddCourseTask.AddCourseArgs,Object>{
    @Override
    protected Observable<AddCourseRespEntity> createObservable() {
        // args is null until executeWith or executeBlocking has stored it, so this runs only after
        // one of them.
        return ServiceManager.getMiniAppsApi().createService(CurriculumService.class)
                .addCourse(args.curriculumId,args.courseInfo);
    }

    public static final class AddCourseArgs implements RequestArgs{
        private String curriculumId;
        private String courseInfo;
        private long importTime;

        public AddCourseArgs(String curriculumId,String courseInfo,long importTime){
            this.curriculumId = curriculumId;
            this.courseInfo = courseInfo;
            this.importTime = importTime;
        }
    }
}
