package unnamed;

import android.webkit.WebView;

/**
 * Base of every bridge module. The session sets the activity as mContext and itself as session.
 */
public abstract class JsModule extends BasePlugin {

    BridgeSession session;

    public abstract String getModuleName();

    @Override
    public String getPluginName() {
        return getModuleName();
    }

    protected WebView getWebView() {
        return session == null ? null : session.getWebViewContainer().mWebView;
    }
}
