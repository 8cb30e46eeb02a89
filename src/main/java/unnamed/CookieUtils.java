/*
 * Lets OkHttp share the WebView cookie store. AppCookieJar reads a URL's cookies from
 * CookieManager when a request is built, and writes response cookies back and flushes them. The
 * other methods clear every WebView cookie.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieUtils {
    public static List<Cookie> getCookies(HttpUrl url) {
        if (url != null) {
            String cookieString =
                    CookieManager.getInstance().getCookie(url.toString());
            if (cookieString != null && !cookieString.isEmpty()) {
                // The cookie text is split on ";", so "a=1; b=2" gives two entries, each parsed
                // against the URL.
                String[] cookieHeaders = cookieString.split(";");
                List<Cookie> cookies =
                        new ArrayList<>(cookieHeaders.length);
                for (String header : cookieHeaders) {
                    cookies.add(Cookie.parse(url, header));
                }
                return cookies;
            }
        }
        // A null URL or a URL with no stored cookies gives an empty list.
        return Collections.emptyList();
    }

    public static boolean removeAllCookies(ValueCallback<Boolean> callback) {
        CookieManager.getInstance()
                .removeAllCookies(callback);
        // Always returns true; the actual result of the removal arrives later through the
        // callback.
        return true;
    }

    public static boolean clearAllCookies() {
        // The callback only logs the result.
        return CookieUtils.removeAllCookies(new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                logResult((Boolean) o);
            }

            public void logResult(Boolean value) {
                HyLogger.debug("onReceiveValue: " + value);
            }
        });
    }

    public static class AppCookieJar implements CookieJar {
        @Override
        public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
            return CookieUtils.getCookies(url);
        }

        @Override
        public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
            for (Cookie cookie : cookies) {
                CookieManager.getInstance().setCookie(url.toString(), cookie.toString());
            }
            // flush writes the new cookies to persistent storage now rather than waiting for
            // CookieManager's own sync.
            CookieManager.getInstance().flush();
        }
    }
}
