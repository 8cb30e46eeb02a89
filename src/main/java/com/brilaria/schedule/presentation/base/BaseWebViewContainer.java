/*
 * Hosts a web page inside an activity. parseIntent reads the URL, top-bar key and previous data
 * before super.onCreate. initViews then builds or reuses the web view, copies stored cookies into
 * the platform cookie store, wires the chrome and page clients and loads the page. The chrome
 * client sends JS prompts to the bridge, shows load progress on the top bar and passes picked
 * files back through startActivityForResult. The page client completes the progress bar, arms the
 * bridge on bridge URLs and swaps between the page and an error view, while subclasses supply the
 * web view and may override the progress, page-loaded and bridge-ready hooks.
 */
package com.brilaria.schedule.presentation.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.brilaria.hybridge.view.HBBaseWebView;
import com.brilaria.schedule.R;
import com.brilaria.schedule.modules.PageModule;
import com.brilaria.schedule.presentation.widget.ScrollSwipeRefreshLayout;
import com.brilaria.schedule.presentation.widget.TopBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.grandcentrix.tray.core.ItemNotFoundException;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import unnamed.BridgeParams;
import unnamed.CookieUtils;
import unnamed.JsBridge;
import com.google.gson.Gson;
import unnamed.PlainWebViewClient;
import unnamed.TopBarConfigs;
import unnamed.AppPreferences;
import unnamed.UiUtils;
import unnamed.UrlUtils;
import unnamed.WebViewHelper;
import unnamed.WebViewParams;

public abstract class BaseWebViewContainer extends BaseActivity {

    /**
     * Pending file request from the page, set in onShowFileChooser and answered then cleared in
     * onActivityResult for request code 500; a later request replaces one that is still
     * unanswered.
     */
    private ValueCallback<Uri[]> fileChooserCallback;

    /**
     * Loaded when the intent has no url extra or an empty one.
     */
    protected String defaultUrl = "file:///android_asset/default.html";
    protected String url;
    protected String topBarColor;
    protected String topBarKey;
    protected HBBaseWebView webView;
    protected JsBridge jsBridge;
    /**
     * Optional headers for the first load; initViews passes an empty map when this is null.
     */
    protected Map<String, String> extraHeaders;

    @BindView(R.id.top_bar)
    protected TopBar mTopBar;
    @BindView(R.id.main_container)
    protected FrameLayout mMainContainLayout;
    @BindView(R.id.swipe_refresh)
    protected ScrollSwipeRefreshLayout mScrollSwipeRefreshLayout;

    /**
     * Turned off in initViews for file-scheme URLs, so local pages show no top-bar progress.
     */
    protected boolean progressEnabled = true;
    protected boolean refreshEnabled = false;

    protected String previousData;

    protected View errorView;
    /**
     * True while the error view covers the page; onPageFinished will not unhide the web view until
     * a tap on the error view clears it.
     */
    protected boolean errorShown;

