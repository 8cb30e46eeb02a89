/*
 * Shows the no-connectivity toast at most once until resetToastFlag is called, and checks whether
 * an active network is available.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.brilaria.schedule.R;

public class NetworkState {
    private boolean toastShown = false;

    public static NetworkState getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void showNoConnectivityToast(Context context) {
        // The flag is set even when the toast is skipped, so repeated calls stay silent until
        // resetToastFlag.
        if (!toastShown) {
            Toast.makeText(context, R.string.no_connectivity, Toast.LENGTH_SHORT).show();
        }
        toastShown = true;
    }

    public void resetToastFlag() {
        toastShown = false;
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context and no active network both count as unavailable.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    private NetworkState() {
    }

    static class SingletonHolder {
        private static final NetworkState INSTANCE = new NetworkState();
    }
}
