/*
 * A WebView that reports scroll changes to one optional callback and exposes a container level,
 * fixed at 0 here.
 */
package com.brilaria.hybridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The bridge's WebView: its level is compared with a bridge method's priority.
 */
public class HBBaseWebView extends WebView {

    public interface OnScrollChangedCallback {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedCallback onScrollChangedCallback;

    public HBBaseWebView(Context context) {
        super(context);
    }

    public HBBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HBBaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always 0 here; as a public non-final method, a subclass can return another level.
     */
    public int getContainerLevel() {
        return 0;
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        onScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The WebView's own scroll handling runs first; the callback then gets the same new and
        // old offsets, and is skipped when none is set.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
