/*
 * Deletes a curriculum by id through deleteCurriculum on the mini-apps CurriculumService. The id
 * comes from DeleteCurriculumArgs, which executeWith or executeBlocking must store in args before
 * createObservable runs.
 */
package unnamed;

import com.brilaria.schedule.data.entity.BaseEntity;
import com.brilaria.schedule.data.request.service.CurriculumService;
import io.reactivex.Observable;

public class DeleteCurriculumTask extends RequestTask<BaseEntity,DeleteCurriculumTask.DeleteCurriculumArgs, Object>{

    public static final class DeleteCurriculumArgs implements RequestArgs{
        private String curriculumId;

        public DeleteCurriculumArgs(String curriculumId){
            this.curriculumId = curriculumId;
        }
    }

    @Override
    protected Observable<BaseEntity> createObservable() {
        return ServiceManager.getMiniAppsApi().createService(CurriculumService.class).deleteCurriculum(args.curriculumId);
    }
}
