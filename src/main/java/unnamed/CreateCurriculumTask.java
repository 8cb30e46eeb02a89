/*
 * Creates a curriculum on the server. CreateCurriculumArgs carries its name, first Monday, maximum
 * week count, start date and section time, and createObservable passes them in that order to
 * createCurriculum on the mini-apps CurriculumService.
 */
package unnamed;

import com.brilaria.schedule.data.entity.CurriculumEntity;
import com.brilaria.schedule.data.request.service.CurriculumService;
import io.reactivex.Observable;

public class CreateCurriculumTask extends RequestTask<CurriculumEntity,CreateCurriculumTask.CreateCurriculumArgs, Object>{

    public static final class CreateCurriculumArgs implements RequestArgs{
        private String curriculumName;
        private String firstMonday;
        private int maxWeekCount;
        /**
         * Unlike maxWeekCount, startDate is a boxed Long and may hold null.
         */
        private Long startDate;
        private String sectionTime;

        public CreateCurriculumArgs(String curriculumName,String firstMonday,int maxWeekCount,Long startDate,String sectionTime){
            this.curriculumName = curriculumName;
            this.firstMonday = firstMonday;
            this.maxWeekCount = maxWeekCount;
            this.sectionTime = sectionTime;
            this.startDate =startDate;
        }
    }

    @Override
    protected Observable<CurriculumEntity> createObservable() {
        return ServiceManager.getMiniAppsApi().createService(CurriculumService.class)
                .createCurriculum(args.curriculumName,args.firstMonday,args.maxWeekCount,args.startDate,args.sectionTime);
    }
}
