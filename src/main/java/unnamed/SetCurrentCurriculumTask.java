/*
 * Marks a curriculum as the current one on the server. SetCurrentCurriculumArgs holds the
 * curriculum id, createObservable passes it to setCurrentCurriculum on the mini-apps
 * CurriculumService, and RequestTask error-checks the BaseEntity reply.
 */
package unnamed;

import com.brilaria.schedule.data.entity.BaseEntity;
import com.brilaria.schedule.data.request.service.CurriculumService;
import io.reactivex.Observable;

public class SetCurrentCurriculumTask extends RequestTask<BaseEntity,SetCurrentCurriculumTask.SetCurrentCurriculumArgs, Object>{

    public static final class SetCurrentCurriculumArgs implements RequestTask.RequestArgs{

        private String curriculumId;

        public SetCurrentCurriculumArgs(String curriculumId){
            this.curriculumId = curriculumId;
        }
    }

    @Override
    protected Observable<BaseEntity> createObservable() {
        return ServiceManager.getMiniAppsApi().createService(CurriculumService.class).setCurrentCurriculum(args.curriculumId);
    }
}
