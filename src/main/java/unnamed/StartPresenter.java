/*
 * Backs the start screen with three tasks: init parameters, a device id and a login check.
 * cacheDid stores a fetched device id in preferences, which the request header interceptor later
 * reads. checkLogin navigates to main on success and to login on a DataException. For any other
 * error it decides by the stored has_login flag.
 */
package unnamed;

import com.brilaria.schedule.data.DataException;
import com.brilaria.schedule.data.entity.BaseEntity;
import com.brilaria.schedule.data.entity.DIDEntity;
import com.brilaria.schedule.data.entity.StartInitEntity;

import net.grandcentrix.tray.core.Preferences;

/**
 * The Presenter of the start screen
 */

public class StartPresenter extends BasePresenter<StartContract.View> implements StartContract.Presenter {

    private GetInitParamsTask startInitUseCase;
    private GetDidTask didUseCase;
    private CheckSignTask loginUseCase;

    public StartPresenter() {
        startInitUseCase = new GetInitParamsTask();
        didUseCase = new GetDidTask();
        loginUseCase = new CheckSignTask();
    }

    @Override
    public StartInitEntity getStartInitEntity() {
        return startInitUseCase.fetchInitParams();
    }

    @Override
    public void cacheDid() {
        Preferences preferences = AppPreferences.getInstance().getPreferences();
        DIDEntity entity = didUseCase.fetchDid();
        // A null entity leaves preferences unchanged, so any previously stored id stays in use.
        if (entity != null) {
            preferences.putBoolean("has_did", true);
            preferences.putString("did", entity.getDid());
        }
    }


    @Override
    public void checkLogin() {
        // Navigation happens only while a view is attached; each callback checks view for null
        // because the result may arrive after detachView.
        loginUseCase.subscribeChecked(new BaseSubscriber(true) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseEntity) o);
            }

            public void handleResult(BaseEntity entity) {
                super.onNext(entity);
                if (view != null) {
                    view.navigateToMain();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A DataException goes straight to login without calling the base onError.
                if (e instanceof DataException) {
                    if (view != null) {
                        view.navigateToLogin();
                    }
                } else { //other errors
                    super.onError(e);
                    Preferences preferences = AppPreferences.getInstance().getPreferences();
                    boolean hasLogin = preferences.getBoolean("has_login", false);
                    // For any other error the base onError runs first; a stored has_login of true
                    // then sends the user to main, and false sends them to login.
                    if (hasLogin) {
                        if (view != null) {
                            view.navigateToMain();
                        }
                    } else {
                        if (view != null) {
                            view.navigateToLogin();
                        }
                    }
                }
            }
        });
    }
}
