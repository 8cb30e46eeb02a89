/*
 * Calls checkSign on the v4 UserService with no arguments, and RequestTask checks the BaseEntity
 * reply for an error code.
 */
package unnamed;

import com.brilaria.schedule.data.entity.BaseEntity;
import com.brilaria.schedule.data.request.service.UserService;
import io.reactivex.Observable;

public class CheckSignTask extends RequestTask<BaseEntity,RequestTask.RequestArgs,Object>{
    @Override
    protected Observable<BaseEntity> createObservable() {
        return ServiceManager.getApiV4().createService(UserService.class).checkSign();
    }
}
