/*
 * Updates a curriculum on the server. UpdateCurriculumArgs holds its id, name, first Monday,
 * maximum week count and section time, and createObservable passes them in that order to
 * updateCurriculum on the mini-apps CurriculumService.
 */
package unnamed;

import com.brilaria.schedule.data.entity.BaseEntity;
import com.brilaria.schedule.data.request.service.CurriculumService;
import io.reactivex.Observable;

public class UpdateCurriculumTask extends RequestTask<BaseEntity,UpdateCurriculumTask.UpdateCurriculumArgs, Object>{

    public static final class UpdateCurriculumArgs implements RequestArgs{

        private String curriculumId;
        private String curriculumName;
        private String firstMonday;
        private int maxWeekCount;
        private String sectionTime;

        /**
         * Unlike CreateCurriculumArgs, this takes no start date but adds the curriculum id, which
         * goes first to the service.
         */
        public UpdateCurriculumArgs(String curriculumId,String curriculumName,String firstMonday,int maxWeekCount,String sectionTime){
            this.curriculumId = curriculumId;
            this.curriculumName = curriculumName;
            this.firstMonday = firstMonday;
            this.maxWeekCount = maxWeekCount;
            this.sectionTime = sectionTime;
        }
    }

    @Override
    protected Observable<BaseEntity> createObservable() {
        return ServiceManager.getMiniAppsApi().createService(CurriculumService.class)
                .updateCurriculum(args.curriculumId,args.curriculumName,args.firstMonday,args.maxWeekCount,args.sectionTime);
    }
}
