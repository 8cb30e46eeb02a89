package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * One bridge per container: a page's prompt(json) reaches a module method, its return value goes
 * back through the prompt's result, callbacks through JsCallbackInvoker.
 */
class JsBridgeImpl extends JsBridge {

    private BridgeSession session;
    private boolean released;

    JsBridgeImpl() {
    }

    private BridgeSession sessionFor(WebView webView) {
        if (session == null || session.getWebView() != webView) {
            if (session != null) session.release();
            session = new BridgeSession(webView);
        }
        return session;
    }

    /**
     * Calls the page's window.onHBReady(), then the callback.
     */
    @Override
    public void setReadyCallback(@NonNull WebView webView, @Nullable final ReadyCallback readyCallback) {
        if (released) return;
        sessionFor(webView);
        String script = "(function(){var f=window['" + BridgeConfig.getInstance().getReadyEventName()
                + "'];if(typeof f==='function'){f()}})()";
        webView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (readyCallback != null) readyCallback.onReady();
            }
        });
    }

    /**
     * Returns false for a message that is not a bridge call, so the WebView shows its own prompt.
     */
    @Override
    public boolean handlePrompt(@NonNull WebView webView, @NonNull String message, @NonNull JsPromptResult result) {
        BridgeMessage msg = BridgeMessage.parse(message);
        if (msg == null || msg.getModule() == null || msg.getMethod() == null) {
            return false;
        }
        HyLogger.debug("bridge call: " + message);
        result.confirm(released ? "" : sessionFor(webView).handle(msg));
        return true;
    }

    @Override
    public void release() {
        released = true;
        if (session != null) {
            session.release();
            session = null;
        }
    }
}
