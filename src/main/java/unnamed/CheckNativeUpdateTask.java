/*
 * Requests native update information by calling checkNativeUpdate on a UserService from the v4
 * API. It takes no arguments, and RequestTask runs the call.
 */
package unnamed;

import com.brilaria.schedule.data.entity.CheckNativeUpdateEntity;
import com.brilaria.schedule.data.request.service.UserService;
import io.reactivex.Observable;

public class CheckNativeUpdateTask extends RequestTask<CheckNativeUpdateEntity, RequestTask.RequestArgs, Object>{
    @Override
    protected Observable<CheckNativeUpdateEntity> createObservable() {
        return ServiceManager.getApiV4().createService(UserService.class).checkNativeUpdate();
    }
}
