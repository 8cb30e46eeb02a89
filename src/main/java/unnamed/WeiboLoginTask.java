/*
 * Logs in with a user id and an access token from WeiboLoginArgs, passed in that order to
 * weiboLogin on the v4 UserService. The reply is a UserEntity that RequestTask error-checks.
 */
package unnamed;

import com.brilaria.schedule.data.entity.UserEntity;
import com.brilaria.schedule.data.request.service.UserService;
import io.reactivex.Observable;

public class WeiboLoginTask extends RequestTask<UserEntity, WeiboLoginTask.WeiboLoginArgs,Object>{

    public static final class WeiboLoginArgs implements RequestArgs{
        private String uid;
        private String accessToken;
    }

    @Override
    protected Observable<UserEntity> createObservable() {
        return ServiceManager.getApiV4().createService(UserService.class).weiboLogin(args.uid,args.accessToken);
    }
}
