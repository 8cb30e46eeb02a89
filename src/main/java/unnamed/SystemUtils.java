/*
 * Checks through NotificationManagerCompat whether the app may post notifications, using the
 * application instance as context. Also opens the system details page for an activity's own
 * package.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.brilaria.schedule.app.AppApplication;

/**
 * Notification state and the app's system settings page.
 */
public class SystemUtils {

    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(AppApplication.getInstance()).areNotificationsEnabled();
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI picks which app's details page the system settings screen shows.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
