package unnamed;

import com.brilaria.schedule.data.entity.BaseEntity;
import com.brilaria.schedule.data.request.service.UserService;

/**
 * Calls the v4 sign check. It needs no arguments, so args may be null.
 */
public class CheckSignTask extends RequestTask<BaseEntity,RequestTask.RequestArgs,Object>{
    @Override
    protected Observable<BaseEntity> createObservable() {
        return ApiClient.getApiV4().createService(UserService.class).checkSign();
    }
}
