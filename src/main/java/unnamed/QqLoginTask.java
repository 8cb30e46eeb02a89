/*
 * Logs in with an open id and an access token held in QqLoginArgs. createObservable passes them to
 * qqLogin on the v4 UserService with the access token first, the reverse of the constructor's
 * order.
 */
package unnamed;

import com.brilaria.schedule.data.entity.UserEntity;
import com.brilaria.schedule.data.request.service.UserService;
import io.reactivex.Observable;

public class QqLoginTask extends RequestTask<UserEntity, QqLoginTask.QqLoginArgs, Object>{

    public static final class QqLoginArgs implements RequestArgs{
        private String openId;
        private String accessToken;

        public QqLoginArgs(String openId,String accessToken){
            this.openId = openId;
            this.accessToken = accessToken;
        }
    }

    @Override
    protected Observable<UserEntity> createObservable() {
        return ServiceManager.getApiV4().createService(UserService.class).qqLogin(args.accessToken,args.openId);
    }
}
