/*
 * Calls openLog on the v4 UserService with no arguments. RequestTask runs the call and turns an
 * error code in the BaseEntity reply into a DataException.
 */
package unnamed;

import com.brilaria.schedule.data.entity.BaseEntity;
import com.brilaria.schedule.data.request.service.UserService;
import io.reactivex.Observable;

public class OpenLogTask extends RequestTask<BaseEntity, RequestTask.RequestArgs,Object>{

    @Override
    protected Observable<BaseEntity> createObservable() {
        return ServiceManager.getApiV4().createService(UserService.class).openLog();
    }
}
