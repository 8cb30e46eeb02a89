/*
 * Reads screen dimensions from the display metrics and colours the status bar. It gives the bar
 * dark or light icons depending on the colour's brightness.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

/**
 * Screen sizes and the status bar colour.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension named status_bar_height. An id of 0 means the dimension
        // was not found, and the method then returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Colours the status bar with a "#rrggbb" colour; a light colour gets dark icons.
     */
    public static void setStatusBarColor(Activity activity, String color) {
        // Below Lollipop the status bar colour cannot be set, so the call does nothing at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int value = Color.parseColor(color);
        activity.getWindow().setStatusBarColor(value);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Weighted brightness with weights 299, 587 and 114 out of 1000, so the threshold
            // 160000 equals 160 on a 0–255 scale. White gives 255000 and gets dark icons. Pure
            // blue gives 29070 and keeps light icons.
            boolean light = Color.red(value) * 299 + Color.green(value) * 587 + Color.blue(value) * 114 > 160000;
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
