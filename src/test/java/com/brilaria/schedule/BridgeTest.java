package com.brilaria.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.brilaria.schedule.presentation.scenes.common.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pages call native modules through the JS bridge: each test hands the JSON message of a page's
 * prompt() to a WebViewActivity's WebChromeClient, as the WebView does, and reads what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    private static WebViewActivity open(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("container_level", level);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebView webView(WebViewActivity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.main_container)).getChildAt(0);
    }

    /** The text the page's prompt() returns, or null when the bridge leaves the prompt to the WebView. */
    private static String prompt(WebViewActivity activity, String message) {
        WebView webView = webView(activity);
        JsPromptResult result = new JsPromptResult(r -> { });
        boolean handled = shadowOf(webView).getWebChromeClient()
                .onJsPrompt(webView, webView.getUrl(), message, "", result);
        return handled ? result.getStringResult() : null;
    }

    private static String call(WebViewActivity activity, String module, String method, String parameters) {
        return prompt(activity, "{\"id\":1,\"module\":\"" + module + "\",\"method\":\"" + method
                + "\",\"parameters\":[" + parameters + "]}");
    }

    private static String options(String json, String... callbacks) {
        StringBuilder sb = new StringBuilder("{\"type\":6,\"value\":\"" + json.replace("\"", "\\\"") + "\"}");
        for (int i = 0; i < callbacks.length; i += 2) {
            sb.append(",{\"name\":\"").append(callbacks[i]).append("\",\"type\":7,\"value\":\"")
                    .append(callbacks[i + 1]).append("\"}");
        }
        return sb.toString();
    }

    /** The script of the last callback the bridge had the WebView run. */
    private static String lastScript(WebViewActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void storageKeepsAValueForTheSyncRead() {
        WebViewActivity page = open(10);
        assertEquals("", call(page, "Storage", "setStorage", options("{\"key\":\"k\",\"value\":\"v 100%\"}", "success", "cb_set")));
        assertTrue(lastScript(page).contains("window.HB['cb_set']") && lastScript(page).contains("callback({\"success\":true})"));
        assertEquals("\"v 100\\u0025\"", call(page, "Storage", "getStorageSync", options("{\"key\":\"k\"}")));
    }

    @Test
    public void missingStorageKeyCallsFail() {
        WebViewActivity page = open(0);
        call(page, "Storage", "getStorage", options("{\"key\":\"absent\"}", "success", "cb_ok", "fail", "cb_fail"));
        String script = lastScript(page);
        assertTrue(script, script.startsWith("javascript:") && script.contains("window.HB['cb_fail']"));
        assertTrue(script, script.contains("callback(\"找不到对应的value!\")"));
    }

    @Test
    public void staticToastPicksTheOverloadByType() {
        WebViewActivity page = open(0);
        call(page, "@STATIC", "toast", "{\"type\":1,\"value\":\"5\"}");
        call(page, "@STATIC", "toast", "{\"type\":2,\"value\":\"5.5\"}");
        call(page, "@STATIC", "toast", "{\"type\":4,\"value\":\"5\"}");
        call(page, "@STATIC", "toast", "{\"type\":5,\"value\":\"[7]\"}");
        View decor = page.getWindow().getDecorView();
        assertTrue(showsText(decor, "5 (Int)"));
        assertTrue(showsText(decor, "5.5 (Double)"));
        assertTrue(showsText(decor, "5 (String)"));
        assertTrue(showsText(decor, "Array below:\n\n0: 7\n"));
    }

    @Test
    public void levelTenMethodIsRefusedAtLevelZero() {
        assertEquals("", call(open(0), "User", "getUUIDSync", ""));
        assertTrue(call(open(10), "User", "getUUIDSync", "").startsWith("{"));
    }

    @Test
    public void eventPostedInOnePageReachesTheOther() {
        WebViewActivity listener = open(10);
        WebViewActivity poster = open(10);
        call(listener, "Event", "register", options("{\"event\":\"changed\"}", "success", "cb_event"));
        call(poster, "Event", "post", options("{\"event\":\"changed\",\"data\":{\"x\":1}}", "success", "cb_post"));
        assertTrue(lastScript(listener).contains("window.HB['cb_event']") && lastScript(listener).contains("callback({\"data\":{\"x\":1}})"));
        assertTrue(lastScript(poster).contains("callback({\"success\":true})"));
    }

    @Test
    public void nonBridgePromptIsLeftToTheWebView() {
        WebViewActivity page = open(10);
        assertNull(prompt(page, "What is your name?"));
        assertNull(prompt(page, "{\"module\":\"Storage\",\"method\":\"getStorageSync\"}"));
        assertEquals("", call(page, "Nope", "nothing", ""));
    }
}
