/*
 * Looks up a curriculum for a date. The date string held in GetCurriculumByDateArgs goes unchanged
 * to getCurriculumByDate on the mini-apps CurriculumService, and the reply is a CurriculumEntity.
 */
package unnamed;

import com.brilaria.schedule.data.entity.CurriculumEntity;
import com.brilaria.schedule.data.request.service.CurriculumService;
import io.reactivex.Observable;

public class GetCurriculumByDateTask extends RequestTask<CurriculumEntity,GetCurriculumByDateTask.GetCurriculumByDateArgs,Object>{

    public static final class GetCurriculumByDateArgs implements RequestArgs{
        private String date;

        public GetCurriculumByDateArgs(String date){
            this.date = date;
        }
    }

    @Override
    protected Observable<CurriculumEntity> createObservable() {
        return ServiceManager.getMiniAppsApi().createService(CurriculumService.class).getCurriculumByDate(args.date);
    }
}
