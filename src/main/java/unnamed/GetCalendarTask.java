package unnamed;

import com.brilaria.schedule.data.entity.GetCalendarEntity;
import com.brilaria.schedule.data.request.service.CalendarService;

/**
 * Fetches the calendar from the mini-apps API. It takes no arguments, so args may be null.
 */
public class GetCalendarTask extends RequestTask<GetCalendarEntity,RequestTask.RequestArgs,Object>{

    @Override
    protected Observable<GetCalendarEntity> createObservable() {
        return ApiClient.getMiniAppsApi().createService(CalendarService.class)
                .getCalendar();
    }
}
