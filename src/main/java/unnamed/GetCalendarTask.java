/*
 * Fetches calendar data with getCalendar on the mini-apps CalendarService. The call reads no
 * arguments, so any RequestArgs value, including null, can be passed when executing.
 */
package unnamed;

import com.brilaria.schedule.data.entity.GetCalendarEntity;
import com.brilaria.schedule.data.request.service.CalendarService;
import io.reactivex.Observable;

public class GetCalendarTask extends RequestTask<GetCalendarEntity,RequestTask.RequestArgs,Object>{

    @Override
    protected Observable<GetCalendarEntity> createObservable() {
        return ServiceManager.getMiniAppsApi().createService(CalendarService.class)
                .getCalendar();
    }
}
