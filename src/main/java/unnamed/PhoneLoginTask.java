/*
 * Logs in with a phone number and password. PhoneLoginArgs holds both, and createObservable passes
 * them in that order to phoneLogin on the v4 UserService, which returns a UserEntity.
 */
package unnamed;

import com.brilaria.schedule.data.entity.UserEntity;
import com.brilaria.schedule.data.request.service.UserService;
import io.reactivex.Observable;

public class PhoneLoginTask extends RequestTask<UserEntity, PhoneLoginTask.PhoneLoginArgs,Object>{

    public static final class PhoneLoginArgs implements RequestArgs{
        private String phone;
        private String password;

        public PhoneLoginArgs(String phone,String password){
            this.phone = phone;
            this.password = password;
        }
    }

    @Override
    protected Observable<UserEntity> createObservable() {
        return ServiceManager.getApiV4().createService(UserService.class).phoneLogin(args.phone,args.password);
    }
}
