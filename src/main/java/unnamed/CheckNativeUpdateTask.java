package unnamed;

import com.brilaria.schedule.data.entity.CheckNativeUpdateEntity;
import com.brilaria.schedule.data.request.service.UserService;

/**
 * Asks the v4 user service about native updates. It needs no arguments.
 */
public class CheckNativeUpdateTask extends RequestTask<CheckNativeUpdateEntity, RequestTask.RequestArgs, Object>{
    @Override
    protected Observable<CheckNativeUpdateEntity> createObservable() {
        return ApiClient.getApiV4().createService(UserService.class).checkNativeUpdate();
    }
}
