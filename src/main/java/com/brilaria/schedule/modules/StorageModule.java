/*
 * Exposes key-value storage to web page script through one private SharedPreferences file named
 * after this module's target. setStorage writes a string, and getStorage and getStorageSync read
 * it back. The callback variants report through a ResultCallbacks built from the caller's params,
 * while the Sync variants return a value directly. The module also hands over data that the
 * hosting BaseWebViewContainer holds from a previous page, and can clear the app cache.
 */
package com.brilaria.schedule.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilaria.schedule.app.AppApplication;
import com.brilaria.schedule.presentation.base.BaseWebViewContainer;

import org.json.JSONException;

import unnamed.BridgeMethod;
import unnamed.BridgeMethodOptions;
import unnamed.BridgeParams;
import unnamed.CacheUtils;
import unnamed.WebViewParams;

/**
 * H5 2 Java
 * Target: storage
 */
public class StorageModule extends BaseModule {

    @Override
    protected String getTarget() {
        // The target string doubles as the preferences file name, so every storage method reads
        // and writes the same file; changing the suffix would orphan data already saved.
        return super.getTarget() + "storage";
    }

    /**
     * 保存数据
     */
    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void setStorage(BridgeParams bridgeParams) {
        String key = bridgeParams.getString("key");
        String value = bridgeParams.getString("value");
        final ResultCallbacks callbacks = new ResultCallbacks(bridgeParams);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(getTarget(), Context.MODE_PRIVATE);
        // apply() updates the in-memory copy at once and writes to disk in the background, so
        // success is reported before the disk write while a getStorage issued right after already
        // sees the value.
        sharedPreferences.edit().putString(key, value).apply();
        WebViewParams result = new WebViewParams.WebViewParamsBuilder();
        result.putBoolean("success", true);
        callbacks.onSuccess(result);
    }

    /**
     * 异步获取数据
     */
    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void getStorage(BridgeParams bridgeParams) {
        String key = bridgeParams.getString("key");
        final ResultCallbacks callbacks = new ResultCallbacks(bridgeParams);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(getTarget(), Context.MODE_PRIVATE);
        // A null default lets a missing key be told apart from a stored value and reported through
        // onFail.
        String value = sharedPreferences.getString(key, null);
        if (value != null) {
            WebViewParams result = new WebViewParams.WebViewParamsBuilder();
            result.putString("value", value);
            callbacks.onSuccess(result);
        } else {
            callbacks.onFail("\u627e\u4e0d\u5230\u5bf9\u5e94\u7684value!");
        }
    }
    
    /**
     * 同步获取数据 —— 同步专用
     */
    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public String getStorageSync(BridgeParams bridgeParams) {
        String key = bridgeParams.getString("key");
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(getTarget(), Context.MODE_PRIVATE);
        // Here a missing key comes back as an empty string, so a sync caller cannot tell it from a
        // stored empty value.
        return sharedPreferences.getString(key, "");
    }

    /**
     * 异步获取前一个应用传递的数据
     */
    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void getPreviousData(BridgeParams bridgeParams) throws JSONException {
        final ResultCallbacks callbacks = new ResultCallbacks(bridgeParams);
        // Previous data is only available when the bridge's context is a BaseWebViewContainer; any
        // other host fails with an empty message.
        if (getContext() instanceof BaseWebViewContainer) {
            BaseWebViewContainer baseWebViewContainer = (BaseWebViewContainer) getContext();
            String data = baseWebViewContainer.getPreviousData();
            if (data != null) {
                WebViewParams result = new WebViewParams.WebViewParamsBuilder();
                result.putString("data", data);
                callbacks.onSuccess(result);
            } else {
                callbacks.onFail("\u627e\u4e0d\u5230\u6570\u636e");
            }
        } else {
            callbacks.onFail("");
        }
    }

    /**
     * 同步获取前一个应用传递的数据
     */
    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public BridgeParams getPreviousDataSync() throws JSONException {
        if (getContext() instanceof BaseWebViewContainer) {
            BaseWebViewContainer baseWebViewContainer = (BaseWebViewContainer) getContext();
            String data = baseWebViewContainer.getPreviousData();
            if (data != null) {
                WebViewParams result = new WebViewParams.WebViewParamsBuilder();
                result.putString("data", data);
                return result;
            }
            // Both a missing value and a non-container host yield null, not an empty map.
            return null;
        } else {
            return null;
        }
    }
    
    /**
     * Clear the app cache.
     */
    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void clearAppCache(BridgeParams bridgeParams) {
        final ResultCallbacks callbacks = new ResultCallbacks(bridgeParams);
        // The cache is cleared against the application instance, not the page context, and success
        // is reported once clearCache returns.
        CacheUtils.clearCache(AppApplication.getInstance());
        callbacks.onSuccess();
    }

    @Override
    public String getModuleName() {
        return "Storage";
    }
}
