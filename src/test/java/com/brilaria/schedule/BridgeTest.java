/*
 * Drives WebViewActivity and related screens under Robolectric through the JS bridge, the way a
 * page would. open builds a container at a given level. call wraps a module and method into the
 * JSON prompt message, with options building its parameter list. prompt hands that message to the
 * WebView's chrome client and reads back the confirmed text. Callback results do not come back
 * through the prompt, so lastScript drains the main looper and reads the last script loaded into
 * the WebView. Some checks read module state through reflection or use StartApp helpers for the
 * server address, backend values and waiting.
 */
package com.brilaria.schedule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.brilaria.schedule.app.AppApplication;
import com.brilaria.schedule.modules.EventModule;
import com.brilaria.schedule.presentation.scenes.common.WebViewActivity;
import com.brilaria.schedule.presentation.scenes.schedule.CreateScheduleActivity;
import com.brilaria.schedule.presentation.scenes.tool.SearchActivity;
import com.brilaria.schedule.presentation.scenes.user.LoginActivity;

import net.grandcentrix.tray.core.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.MultiMap;
import unnamed.PermissionHelper;

/**
 * Pages call native modules through the JS bridge: each test hands the JSON message of a page's
 * prompt() to a WebViewActivity's WebChromeClient, as the WebView does, and reads what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * setup() takes the activity through create, start and resume. container_level is the access
     * level checked in levelTenMethodIsRefusedAtLevelZero: the same call is refused at 0 and
     * answered at 10.
     */
    static WebViewActivity open(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("container_level", level);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity activity) {
        // Relies on the WebView being the first child of main_container.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.main_container)).getChildAt(0);
    }

    /** The text the page's prompt() returns, or null when the bridge leaves the prompt to the WebView. */
    private static String prompt(Activity activity, String message) {
        WebView webView = webView(activity);
        // The listener does nothing, because only the confirmed string is read back.
        JsPromptResult result = new JsPromptResult(r -> { });
        // onJsPrompt returns false when the bridge leaves the prompt alone. prompt then returns
        // null rather than any result text.
        boolean handled = shadowOf(webView).getWebChromeClient()
                .onJsPrompt(webView, webView.getUrl(), message, "", result);
        return handled ? result.getStringResult() : null;
    }

    static String call(Activity activity, String module, String method, String parameters) {
        // The id is always 1. parameters is inserted into the JSON array unescaped, so callers
        // must pass ready JSON such as the output of options.
        return prompt(activity, "{\"id\":1,\"module\":\"" + module + "\",\"method\":\"" + method
                + "\",\"parameters\":[" + parameters + "]}");
    }

    static String options(String json, String... callbacks) {
        // The first entry has type 6 and holds the options object as a JSON string with its quotes
        // escaped. Each pair in callbacks adds a type 7 entry whose name is the pair's first
        // string and whose value is its second. So options("{}", "success", "cb") yields two
        // entries.
        StringBuilder sb = new StringBuilder("{\"type\":6,\"value\":\"" + json.replace("\"", "\\\"") + "\"}");
        // callbacks must come in name/value pairs. An odd count makes callbacks[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < callbacks.length; i += 2) {
            sb.append(",{\"name\":\"").append(callbacks[i]).append("\",\"type\":7,\"value\":\"")
                    .append(callbacks[i + 1]).append("\"}");
        }
        return sb.toString();
    }

    /** The script of the last callback the bridge had the WebView run. */
    static String lastScript(Activity activity) {
        // Callback scripts are posted to the main looper, so the looper is idled first. Otherwise
        // the last loaded URL could still be an earlier one.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    private static boolean showsText(View view, String text) {
        // Searches the view tree depth-first for a TextView whose text equals the given text
        // exactly.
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
        // setStorage confirms an empty string and reports through cb_set. The stored value
        // contains a % so the escaping can be checked.
        assertEquals("", call(page, "Storage", "setStorage", options("{\"key\":\"k\",\"value\":\"v 100%\"}", "success", "cb_set")));
        assertTrue(lastScript(page).contains("window.HB['cb_set']") && lastScript(page).contains("callback({\"success\":true})"));
        assertEquals("\"v 100\\u0025\"", call(page, "Storage", "getStorageSync", options("{\"key\":\"k\"}")));
    }

    @Test
    public void missingStorageKeyCallsFail() {
        WebViewActivity page = open(0);
        // Both callbacks are given for a key never stored, and the last script must name the fail
        // one.
        call(page, "Storage", "getStorage", options("{\"key\":\"absent\"}", "success", "cb_ok", "fail", "cb_fail"));
        String script = lastScript(page);
        assertTrue(script, script.startsWith("javascript:") && script.contains("window.HB['cb_fail']"));
        // The failure message reaches the callback as a JSON string argument.
        assertTrue(script, script.contains("callback(\"找不到对应的value!\")"));
    }

    @Test
    public void staticToastPicksTheOverloadByType() {
        WebViewActivity page = open(0);
        // The four calls differ only in their type and value. Each must leave its own text, such
        // as "5.5 (Double)", somewhere in the decor view.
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
        // At level 0 the call is still handled but confirms an empty string. At level 10 the same
        // call returns JSON text starting with {.
        assertEquals("", call(open(0), "User", "getUUIDSync", ""));
        assertTrue(call(open(10), "User", "getUUIDSync", "").startsWith("{"));
    }

    @Test
    public void eventPostedInOnePageReachesTheOther() throws Exception {
        WebViewActivity listener = open(10);
        WebViewActivity poster = open(10);
        // The listener registers cb_event for "changed" before the poster sends it. The poster's
        // data object must reach the listener's callback, while the poster gets its own success
        // callback.
        call(listener, "Event", "register", options("{\"event\":\"changed\"}", "success", "cb_event"));
        call(poster, "Event", "post", options("{\"event\":\"changed\",\"data\":{\"x\":1}}", "success", "cb_post"));
        assertTrue(lastScript(listener).contains("window.HB['cb_event']") && lastScript(listener).contains("callback({\"data\":{\"x\":1}})"));
        assertTrue(lastScript(poster).contains("callback({\"success\":true})"));

        // Registering again replaces the page's observer instead of adding one more.
        call(listener, "Event", "register", options("{\"event\":\"changed\"}", "success", "cb_event"));
        // mObservers is a static MultiMap, so Field.get takes null. Its key is the current user's
        // uuid plus "_system_changed", and after the second register that key must hold exactly
        // one observer.
        Field observers = EventModule.class.getDeclaredField("mObservers");
        observers.setAccessible(true);
        String key = AppApplication.getCurrentUser().getUuid() + "_system_changed";
        assertEquals(1, ((MultiMap<String, ?>) observers.get(null)).getValues(key).size());
    }

    @Test
    public void timePickerOpensWhenTheSelectedTimeIsNotANumber() {
        WebViewActivity page = open(0);
        // "soon" is not a number, yet the time picker dialog must still open.
        call(page, "Interface", "showPicker", options("{\"type\":\"time\",\"select_timestamp\":\"soon\"}"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void permissionRationaleIsToBeShownOnlyWhereTheSystemSaysSo() {
        WebViewActivity page = open(0);
        List<String> phone = Collections.singletonList(Manifest.permission.READ_PHONE_STATE);
        assertFalse(PermissionHelper.shouldShowRationale(page, phone));
        assertFalse(PermissionHelper.shouldShowRationaleFromContext(page, phone));
        // Once the shadow package manager reports a rationale for READ_PHONE_STATE, both helper
        // variants must return true.
        shadowOf(page.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        assertTrue(PermissionHelper.shouldShowRationale(page, phone));
        assertTrue(PermissionHelper.shouldShowRationaleFromContext(page, phone));
    }

    @Test
    public void nonBridgePromptIsLeftToTheWebView() {
        WebViewActivity page = open(10);
        // Plain text, and JSON with a module and method but no id or parameters, are both left to
        // the WebView, so prompt returns null.
        assertNull(prompt(page, "What is your name?"));
        assertNull(prompt(page, "{\"module\":\"Storage\",\"method\":\"getStorageSync\"}"));
        // A well-formed message naming an unknown module is still handled and confirmed with an
        // empty string.
        assertEquals("", call(page, "Nope", "nothing", ""));
    }

    @Test
    public void navigateToOpensTheResolvedPageWithItsDataAndCloseThisClosesIt() throws Exception {
        String list = StartApp.server() + "/pages/list/index.html";
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("container_level", 10).putExtra("url", list)).setup().get();
        // The relative url is resolved against the current page, so ../course/add.html?id=7 from
        // /pages/list/index.html becomes /pages/course/add.html?id=7 in the next WebViewActivity.
        call(page, "Interface", "systemNavigateTo", options("{\"url\":\"../course/add.html?id=7\",\"data\":\"from list\"}"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(StartApp.server() + "/pages/course/add.html?id=7", next.getStringExtra("url"));
        // page_type search starts SearchActivity instead, with find.html resolved in the same
        // directory as the current page.
        call(page, "Interface", "navigateTo", options("{\"url\":\"find.html\",\"page_type\":\"search\"}"));
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(StartApp.server() + "/pages/list/find.html", search.getStringExtra("url"));

        // The started intent is launched, and the new page reads back the data string the first
        // page passed along.
        Activity added = StartApp.open(next);
        call(added, "Storage", "getPreviousData", options("{}", "success", "cb_data"));
        assertTrue(lastScript(added), lastScript(added).contains("callback({\"data\":\"from list\"})"));
        call(added, "Page", "closeThis", "");
        // closeThis finishes the calling activity.
        assertTrue(added.isFinishing());
    }

    @Test
    public void resultPagesHandBackTheirResultAndCloseWhileOtherPagesFail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // On SearchActivity the result fields are copied into the result intent, and the screen
        // finishes with RESULT_OK.
        call(search, "Interface", "setSearchResult", options("{\"circle_id\":\"c9\",\"circle_name\":\"Maths\",\"is_new_created\":true}"));
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent circle = shadowOf(search).getResultIntent();
        assertEquals("c9", circle.getStringExtra("circle_id"));
        assertEquals("Maths", circle.getStringExtra("circle_name"));
        assertTrue(circle.getBooleanExtra("is_new_created", false));

        CreateScheduleActivity create = Robolectric.buildActivity(CreateScheduleActivity.class).setup().get();
        // Numeric fields arrive as int extras, as the end_time 720 and end_date checks below show.
        call(create, "Interface", "setScheduleResult", options("{\"title\":\"Talk\",\"place\":\"Hall\",\"start_time\":600,\"end_time\":720,\"start_date\":20240902,\"end_date\":20240903}"));
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        Intent schedule = shadowOf(create).getResultIntent();
        assertEquals("Talk", schedule.getStringExtra("title"));
        assertEquals("Hall", schedule.getStringExtra("place"));
        assertEquals(720, schedule.getIntExtra("end_time", 0));
        assertEquals(20240903, schedule.getIntExtra("end_date", 0));

        WebViewActivity page = open(10);
        // A plain WebViewActivity is not a result screen, so both setters run their fail callbacks
        // and the page stays open.
        call(page, "Interface", "setSearchResult", options("{\"circle_id\":\"c9\"}", "fail", "cb_no_search"));
        assertTrue(lastScript(page), lastScript(page).contains("window.HB['cb_no_search']"));
        call(page, "Interface", "setScheduleResult", options("{\"title\":\"Talk\"}", "fail", "cb_no_schedule"));
        assertTrue(lastScript(page), lastScript(page).contains("window.HB['cb_no_schedule']"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void deviceGivesAppInfoRefusesUnknownPermissionAndInstallsOnlyANewerApp() throws Exception {
        WebViewActivity page = open(0);
        call(page, "Device", "getAppInfo", options("{}", "success", "cb_info"));
        String info = lastScript(page);
        assertTrue(info, info.contains("\"name\":\"Schedule\"") && info.contains("\"app_version_name\":\"1.0\""));
        call(page, "Device", "checkPermission", options("{\"name\":\"camera\"}", "fail", "cb_perm"));
        assertTrue(lastScript(page), lastScript(page).contains("window.HB['cb_perm']") && lastScript(page).contains("callback(\"参数错误\")"));

        // These bytes become the backend's releaseApk, with releaseCode 2. updateNativeApp must
        // write them unchanged to update.apk in the cache dir and start an ACTION_VIEW intent with
        // the package-archive type.
        byte[] apk = {'P', 'K', 3, 4, 42};
        StartApp.standIn("releaseApk").set(StartApp.backend, apk);
        StartApp.standIn("releaseCode").set(StartApp.backend, 2);
        call(page, "Device", "updateNativeApp", options("{}", "success", "cb_updated"));
        Intent install = StartApp.nextScreen(page);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(page.getCacheDir(), "update.apk").toPath()));
        // The success callback arrives asynchronously, so it is polled for up to 15000 ms.
        assertTrue(StartApp.waitFor(15000, () -> lastScript(page).contains("window.HB['cb_updated']")));

        // With releaseCode lowered to 1, the fail callback runs and no install activity is
        // started.
        StartApp.standIn("releaseCode").set(StartApp.backend, 1);
        call(page, "Device", "updateNativeApp", options("{}", "fail", "cb_latest"));
        assertTrue(StartApp.waitFor(15000, () -> lastScript(page).contains("window.HB['cb_latest']")));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void accountKeepsTheSchoolFetchesADeviceIdAndReLoginOpensLogin() throws Exception {
        StartApp.server();
        WebViewActivity page = open(10);
        // setUserInfo stores the school fields, and getUserInfo returns them in its success
        // payload.
        call(page, "User", "setUserInfo", options("{\"select_client\":\"s17\",\"client_name\":\"North School\"}"));
        call(page, "User", "getUserInfo", options("{}", "success", "cb_user"));
        String user = lastScript(page);
        assertTrue(user, user.contains("\"select_client\":\"s17\"") && user.contains("\"client_name\":\"North School\""));

        Preferences prefs = AppPreferences.getInstance().getPreferences();
        call(page, "User", "getDID", options("{}", "success", "cb_did"));
        assertTrue(StartApp.waitFor(15000, () -> lastScript(page).contains("window.HB['cb_did']")));
        // getDID obtains an id asynchronously, stores it in preferences under "did", and sends the
        // same value to the callback.
        String did = prefs.getString("did", "");
        assertTrue(did, did.startsWith("did-"));
        assertTrue(lastScript(page), lastScript(page).contains("\"did\":\"" + did + "\""));

        // reLogin starts LoginActivity and passes its data string as the previous_data extra.
        call(page, "User", "reLogin", options("{\"data\":\"tokenExpired\"}"));
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("tokenExpired", login.getStringExtra("previous_data"));
    }
}
