/*
 * Checks runtime permissions and whether to show a rationale, and hands out AndPermission request
 * and settings-dialog builders. Below API 23 every permission counts as granted and no rationale
 * is shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Request;
import com.yanzhenjie.permission.SettingService;

import java.util.Arrays;
import java.util.List;

public class PermissionHelper {

    public static boolean hasPermissions(@NonNull Context context, @NonNull String... permissions) {
        return hasPermissions(context, Arrays.asList(permissions));
    }

    /**
     * A permission passes only if the runtime check grants it and, when it maps to an app op, that
     * op's mode is allowed. The first failure returns false, and an empty list returns true.
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull List<String> permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
            String op = AppOpsManagerCompat.permissionToOp(permission);
            // noteProxyOp is called with the app's own package name; any mode other than
            // MODE_ALLOWED counts as denied.
            if (!TextUtils.isEmpty(op) && AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName()) != AppOpsManagerCompat.MODE_ALLOWED) {
                return false;
            }
        }

        return true;
    }

    /**
     * An empty list returns false without asking the activity.
     */
    public static boolean shouldShowRationale(@NonNull Activity activity, @NonNull List<String> permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        if (permissions.size() == 0) {
            return false;
        }

        int size = permissions.size();
        for (int i = 0; i < size; i++) {
            // Returns true as soon as any permission reports true here. It returns false only
            // when every permission reports false.
            if (activity.shouldShowRequestPermissionRationale(permissions.get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same check as shouldShowRationale, but a context that is not an Activity gets false, because
     * the rationale query is an Activity method.
     */
    public static boolean shouldShowRationaleFromContext(@NonNull Context context, @NonNull List<String> permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        if (permissions.size() == 0) {
            return false;
        }

        if (!(context instanceof Activity)) {
            return false;
        }

        int size = permissions.size();
        for (int i = 0; i < size; i++) {
            if (((Activity) context).shouldShowRequestPermissionRationale(permissions.get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns AndPermission's builder unchanged; like the wrappers below, it adds no logic of its
     * own, and this one uses a request code for the settings dialog.
     */
    @NonNull
    public static SettingService executorFor(@NonNull Activity activity, int requestCode) {
        return AndPermission.defineSettingDialog(activity, requestCode);
    }

    @NonNull
    public static SettingService executorForContext(@NonNull Context context) {
        return AndPermission.defineSettingDialog(context);
    }

    @NonNull
    public static Request requestFor(@NonNull Activity activity) {
        return AndPermission.with(activity);
    }

    @NonNull
    public static Request requestForContext(@NonNull Context context) {
        return AndPermission.with(context);
    }

}
