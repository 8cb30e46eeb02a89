/*
 * Asks for a list of runtime permissions one at a time and reports the combined outcome through a
 * PermissionCallback. requestPermissions resets the state and starts requestPermission, which
 * skips permissions already held and asks for the next missing one; each grant comes back through
 * the listener and moves on to the next. Once the list is used up, onGranted runs if nothing was
 * denied and onDenied otherwise. A denial shows a dialog that opens the settings screen, moves on
 * to the next permission or ends the run with onDenied.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brilaria.schedule.R;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.SettingService;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {

    private Context mContext;
    private PermissionCallback callback;

    public interface PermissionCallback {
        void onGranted(Context context);

        void onDenied();
    }

    public PermissionRequester(Context context, PermissionCallback callback) {
        this.mContext = context;
        this.callback = callback;
    }

    /**
     * Working copy of the caller's list; permissionIndex points at the next entry to check, and
     * deniedCount counts refusals in the current run.
     */
    private ArrayList<String> permissions;
    private int permissionIndex = 0;
    private int deniedCount = 0;

    private void requestPermission() {
        // Permissions already held are skipped by recursion, so a list that is fully held reaches
        // the end at once and calls onGranted without any prompt.
        if (permissionIndex < permissions.size()) {
            if (!PermissionHelper.hasPermissions(mContext, permissions.get(permissionIndex))) {
                PermissionHelper.requestForContext(mContext)
                        .requestCode(100)
                        .permission(permissions.get(permissionIndex))
                        .callback(createPermissionCallback(mContext))
                        .start();
                // The index moves on as soon as the request starts, so the listener's call to
                // requestPermission continues with the next entry.
                permissionIndex++;
            } else {
                permissionIndex++;
                requestPermission();
            }
        } else {
            if (deniedCount == 0) {
                callback.onGranted(mContext);
            } else {
                callback.onDenied();
            }

        }
    }

    public void requestPermissions(ArrayList<String> permissions) {
        permissionIndex = 0;
        deniedCount = 0;
        // Copied so that later changes to the caller's list don't affect the run in progress.
        this.permissions = new ArrayList<>();
        this.permissions.addAll(permissions);
        requestPermission();
    }

    private PermissionListener createPermissionCallback(Context context) {
        return new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> permissions) {
                requestPermission();
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> permissions) {
                final SettingService executor = PermissionHelper.executorForContext(context);

                deniedCount++;
                // When no rationale is to be shown, the dialog offers the settings screen;
                // choosing later cancels the settings request and moves on to the next permission,
                // with the denial still counted.
                if (!PermissionHelper.shouldShowRationaleFromContext(context, permissions)) {
                    new MaterialDialog.Builder(context).title(R.string.permission_apply_settings_title)
                            .content(R.string.permission_apply_settings_content)
                            .positiveText(R.string.selection_setting)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(
                                        @NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                                    // This button only opens the settings screen;
                                    // requestPermission is not called from here.
                                    executor.execute();
                                }
                            })
                            .negativeText(R.string.selection_remind_me_later)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(
                                        @NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                                    executor.cancel();
                                    requestPermission();
                                }
                            })
                            .cancelable(false)
                            .build()
                            .show();
                } else {
                    new MaterialDialog.Builder(context).title(R.string.permission_apply_settings_title)
                            .positiveText("确定")
                            .cancelable(false)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(
                                        @NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                                    // This branch ends the run with onDenied at once, and the
                                    // remaining permissions are not requested.
                                    callback.onDenied();
                                }
                            })
                            .build()
                            .show();
                }

            }
        };
    }

}
