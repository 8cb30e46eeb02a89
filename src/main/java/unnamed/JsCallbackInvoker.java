/*
 * Calls a named JavaScript function on the bridge's namespace object inside the session's WebView.
 * invoke builds a javascript: URL from the namespace, the function name and the encoded arguments.
 * It then posts the loading of that URL to a main-looper handler, so the load runs on the main
 * thread whichever thread called invoke.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebView;

final class JsCallbackInvoker implements JsInvoker {
    private BridgeSession bridge;
    private Handler handler;
    private String name;


    public JsCallbackInvoker(@NonNull String name, @NonNull BridgeSession bridge) {
        this.name = name;
        this.bridge = bridge;
        // Bound to the main looper so that posted scripts run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void invoke(final Object... args) {
        // Returns without building anything while there is no session, container or WebView, or no
        // function name.
        if (bridge == null || bridge.getWebViewContainer() == null || bridge.getWebViewContainer().mWebView == null || TextUtils.isEmpty(name)) {
            return;
        }

        String namespace = bridge.getJsNamespace();
        final StringBuilder script = new StringBuilder();

        script.append("javascript:");
        // The generated code checks that the namespace and the named property exist and that the
        // property is a function before calling it, and otherwise reports to console.error. With
        // namespace NS and name done it reads: if (NS && NS['done']) {var callback = NS['done'];if
        // (typeof callback === 'function') {callback(...)} else {...}}.
        script.append("if (" + namespace + " && " + namespace + "['" + name + "']) {" + "var callback = " + namespace + "['"
                + name + "']" + ";" + "if (typeof callback === 'function') {" + "callback" + "(");

        // Arguments are joined with commas in order; with no arguments the call becomes
        // callback().
        if (args != null && args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                script.append(JsValueEncoder.encode(args[i]));
                if (i != args.length - 1) {
                    script.append(",");
                }
            }
        }

        script.append(")} else {console.error(" + "callback" + " + ' is not a function')}" + "}");

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The WebView may have been released meanwhile; then the call is skipped
                // silently.
                if (bridge.getWebViewContainer().mWebView instanceof WebView) {
                    HyLogger.debug("callback js: \n" + script.toString());
                    bridge.getWebViewContainer().mWebView.loadUrl(script.toString());
                }
            }
        });
    }

}
