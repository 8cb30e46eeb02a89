/*
 * Declares the start screen: a view that navigates to main or to login, and a presenter that
 * returns init parameters, caches a device id and checks login.
 */
package unnamed;

import com.brilaria.schedule.data.entity.StartInitEntity;

/**
 * The Contract of the start screen
 */

public interface StartContract {
    interface View extends MvpView {
        void navigateToMain();

        void navigateToLogin();

    }

    interface Presenter extends MvpPresenter<View> {
        StartInitEntity getStartInitEntity();

        void cacheDid();

        void checkLogin();
    }

}
