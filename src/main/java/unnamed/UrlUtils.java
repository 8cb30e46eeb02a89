package unnamed;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtils {

    /**
     * Pages loaded from file, http or https carry the bridge script; about:blank or data: do not.
     */
    public static boolean isBridgeUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String scheme = Uri.parse(url).getScheme();
        return "file".equals(scheme) || "http".equals(scheme) || "https".equals(scheme);
    }
}
