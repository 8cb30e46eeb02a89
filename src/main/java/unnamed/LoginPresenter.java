/*
 * Runs phone login for the login screen and reports the outcome to the attached view. login passes
 * the phone number and auth code to a phone login task together with a subscriber. A result is
 * cast to a user and shown, and an error sends its message to showLoginError. getStartInitEntity
 * returns whatever the init task fetches.
 */
package unnamed;

import android.app.Activity;

import com.brilaria.schedule.data.entity.StartInitEntity;
import com.brilaria.schedule.data.entity.UserEntity;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    private Activity mActivity;
    private PhoneLoginTask loginUseCase;
    private WeChatLoginTask weChatLoginUseCase;
    private QqLoginTask qqLoginUseCase;
    private WeiboLoginTask weiboLoginUseCase;
    private GetInitParamsTask startInitUseCase;

    public LoginPresenter(Activity activity) {
        this.mActivity = activity;
        this.loginUseCase = new PhoneLoginTask();
        this.weChatLoginUseCase = new WeChatLoginTask();
        this.qqLoginUseCase = new QqLoginTask();
        this.weiboLoginUseCase = new WeiboLoginTask();
        this.startInitUseCase = new GetInitParamsTask();
    }

    public void login(String phone, String authCode) {
        loginUseCase.executeWith(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                // The result is cast without a check, so the phone login task must emit a user
                // entity here or a ClassCastException is thrown.
                UserEntity user = (UserEntity) o;
                handleUser(user);
            }

            public void handleUser(UserEntity user) {
                // Runs the base subscriber's onNext with the user before the view is updated.
                super.onNext(user);
                // The view field is read when the result arrives, not when login is called, so a
                // view must still be attached then; detachView sets it to null.
                view.showUser(user);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showLoginError(e.getMessage());
            }
        }, new PhoneLoginTask.PhoneLoginArgs(phone, authCode));
    }

    public StartInitEntity getStartInitEntity() {
        return startInitUseCase.fetchInitParams();
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}
