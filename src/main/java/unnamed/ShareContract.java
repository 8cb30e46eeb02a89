/*
 * Declares the share dialog view: flags for an empty tip and for hiding the first option,
 * receiving its presenter, and showing or dismissing the dialog fragment.
 */
package unnamed;

import android.support.v4.app.FragmentManager;

public interface ShareContract {

    interface View extends MvpView {

        void setEmptyTip(boolean isEmpty);

        void setHideFirstOption(boolean hide);

        /**
         * SharePresenter.attachView calls this right after storing the view.
         */
        void setPresenter(ShareContract.Presenter presenter);

        //显示 Fragment
        void showShareDialog(FragmentManager fragmentManager);

        //隐藏 Fragment
        void dismissDialog();
    }

    interface Presenter extends MvpPresenter<View> {

    }

}
