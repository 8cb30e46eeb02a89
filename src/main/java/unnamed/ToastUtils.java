/*
 * Posts each toast to the main looper so any thread can call it. It uses the application instance
 * as context, so no activity is needed.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brilaria.schedule.app.AppApplication;

/**
 * Shows a short toast from any thread.
 */
public class ToastUtils {

    public static void showToast(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
