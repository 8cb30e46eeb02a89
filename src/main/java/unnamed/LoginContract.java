/*
 * Declares the login view callbacks, one for a loaded user and one for an error message, and a
 * presenter type that adds nothing beyond attach and detach.
 */
package unnamed;

import com.brilaria.schedule.data.entity.UserEntity;

/**
 * The Contract of Login module
 */

public interface LoginContract {
    interface View extends MvpView {
        void showUser(UserEntity entity);

        void showLoginError(String error);
    }

    interface Presenter extends MvpPresenter<View> {

    }

}
