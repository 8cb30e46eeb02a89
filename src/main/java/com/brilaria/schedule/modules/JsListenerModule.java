/*
 * Gives JS-facing modules one helper for calling a named JavaScript function in a WebView with
 * arguments, skipping the call when the function name is empty.
 */
package com.brilaria.schedule.modules;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;

import unnamed.JsModule;
import unnamed.JsValueEncoder;

/**
 * 该类的作用是为了在该类中把回调给js的方法写好，
 * 其他文件直接调用即可，不然每次都要写一长串代码去执行回调。
 */

public abstract class JsListenerModule extends JsModule {

  protected static void callJsListener(@NonNull String js, @NonNull WebView webView, @Nullable Object... args) {
    if (TextUtils.isEmpty(js)) return;
    JsValueEncoder.callJs(js, webView, args);
  }
}
