package unnamed;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * onGranted receives the full requested list, and onDenied only the denied permissions.
 */
public interface PermissionCallback {

    void onGranted(int requestCode, @NonNull List<String> grantPermissions);

    void onDenied(int requestCode, @NonNull List<String> deniedPermissions);

}
