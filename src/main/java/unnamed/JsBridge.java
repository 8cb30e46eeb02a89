package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

/**
 * JS 桥
 */
public abstract class JsBridge {

    /**
     * 准备就绪 通知
     */
    public interface  ReadyCallback{
        /**
         * 准备就绪 ，可以通信
         */
        void onReady();
    }

    /**
     * JS 桥实例创建
     * @return 返回WebView桥实例
     */
    public static JsBridge create() {
        // Every call builds a new JsBridgeImpl. No instance is shared between callers, so the
        // ready callback, prompt handling and release apply to the returned bridge alone.
        return new JsBridgeImpl();
    }

    /**
     * 设置 JS 桥，当 JS Bridge Ready 通知实际
     * @param webView 正在使用的WebView
     * @param readyCallback 准备就绪回调，可为空
     */
    public abstract void setReadyCallback(@NonNull WebView webView, @Nullable ReadyCallback readyCallback);

    /**
     * 桥WEB拦截事件
     * @param webView  正在使用的WebView
     * @param message 消息
     * @param result 桥拦截结果
     * @return 是否已处理该消息
     */
    public abstract boolean handlePrompt(@NonNull WebView webView, @NonNull String message, @NonNull JsPromptResult result);

    /**
     * 释放 桥信赖资源
     */
    public abstract void release();

}
