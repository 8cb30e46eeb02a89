package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.AppUtils;
import com.brilaria.schedule.app.AppApplication;
import com.google.gson.Gson;

import net.grandcentrix.tray.core.Preferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Helpers shared by the screens: request headers for pages, the loading dialog and web view
 * setup.
 */
public class UiUtils {

    /**
     * The headers ServiceManager sends with each request, as a JSON object of strings, for pages
     * that call the backend themselves.
     */
    public static String getHttpHeaders() {
        Map<String, String> headers = new HashMap<>();
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        headers.put("TS", ts);
        headers.put("CVN", AppUtils.getAppVersionName());
        headers.put("CVC", String.valueOf(AppUtils.getAppVersionCode()));
        headers.put("OS", "Android");
        headers.put("TYPE", "curriculum");
        Preferences preferences = AppPreferences.getInstance().getPreferences();
        if (preferences.getBoolean("has_did", false)) {
            headers.put("DID", preferences.getString("did", ""));
        }
        if (preferences.getBoolean("has_login", false)) {
            String token = preferences.getString("token", "");
            String uuid = preferences.getString("uuid", "");
            headers.put("UUID", uuid);
            headers.put("SIGN", Md5Utils.md5(token + uuid + ts));
        }
        String client = AppApplication.getCurrentUser().getClient();
        if (client != null) {
            headers.put("CLIENT", client);
        }
        return new Gson().toJson(headers);
    }

    public static Dialog createLoadingDialog(Context context) {
        return new MaterialDialog.Builder(context)
                .content("加载中...")
                .progress(true, 0)
                .cancelable(false)
                .build();
    }

    public static Dialog showLoadingDialog(Activity activity) {
        Dialog dialog = createLoadingDialog(activity);
        dialog.show();
        return dialog;
    }

    /**
     * A tap on the title takes the page back to its top.
     */
    public static void handleTitleClick(WebView webView) {
        webView.scrollTo(0, 0);
    }

    public static void setupWebView(WebView webView) {
        WebViewHelper.configureSettings(webView.getSettings());
    }
}
