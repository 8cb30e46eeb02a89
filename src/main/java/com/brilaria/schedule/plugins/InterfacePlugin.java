/*
 * Handles the bridge call that opens a new page. navigateTo reads its arguments from BridgeParams
 * and resolves the target url against an optional source page. It starts SearchActivity when
 * page_type is "search" and WebViewActivity otherwise, passing the values as Intent extras. The
 * top bar settings do not travel in the Intent: they are stored in TopBarConfigs under a timestamp
 * key, and only that key is sent as an extra, so the opened screen has to look the config up by
 * that key.
 */
package com.brilaria.schedule.plugins;

import android.content.Intent;
import android.text.TextUtils;

import com.brilaria.schedule.presentation.scenes.common.WebViewActivity;
import com.brilaria.schedule.presentation.scenes.tool.SearchActivity;

import java.net.MalformedURLException;
import java.net.URL;

import unnamed.BasePlugin;
import unnamed.BridgeParams;
import unnamed.TopBarConfigs;

@SuppressWarnings("unused")
public class InterfacePlugin extends BasePlugin{

    @Override
    public String getPluginName() {
        // Identity string this plugin reports through BasePlugin.
        return "Interface";
    }

    @SuppressWarnings("unused")
    public void navigateTo(BridgeParams params) {
        String url = params.getString("url");
        String originalUrl = params.getString("original_url");
        String previousData = params.getString("data");
        String pageRoofAlign = params.getString("page_roof_align");
        params.getParams("header");
        BridgeParams topBarConfig = params.getParams("top_bar");
        String pageType = params.getString("page_type");
        String scrollRefreshString = params.getString("scroll_refresh");
        // Only the exact string "true" enables refresh; null, "TRUE" or "1" all give false.
        boolean scrollRefresh = scrollRefreshString != null && scrollRefreshString.equals("true");
        if(!TextUtils.isEmpty(originalUrl)) {
            // resolve a relative url against the page it came from
            try {
                URL baseUrl = new URL(originalUrl);
                url = new URL(baseUrl, url).toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        }
        Intent intent;
        if("search".equals(pageType)) {
            intent = new Intent(getContext(), SearchActivity.class);
        } else{
            intent = new Intent(getContext(), WebViewActivity.class);
        }
        intent.putExtra("url", url);
        intent.putExtra("previous_data", previousData);
        intent.putExtra("page_roof_align", pageRoofAlign);
        intent.putExtra("page_type", pageType);
        intent.putExtra("container_level", 10);
        intent.putExtra("scroll_refresh", scrollRefresh);
        // The config is stored under this key before startActivity, so it is already present by
        // the time the activity is started.
        String key = String.valueOf(System.currentTimeMillis());
        intent.putExtra("top_bar_key", key);
        TopBarConfigs.putConfig(key, topBarConfig);
        getContext().startActivity(intent);
    }

}
