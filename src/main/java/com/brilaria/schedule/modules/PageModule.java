/*
 * Ties a WebView page to its host Activity: static hooks call the page's HB.Page lifecycle
 * functions, and bridge methods reload the page or close its Activity.
 */
package com.brilaria.schedule.modules;

import android.app.Activity;
import android.webkit.WebView;

import com.brilaria.schedule.app.AppApplication;
import com.brilaria.schedule.presentation.base.BaseActivity;

import unnamed.BridgeMethodOptions;
import unnamed.BridgeMethod;

/**
 * 相应的 api 功能围绕页面这一组件产生.
 * <p>
 * 包括了：
 * <p>
 * 页面生命周期 & 刷新、关闭页面
 */

public class PageModule extends JsListenerModule {
    @Override
    public String getModuleName() {
        return "Page";
    }

    /**
     * 页面生命周期 start
     */
    public static void onResume(WebView webView, Object... args) {
        callJsListener("HB.Page.onResume", webView, args);
    }

    public static void onPause(WebView webView, Object... args) {
        callJsListener("HB.Page.onPause", webView, args);
    }

    public static void onStop(WebView webView, Object... args) {
        callJsListener("HB.Page.onStop", webView, args);
    }
    /**
     * 页面生命周期 over
     */

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void refresh() {
        getWebView().reload();
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void closeThis() {
        if (getContext() instanceof BaseActivity) {
            // Only BaseActivity contexts are closed, and any other context does nothing. The
            // Activity is removed from the app lifecycle manager before finish is called.
            AppApplication.getLifecycleManager().removeActivity((Activity) getContext());
            ((Activity) getContext()).finish();
        }
    }
}
