/*
 * Process-wide singleton that shows a share dialog and dispatches the chosen share target. A
 * caller runs setup with the share info, activity and optional extra text, then attaches a view,
 * which receives this presenter. share configures and shows the dialog, handles the target, then
 * dismisses it. detachView clears the info, fragment manager and activity, so setup must run again
 * before the next share or copy.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.brilaria.schedule.R;
import com.brilaria.schedule.app.AppApplication;
import com.brilaria.schedule.presentation.widget.ShareFragment;

public class SharePresenter extends BasePresenter<ShareContract.View>
        implements ShareContract.Presenter {

    private ShareFragment.Info shareInfo;
    private String extraText;
    private FragmentManager mFragmentManager;
    private Context context;
    private final String TAG = "SHARE_PRESENTER";

    private ShareCallback<Object> anyCallback = new ShareCallback<Object>() {
    };

    private ShareCallback<String> stringCallback = new ShareCallback<String>() {
    };

    private SharePresenter() {
    }

    /**
     * Initialised on the first getInstance call, so one instance is created lazily and shared by
     * every caller; state from one setup stays until it is replaced or detached.
     */
    static class SharePresenterHolder {
        private static final SharePresenter INSTANCE = new SharePresenter();
    }

    public static SharePresenter getInstance() {
        return SharePresenterHolder.INSTANCE;
    }

    /**
     * Returns this so calls can be chained; activity must be non-null because its fragment manager
     * is read here.
     */
    public SharePresenter setup(ShareFragment.Info shareInfo, FragmentActivity activity,
                                @Nullable String extraText) {
        this.shareInfo = shareInfo;
        this.extraText = extraText;
        this.mFragmentManager = activity.getSupportFragmentManager();
        // Keeps the activity as context until detachView or the next setup.
        this.context = activity;
        return this;
    }

    /**
     * Stores the view first, then hands it this presenter, so the view can call back as soon as
     * setPresenter returns.
     */
    @Override
    public void attachView(ShareContract.View view) {
        super.attachView(view);
        view.setPresenter(this);
    }

    public void prepareShare(Activity activity) {
        if(TextUtils.isEmpty(extraText)) {
            return;
        }
    }

    public void showLoadingTip() {
        String str = AppApplication.getInstance().getResources().getString(
                R.string.share_loading_tip);
        Toast.makeText(AppApplication.getInstance(), str, Toast.LENGTH_SHORT).show();
    }

    public void shareToWeChat(boolean timeline) {
        String str = AppApplication.getInstance().getResources().getString(
                R.string.share_loading_tip);
        Toast.makeText(AppApplication.getInstance(), str, Toast.LENGTH_SHORT).show();
    }

    public void shareToQq(boolean qzone) {
    }

    /**
     * An empty title falls back to the default string for both subject and text. With title "T",
     * summary "S" and URL "u" the text is "T-S u"; with an empty summary it is "T u". Needs
     * shareInfo from setup.
     */
    public Intent createShareIntent() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        String title = TextUtils.isEmpty(shareInfo.getTitle()) ?
                AppApplication.getInstance().getResources().getString(R.string.share_default_title) :
                shareInfo.getTitle();
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        StringBuilder sb = new StringBuilder();
        if(TextUtils.isEmpty(shareInfo.getTitle())) {
            sb.append(AppApplication.getInstance().getResources().getString(R.string.share_default_title));
        } else {
            sb.append(shareInfo.getTitle());
        }
        if(!TextUtils.isEmpty(shareInfo.getSummary())) {
            sb.append("-");
            sb.append(shareInfo.getSummary() + " ");
        } else {
            sb.append(" ");
        }
        sb.append(shareInfo.getSourceUrl());
        String message = sb.toString();
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.setType("text/plain");
        return Intent.createChooser(shareIntent, "分享到:");
    }

    /**
     * The dialog is shown before the target is checked: an empty target leaves it open with the
     * empty tip set, while any other value, known or not, is handled and then the dialog is
     * dismissed.
     */
    public void share(String shareTo, boolean isPartial) {
        view.setEmptyTip(TextUtils.isEmpty(shareTo));
        view.setHideFirstOption(isPartial);
        view.showShareDialog(mFragmentManager);
        //没有选择分享目标时直接返回
        if(TextUtils.isEmpty(shareTo)) {
            return;
        }
        switch (shareTo) {
            case "qq":
                shareToQq(false);
                break;
            case "qzone":
                shareToQq(true);
                break;
            case "wx":
                shareToWeChat(false);
                break;
            case "wxtl":
                shareToWeChat(true);
                break;
            case "wb":
                showLoadingTip();
                break;
            case "system":
                Intent intent = createShareIntent();
                // Uses the activity stored by setup, so setup must have run since the last
                // detachView.
                context.startActivity(intent);
                break;
            default:
                break;
        }
        onShareFinished();
    }

    public void onShareFinished() {
        view.dismissDialog();
    }

    public void copyLink() {
        ClipboardManager clipboard = (ClipboardManager) AppApplication.getInstance()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the source URL under a fixed label; if the clipboard service is null, the failure
        // toast is shown instead.
        ClipData clip = ClipData.newPlainText("标签", shareInfo.getSourceUrl());
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            Toast.makeText(AppApplication.getInstance(), "复制成功", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(AppApplication.getInstance(), "复制失败, 请重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void detachView() {
        // Nulls the view through the base method, then drops the share info, activity and fragment
        // manager held since setup.
        super.detachView();
        shareInfo = null;
        mFragmentManager = null;
        context = null;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void handleNewIntent(Intent intent) {
    }

}
