/*
 * Fetches the schedule through getSchedule on the v4 ScheduleService, with no arguments.
 * RequestTask runs the call and checks the GetScheduleEntity for an error code.
 */
package unnamed;

import com.brilaria.schedule.data.entity.GetScheduleEntity;
import com.brilaria.schedule.data.request.service.ScheduleService;
import io.reactivex.Observable;

public class GetScheduleTask extends RequestTask<GetScheduleEntity,RequestTask.RequestArgs, Object>{

    @Override
    protected Observable<GetScheduleEntity> createObservable() {
        return ServiceManager.getApiV4().createService(ScheduleService.class).getSchedule();
    }
}
