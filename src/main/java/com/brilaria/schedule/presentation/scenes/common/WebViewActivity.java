/*
 * Hosts an H5 page in a stacked web-view container. parseIntent reads the page options from the
 * launching Intent, createWebView builds a web view that reports the configured stack level, and
 * onCreate places the top bar according to the roof alignment. onCreate switches on pageRoofAlign,
 * so parseIntent must have set it by then, because a null string in that switch throws
 * NullPointerException. Subclasses override createWebView, initViews and onBridgeReady to fix
 * their own URL, level and data.
 */
package com.brilaria.schedule.presentation.scenes.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.brilaria.hybridge.view.HBBaseWebView;
import com.brilaria.schedule.R;
import com.brilaria.schedule.presentation.base.BaseWebViewContainer;

import java.util.HashMap;

import com.google.gson.Gson;
import unnamed.HyLogger;
import unnamed.ScreenUtils;

/**
 * H5抽屉页面容器
 */

public class WebViewActivity extends BaseWebViewContainer {

    /**
     * Falls back to "default" when the extra is missing or empty; onCreate also turns any other
     * value into "default".
     */
    protected String pageType; // 页面类型
    protected String pageRoofAlign; // 页面屋顶的对齐方式
    /**
     * Comes from the container_level extra and is 0 when that extra is absent; the web view built
     * in createWebView returns it.
     */
    protected int containerLevel; // 抽屉页面的堆叠级别


    /**
     * 创建WebView
     */
    @Override
    protected HBBaseWebView createWebView() {
        // The web view is built on the first call and returned on later calls; the anonymous
        // subclass reads containerLevel each time it is asked, so a value parsed after
        // construction still counts.
        if (webView == null) {
            webView = new HBBaseWebView(this) {
                        @Override
                        public int getContainerLevel() {
                            return containerLevel;
                        }

                    };
        }
        return webView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    /**
     * 处理外部传入的数据
     */
    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);

        // A missing or empty alignment becomes "normal", which places the content below the top
        // bar.
        pageRoofAlign = intent.getStringExtra("page_roof_align");
        if (TextUtils.isEmpty(pageRoofAlign)) {
            pageRoofAlign = "normal";
        }

        // Pull-to-refresh stays off unless the Intent sets scroll_refresh to true.
        refreshEnabled = intent.getBooleanExtra("scroll_refresh", false);

        this.pageType = intent.getStringExtra("page_type");
        if (TextUtils.isEmpty(pageType)) {
            pageType = "default";
        }

        this.containerLevel = intent.getIntExtra("container_level", 0);

        // http_headers carries a JSON object string, which Gson turns into a HashMap that replaces
        // extraHeaders; when the extra is absent, extraHeaders is left as it was.
        String extraHeaderStr = intent.getStringExtra("http_headers");
        if (extraHeaderStr != null) {
            Gson jsonHelper = new Gson();
            extraHeaders = jsonHelper.fromJson(extraHeaderStr, HashMap.class);
        }
    }

    /**
     * 初始化页面布局
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // status_bar draws the page under a translucent status bar: the top bar is moved down by
        // the status bar height and made transparent, so the web content shows behind it.
        switch (pageRoofAlign) {
            case "status_bar"://渲染到状态栏
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopBar.getLayoutParams();
                params.setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
                mTopBar.setLayoutParams(params);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                mTopBar.setBackgroundColor(Color.parseColor("#00000000"));
                mTopBar.setDividerColor(Color.parseColor("#00000000"));
                // 向下滚动超过500时显示顶栏背景色，回到500以内时恢复透明
                webView.setOnScrollChangedCallback(new HBBaseWebView.OnScrollChangedCallback() {
                    @Override
                    public void onScrollChanged(int l, int t, int oldl, int oldt) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("l   :").append(l).append("\n").append("t   :").append(t).append("\n").append("oldl:").append(oldl).append("\n").append("oldt:").append(oldt);
                        HyLogger.debug(sb.toString());
                        // The bar turns opaque only when scrolling down from beyond 500 pixels,
                        // and transparent again only when scrolling up from 500 or less. For
                        // example, a scroll from 480 to 520 changes nothing because oldt is not
                        // above 500; the next scroll from 520 to 560 applies topBarColor;
                        // scrolling back up from 600 to 550 keeps it opaque.
                        if (oldt > 500 && t - oldt > 0) {
                            mTopBar.setBackgroundColor(Color.parseColor(topBarColor));
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            ScreenUtils.setStatusBarColor(WebViewActivity.this, topBarColor);
                        } else if (oldt <= 500 && t - oldt < 0) {
                            mTopBar.setBackgroundColor(Color.parseColor("#00000000"));
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        }
                    }
                });
                break;
            case "normal":
            default:
                // In the normal layout the swipe-refresh layout is placed below top_bar and fills
                // the rest of the screen.
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
                relativeLayoutParams.addRule(RelativeLayout.BELOW, R.id.top_bar);
                switch (pageType) {
                    case "default":
                        break;
                    default:
                        pageType = "default";
                }
                mScrollSwipeRefreshLayout.setLayoutParams(relativeLayoutParams);
                ScreenUtils.setStatusBarColor(this, topBarColor);
                break;
        }
    }
}
