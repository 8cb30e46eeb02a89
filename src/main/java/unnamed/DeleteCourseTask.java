/*
 * Deletes one course by id. DeleteCourseArgs holds the id, createObservable sends it to
 * deleteCourse on the mini-apps CurriculumService, and RequestTask checks the BaseEntity reply for
 * an error code.
 */
package unnamed;

import com.brilaria.schedule.data.entity.BaseEntity;
import com.brilaria.schedule.data.request.service.CurriculumService;
import io.reactivex.Observable;

public class DeleteCourseTask extends RequestTask<BaseEntity,DeleteCourseTask.DeleteCourseArgs, Object>{

    @Override
    protected Observable<BaseEntity> createObservable() {
        return ServiceManager.getMiniAppsApi().createService(CurriculumService.class).deleteCourse(args.id);
    }

    public static final class DeleteCourseArgs implements RequestTask.RequestArgs{
        private String id;

        public DeleteCourseArgs(String id){
            this.id = id;
        }
    }
}
