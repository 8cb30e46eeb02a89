/*
 * Logs in with a code held in WeChatLoginArgs, passing it to weChatLogin on the v4 UserService.
 * RequestTask runs the call and returns a UserEntity.
 */
package unnamed;

import com.brilaria.schedule.data.entity.UserEntity;
import com.brilaria.schedule.data.request.service.UserService;
import io.reactivex.Observable;

public class WeChatLoginTask extends RequestTask<UserEntity, WeChatLoginTask.WeChatLoginArgs,Object>{

    public static final class WeChatLoginArgs implements RequestArgs{
        private String code;
    }

    @Override
    protected Observable<UserEntity> createObservable() {
        return ServiceManager.getApiV4().createService(UserService.class).weChatLogin(args.code);
    }
}
