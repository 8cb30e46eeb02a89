package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Calls the function stored under this name on the bridge's JavaScript namespace object, in the
 * session's WebView.
 */
final class JsCallbackInvoker implements JsInvoker {
    private BridgeSession bridge;
    private Handler handler;
    private String name;


    public JsCallbackInvoker(@NonNull String name, @NonNull BridgeSession bridge) {
        this.name = name;
        this.bridge = bridge;
        // Bound to the main looper because the WebView has to be driven from the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void invoke(final Object... args) {
        // Does nothing without a bridge, a container, a WebView or a callback name.
        if (bridge == null || bridge.getWebViewContainer() == null || bridge.getWebViewContainer().mWebView == null || TextUtils.isEmpty(name)) {
            return;
        }

        String script = bridge.getJsNamespace();
        final StringBuilder scr = new StringBuilder();

        scr.append("javascript:");
        // The script checks that the namespace and the property exist, and logs a console error if
        // the property is not a function. With namespace "ns", name "cb" and no args: if (ns &&
        // ns['cb']) {var callback = ns['cb'];if (typeof callback === 'function') {callback()} else
        // {...}}
        scr.append("if (" + script + " && " + script + "['" + name + "']) {" + "var callback = " + script + "['"
                + name + "']" + ";" + "if (typeof callback === 'function') {" + "callback" + "(");

        if (args != null && args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                // Arguments are encoded one by one and separated by commas, with no trailing
                // comma.
                scr.append(JsValueEncoder.encode(args[i]));
                if (i != args.length - 1) {
                    scr.append(",");
                }
            }
        }

        scr.append(")} else {console.error(" + "callback" + " + ' is not a function')}" + "}");

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only an android.webkit.WebView is driven. Any other view type is skipped
                // silently.
                if (bridge.getWebViewContainer().mWebView instanceof WebView) {
                    HyLogger.debug("callback js: \n" + scr.toString());
                    ((WebView) bridge.getWebViewContainer().mWebView).loadUrl(scr.toString());
                }
            }
        });
    }

}
