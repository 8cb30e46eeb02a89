/*
 * Fetches curriculum data through getCurriculum on the mini-apps CurriculumService, with no
 * arguments. RequestTask subscribes and handles an error code in the GetCurriculumEntity reply.
 */
package unnamed;

import com.brilaria.schedule.data.entity.GetCurriculumEntity;
import com.brilaria.schedule.data.request.service.CurriculumService;
import io.reactivex.Observable;

public class GetCurriculumTask extends RequestTask<GetCurriculumEntity,RequestTask.RequestArgs,Object>{

    @Override
    protected Observable<GetCurriculumEntity> createObservable() {
        return ServiceManager.getMiniAppsApi().createService(CurriculumService.class).getCurriculum();
    }

}