    /**
     * Copies the cookies CookieUtils holds for this URL into the web view's cookie store and
     * allows third-party cookies for this web view; null entries are skipped. webView must already
     * exist, because it is passed to setAcceptThirdPartyCookies.
     */
    protected void syncCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        List<Cookie> cookies = CookieUtils.getCookies(HttpUrl.parse(url));
        for (Cookie cookie : cookies) {
            if (cookie != null) {
                cookieManager.setCookie(url, cookie.toString());
            }
        }
    }

    @Override
    protected void initViews() {
        mTopBar.setOnLeftIconClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTopBar.setOnLeftTextClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The bar is styled from the config registered under topBarKey, which parseIntent takes
        // from the intent unless it was already set.
        TopBarConfigs.applyTopBar(this, TopBarConfigs.getConfig(topBarKey), mTopBar);

        // A bridge or web view that is already present is kept, so a subclass may supply them
        // before this runs; settings are applied only to a web view created here.
        if (jsBridge == null) {
            jsBridge = JsBridge.create();
        }
        if (webView == null) {
            webView = createWebView();
            WebSettings settings = webView.getSettings();
            WebViewHelper.configureSettings(settings);
        }
        mMainContainLayout.addView(webView);
        mScrollSwipeRefreshLayout.setChildViewGroup(webView);
        if (refreshEnabled) {
            mScrollSwipeRefreshLayout.setEnabled(true);
            mScrollSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    webView.reload();
                    // The spinner is hidden at once, not when the reload finishes.
                    mScrollSwipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            mScrollSwipeRefreshLayout.setEnabled(false);
        }

        // Cookies are copied before loadUrl so the first request already carries them.
        syncCookies(url);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        // File URLs, such as the default asset page, load locally, so the progress bar is turned
        // off for them.
        if (Uri.parse(url).getScheme().equals("file")) {
            progressEnabled = false;
        }
        webView.loadUrl(url, extraHeaders == null ? new HashMap<String, String>() : extraHeaders);

        webView.onResume();
        mTopBar.setOnTitleClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.handleTitleClick(webView);
            }
        });

    }

    /**
     * Changes the bar only if called before initViews, and only before parseIntent if the intent's
     * key should not win, because parseIntent keeps a key that is already set.
     */
    public TopBar setTopBarKey(String topBarKey) {
        this.topBarKey = topBarKey;
        return mTopBar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Parsing comes before super.onCreate so url, topBarKey and topBarColor are filled before
        // any view setup that call starts.
        Intent intent = getIntent();
        parseIntent(intent);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The page is blanked and its history cleared, the web view is detached from its parent
        // and then destroyed; the field is nulled so onResume would build a new one.
        jsBridge.release();
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        PageModule.onPause(webView);
        onSaveInstanceState(new Bundle());
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Recreated if onDestroy nulled it; a web view made here is not configured or added to the
        // layout.
        if (webView == null) {
            webView = createWebView();
        }
        PageModule.onResume(webView);
        super.onResume();
    }

    @Override
    protected void onStop() {
        PageModule.onStop(webView);
        super.onStop();
    }

    /**
     * Always replaces url, falling back to defaultUrl on a null or empty extra. topBarKey is read
     * from the intent only if unset. topBarColor comes from that key's config and becomes white
     * when the config is missing or gives an empty value.
     */
    public void parseIntent(Intent intent) {
        url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = defaultUrl;
        }
        if (topBarKey == null) {
            topBarKey = intent.getStringExtra("top_bar_key");
        }
        BridgeParams topBarConfig = TopBarConfigs.getConfig(topBarKey);
        if (topBarConfig != null) {
            topBarColor = topBarConfig.getString("top_bar_color");
        }
        if (TextUtils.isEmpty(topBarColor)) {
            topBarColor = "#ffffff";
        }
        previousData = intent.getStringExtra("previous_data");
    }

    /**
     * Receives every chrome progress value plus 100 when a page finishes; empty by default.
     */
    protected void onLoadProgressChanged(int newProgress) {

    }

    protected abstract HBBaseWebView createWebView();

    protected WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Prompts the bridge claims are answered by the bridge; all others get the default
            // prompt handling.
            if (jsBridge.handlePrompt(view, message, result)) {
                return true;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mTopBar != null && progressEnabled) {
                mTopBar.setProgress(newProgress);
            }
            onLoadProgressChanged(newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true commits to answering the callback later, in onActivityResult.
            fileChooserCallback = filePathCallback;
            BaseWebViewContainer.this.openFileChooser();
            return true;
        }
    };

    /**
     * Asks for one openable image; request code 500 is matched in onActivityResult.
     */
    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or missing data sends null to the page. When both clip items and a data string
        // are present, the single data URI replaces the clip list, so three clip items plus a data
        // string yield one URI.
        if (requestCode == 500 && fileChooserCallback != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            fileChooserCallback.onReceiveValue(results);
            // Cleared so the same request cannot be answered twice.
            fileChooserCallback = null;
        }
    }

    /**
     * Inflates the error view into the main container on first use and reuses it afterwards. A tap
     * clears errorShown, reloads the page and hides the error view. The web view stays hidden
     * until onPageFinished sees the container's own url finish.
     */
    @SuppressLint("InflateParams")
    public void showErrorPage() {
        if (errorView == null) {
            errorView = getLayoutInflater().inflate(R.layout.view_error_webpage, null);
            mMainContainLayout.addView(errorView);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            errorShown = false;
                            reloadPage();
                            errorView.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
        errorView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        errorShown = true;
    }

    protected WebViewClient webViewClient = new PlainWebViewClient() {

        // Tracks whether the last navigation came from a page start or a URL override
        private int loadState;
        private final int stateStarted = 1;
        private final int stateOverride = 2;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Marks the navigation as an override, so onPageFinished skips the top-bar completion
            // unless onPageStarted runs again first.
            loadState = stateOverride;
            if (WebViewHelper.overrideUrlLoading(view, url)) {
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadState = stateStarted;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bridge is armed only for pages UrlUtils reports as bridge URLs; onBridgeReady
            // runs once the bridge signals it is ready.
            if (UrlUtils.isBridgeUrl(url)) {
                jsBridge.setReadyCallback(view, new JsBridge.ReadyCallback() {
                    @Override
                    public void onReady() {
                        onBridgeReady();
                    }
                });
            }
            onPageLoaded();
            // Only a load that passed through onPageStarted after the last override sets the bar
            // to complete.
            if (loadState == stateStarted && mTopBar != null) {
                mTopBar.setProgress(100);
                mTopBar.setLoadComplete(true);
            }
            onLoadProgressChanged(100);
            // The page is shown again only when no error is displayed and the finished page is the
            // container's own url. A redirect to another address therefore returns here and leaves
            // the visibility unchanged.
            if (errorShown || TextUtils.isEmpty(view.getUrl()) || !view.getUrl().equals(BaseWebViewContainer.this.url)) {
                return;
            }
            webView.setVisibility(View.VISIBLE);
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On API 23 and above the request-based overload handles errors, so this one returns
            // to avoid showing the error page twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            // Ignore errors of sub-resources; only the page itself shows the error view
            if ((failingUrl != null && !TextUtils.isEmpty(view.getUrl()) && !TextUtils.isEmpty(view.getOriginalUrl())
                    && !failingUrl.equals(view.getUrl()) && !failingUrl.equals(view.getOriginalUrl()))
                    || (failingUrl == null && errorCode != WebViewClient.ERROR_BAD_URL)) {
                return;
            }
            showErrorPage();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures show the error page; failures of sub-resources are ignored.
            if (request.isForMainFrame() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showErrorPage();
            }
        }
    };

    protected void onPageLoaded() {

    }

    protected void onBridgeReady() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The top bar's current settings are stored as JSON under topBarMap, so
        // onRestoreInstanceState can apply them again.
        outState.putString("topBarMap", new Gson().toJson(TopBarConfigs.readTopBar(mTopBar)));
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Starts as an empty builder, so a parse exception leaves an empty map and falls through
        // to the preferences path; a missing key becomes the string "null", which parses to null
        // and falls through as well.
        BridgeParams topBarMap = new WebViewParams.WebViewParamsBuilder();
        try {
            topBarMap = new Gson().fromJson(String.valueOf(savedInstanceState.get("topBarMap")), WebViewParams.WebViewParamsBuilder.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (topBarMap != null && !topBarMap.isEmpty() && (mTopBar != null)) {
            TopBarConfigs.applyTopBar(BaseWebViewContainer.this, topBarMap, mTopBar);
        } else {
            try {
                // Fallback reads JSON stored under top_bar_key in preferences, applies it when
                // non-empty, then removes it so it is used only once. A missing entry throws
                // ItemNotFoundException, which skips the removal.
                String topBarKey = AppPreferences.getInstance().getPreferences().getString("top_bar_key");
                topBarMap = new Gson().fromJson(String.valueOf(topBarKey), WebViewParams.WebViewParamsBuilder.class);
                if (topBarMap != null && !topBarMap.isEmpty() && (mTopBar != null)) {
                    TopBarConfigs.applyTopBar(BaseWebViewContainer.this, topBarMap, mTopBar);
                }
                AppPreferences.getInstance().getPreferences().remove("top_bar_key");
            } catch (ItemNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void reloadPage() {
        webView.reload();
    }

    public String getPreviousData() {
        return previousData;
    }
}
