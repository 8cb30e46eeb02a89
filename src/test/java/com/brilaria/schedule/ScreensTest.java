/*
 * Robolectric screen tests that drive the app's activities: the start from a fresh install through
 * login to the timetable, the timetable menu, the disabled-school banner, picture picking,
 * permission requests, the curriculum pages, and the web view's error and file-chooser handling.
 * Several tests use StartApp: server starts the backend once, api sends signed requests to seed
 * accounts and curricula, nextScreen and open follow started intents, and prompt hands a bridge
 * call to a screen's web view. The app's stores and the static fields on ScheduleActivity and
 * CurriculumModule carry state between steps, which is why the whole start runs inside one test.
 */
package com.brilaria.schedule;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilaria.schedule.app.AppApplication;
import com.brilaria.schedule.modules.CurriculumModule;
import com.brilaria.schedule.presentation.scenes.common.WebViewActivity;
import com.brilaria.schedule.presentation.scenes.schedule.CourseDetailActivity;
import com.brilaria.schedule.presentation.scenes.schedule.MySyllabusActivity;
import com.brilaria.schedule.presentation.scenes.schedule.ScheduleActivity;
import com.brilaria.schedule.presentation.scenes.schedule.SyllabusActivity;
import com.brilaria.schedule.presentation.scenes.tool.GuideActivity;
import com.brilaria.schedule.presentation.scenes.tool.SelectClientActivity;
import com.brilaria.schedule.presentation.scenes.user.LoginActivity;
import com.brilaria.schedule.utils.TakePhotoUntil;
import com.google.gson.Gson;
import com.yanzhenjie.permission.PermissionActivity;
import com.yanzhenjie.permission.PermissionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.PermissionHelper;
import unnamed.TopBarConfigs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The app's stores are singletons, so the whole start, from a fresh install to a stored login,
     * runs in one test.
     */
    @Test
    public void startGoesToLoginThenAfterPageLoginToTimetable() throws Exception {
        // Starts the backend once and records its address in the schedule.server property.
        StartApp.server();
        // On the server: the user's curriculum, begun three weeks before this week, with one course.
        Map<?, ?> user = StartApp.api("api-v4/user/phone-login", "phone=13800000001&password=1234", null);
        // Moving to this week's Monday and then back three weeks makes the current week the
        // fourth: weeks 1 to 3 have passed, so the title below reads 第4周.
        Calendar monday = Calendar.getInstance();
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        monday.add(Calendar.WEEK_OF_YEAR, -3);
        // The curriculum has two sections a day and 20 weeks, and first_monday is sent as
        // yyyy/MM/dd.
        Map<?, ?> curriculum = StartApp.api("api-miniapps/curriculum/create-curriculum", "curriculum_name=" + StartApp.enc("大一下")
                + "&first_monday=" + new SimpleDateFormat("yyyy/MM/dd").format(monday.getTime())
                + "&max_week_count=20&section_time=" + StartApp.enc("[[\"08:00\",\"08:45\"],[\"08:55\",\"09:40\"]]"), user);
        // The course runs in weeks 1 to 4 on weekday 1, so it falls in the current week and
        // appears as an event.
        StartApp.api("api-miniapps/curriculum/add-course", "curriculum_id=" + curriculum.get("id") + "&json=" + StartApp.enc(
                "[{\"course_name\":\"高等数学\",\"week\":\"[1,2,3,4]\",\"weekday\":1,\"start_section\":1,\"end_section\":2}]"), user);

        // A fresh install opens the login page; leaving it with back leaves the app.
        GuideActivity first = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Waits up to 15 seconds for the guide to start a screen or finish.
        Intent loginIntent = StartApp.nextScreen(first);
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        assertEquals("AppInit", loginIntent.getStringExtra("login_from"));
        // Returning result code 100 with no data makes the guide finish without opening anything
        // else.
        shadowOf(first).receiveResult(loginIntent, 100, null);
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());

        // The login page's User.login closes the login screen, and the start goes on to the timetable.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        loginIntent = StartApp.nextScreen(guide);
        LoginActivity login = (LoginActivity) StartApp.open(loginIntent);
        // The login screen's web view receives User.login as the page would send it.
        StartApp.prompt(login, "User", "login", "{\"type\":\"PHONE\",\"account\":\"13800000001\",\"password\":\"1234\"}");
        // Login runs on other threads, so the main looper is pumped until the screen finishes, for
        // at most 20 seconds.
        assertTrue(StartApp.waitFor(20000, login::isFinishing));
        // Even with RESULT_CANCELED the guide goes on to the timetable, because the login is now
        // stored.
        shadowOf(guide).receiveResult(loginIntent, Activity.RESULT_CANCELED, null);

        Intent main = StartApp.nextScreen(guide);
        assertEquals(ScheduleActivity.class.getName(), main.getComponent().getClassName());
        ScheduleActivity schedule = (ScheduleActivity) StartApp.open(main);
        // courseList is filled only once the curriculum and courses have loaded.
        assertTrue(StartApp.waitFor(20000, () -> ScheduleActivity.courseList != null));
        assertEquals("大一下", ScheduleActivity.curriculum.getCurriculumName());
        assertEquals("高等数学", ScheduleActivity.courseList.get(0).getCourseName());
        assertEquals("第4周", ((TextView) schedule.findViewById(R.id.week_title_tv)).getText().toString());
        // onMonthChange(0, 0) supplies the week's events; clicking the first opens the detail
        // screen with the courses as JSON.
        schedule.onEventClick(schedule.onMonthChange(0, 0).get(0), new RectF());
        Intent detail = shadowOf(schedule).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The extra is a JSON list of course maps with snake_case keys.
        List<?> courses = new Gson().fromJson(detail.getStringExtra("course_detail"), List.class);
        assertEquals("高等数学", ((Map<?, ?>) courses.get(0)).get("course_name"));
        // The second button opens a screen whose title shows the curriculum name.
        schedule.findViewById(R.id.second_ib).performClick();
        Activity syllabus = StartApp.open(shadowOf(schedule).getNextStartedActivity());
        assertEquals("大一下", ((TextView) syllabus.findViewById(R.id.week_title_tv)).getText().toString());

        // A second start with the stored login goes straight to the timetable.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // This start has a stored login, so the timetable comes next without the login screen.
        assertEquals(ScheduleActivity.class.getName(), StartApp.nextScreen(again).getComponent().getClassName());
    }

    @Test
    public void menuItemsStartTheirPages() throws Exception {
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        // Each row gives a menu item's view id, the URL it must open and the title stored under
        // its top-bar key.
        Object[][] pages = {
                {R.id.add_class_tv, AppConstants.ADD_COURSE_URL, "添加课程"},
                {R.id.create_syllabus_tv, AppConstants.CREATE_CURRICULUM_URL, "创建课表"},
                {R.id.import_class_tv, AppConstants.IMPORT_COURSE_URL, "导入课程"},
                {R.id.setting, AppConstants.SETTING_URL, "设置"}};
        for (Object[] page : pages) {
            // The menu is reopened for each item, because clickMenuItem opens it before every
            // click.
            Intent intent = clickMenuItem(schedule, (int) page[0]);
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(page[1], intent.getStringExtra("url"));
            // Every web page opened from the menu carries container level 10.
            assertEquals(10, intent.getIntExtra("container_level", 0));
            assertEquals(page[2], TopBarConfigs.getConfig(intent.getStringExtra("top_bar_key")).getString("title"));
            // Only the import page also receives HTTP headers, as JSON, which must name the OS as
            // Android.
            if (page[1].equals(AppConstants.IMPORT_COURSE_URL)) {
                assertEquals("Android", new Gson().fromJson(intent.getStringExtra("http_headers"), Map.class).get("OS"));
            }
        }
        // The item listing the user's curricula opens a native screen rather than a web page.
        assertEquals(MySyllabusActivity.class.getName(), clickMenuItem(schedule, R.id.my_class_tv).getComponent().getClassName());

    }

    @Test
    public void disabledSchoolShowsABannerThatGoesAway() throws Exception {
        // An inactive client makes the screen show the disabled-school banner when it opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectClientActivity.class)
                .putExtra("is_client_active", false);
        Activity select = Robolectric.buildActivity(SelectClientActivity.class, intent).setup().get();
        ViewGroup decor = (ViewGroup) select.getWindow().getDecorView();
        assertTrue(hasText(decor, "您之前选择的学校已经被禁用"));
        // Moving the clock 4 seconds on and running the looper lets the banner's delayed removal
        // run.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        shadowOf(getMainLooper()).idle();
        assertFalse(hasText(decor, "您之前选择的学校已经被禁用"));
    }

    /**
     * Native graphics make compress and decode produce and read real PNG data.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPictureComesBackWithItsCompressedCopy() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(app.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            // A 40 by 30 picture is written so that the compressed copy's width can be checked.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<List<String>> result = new ArrayList<>();
        // Compressed paths land at index 0 and original paths at index 1; any error fails the
        // test.
        TakePhotoUntil.setCallback(new TakePhotoUntil.Callback() {
            @Override
            public void onPicturesSelected(ArrayList<String> compressedPaths, ArrayList<String> originalPaths) {
                result.add(compressedPaths);
                result.add(originalPaths);
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        // No pictures are selected yet, and at most one may be picked.
        Intent intent = new Intent(app, TakePhotoUntil.class).putExtra("paths", new ArrayList<String>()).putExtra("limit", 1);
        TakePhotoUntil picker = Robolectric.buildActivity(TakePhotoUntil.class, intent).setup().get();
        // The picker asks for content as soon as it opens.
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        assertTrue(picker.isFinishing());
        assertEquals(1, result.get(1).size());
        // The original path points at a file of the same length as the picked one.
        assertEquals(picture.length(), new File(result.get(1).get(0)).length());
        // The compressed copy still decodes to a picture 40 pixels wide.
        assertEquals(40, BitmapFactory.decodeFile(result.get(0).get(0)).getWidth());
    }

    @Test
    public void permissionRequestAsksOnlyForWhatIsMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> granted = new ArrayList<>();
        PermissionListener callback = new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> permissions) {
                granted.addAll(permissions);
            }

            @Override
            public void onFailed(int requestCode, List<String> permissions) {
                throw new AssertionError(permissions);
            }
        };
        // Without the permission, the request opens PermissionActivity and calls back nothing yet.
        PermissionHelper.requestForContext(activity).requestCode(7)
                .permission(Manifest.permission.READ_PHONE_STATE).callback(callback).start();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), asked.getComponent().getClassName());
        assertTrue(granted.isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission granted, the same request starts no screen and reports success with
        // only that permission.
        PermissionHelper.requestForContext(activity).requestCode(7)
                .permission(Manifest.permission.READ_PHONE_STATE).callback(callback).start();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Collections.singletonList(Manifest.permission.READ_PHONE_STATE), granted);
    }

    @Test
    public void allCurriculaScreenRendersTheUsersCurriculaAndShowCurriculumMakesOneCurrentAndTheTermGridShowsAGivenOne() throws Exception {
        // A separate account keeps the curricula created by other tests out of this list.
        Map<?, ?> user = StartApp.api("api-v4/user/phone-login", "phone=13800000007&password=1234", null);
        // Both curricula share the start date, week count and an empty section-time list.
        String form = "&first_monday=2024/09/02&max_week_count=20&section_time=" + StartApp.enc("[]");
        Map<?, ?> first = StartApp.api("api-miniapps/curriculum/create-curriculum", "curriculum_name=" + StartApp.enc("大一上") + form, user);
        StartApp.api("api-miniapps/curriculum/create-curriculum", "curriculum_name=" + StartApp.enc("大一下") + form, user);
        Intent loginIntent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("login_from", "AppInit");
        // Logging in through the login screen stores the user, which the curriculum screens read.
        Activity login = StartApp.open(loginIntent);
        StartApp.prompt(login, "User", "login", "{\"type\":\"PHONE\",\"account\":\"13800000007\",\"password\":\"1234\"}");
        assertTrue(StartApp.waitFor(20000, login::isFinishing));

        // The page has loaded and the WebView answers the bridge-ready script.
        MySyllabusActivity syllabus = Robolectric.buildActivity(MySyllabusActivity.class).setup().get();
        // The web view is the first child of the main container.
        WebView webView = (WebView) ((ViewGroup) syllabus.findViewById(R.id.main_container)).getChildAt(0);
        // Finishing the page load makes the screen run its script; answering that script's
        // callback lets it go on to render the curricula.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        assertTrue(StartApp.waitFor(20000, () -> shadowOf(webView).getLastEvaluatedJavascript().contains("HB.Curriculum.renderCurriculum")));
        String rendered = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(rendered, rendered.contains("大一上") && rendered.contains("大一下"));
        // A new curriculum keeps the screen open under the dialog that offers its import.
        CurriculumModule.mSyllabusCurriculumObserver.onNext(CurriculumModule.CurriculumEvent.create);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(syllabus.isFinishing());

        // showCurriculum with the first curriculum's id makes it the user's current one and closes
        // the screen.
        StartApp.prompt(syllabus, "Curriculum", "showCurriculum", "{\"id\":\"" + first.get("id") + "\"}");
        assertEquals(first.get("id"), AppApplication.getCurrentUser().getNowCurriculumId());
        assertTrue(syllabus.isFinishing());

        // The term grid is given the curriculum id directly and shows its name as the title once
        // loaded.
        Intent term = new Intent(RuntimeEnvironment.getApplication(), SyllabusActivity.class).putExtra("show_curriculum", (String) first.get("id"));
        TextView title = Robolectric.buildActivity(SyllabusActivity.class, term).setup().get().findViewById(R.id.week_title_tv);
        assertTrue(StartApp.waitFor(20000, () -> "大一上".contentEquals(title.getText())));
    }

    @Test
    public void pageLoadErrorShowsErrorViewThatReloadsOnTapAndFileChooserGetsThePickedPicture() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        ViewGroup container = page.findViewById(R.id.main_container);
        WebView webView = (WebView) container.getChildAt(0);
        // A failed main-frame request must swap the web view for the error view.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(webView.getUrl()); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        // The error view is the container's second child.
        View error = container.getChildAt(1);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        // Tapping the error view reloads the page once and hides the error view again.
        error.performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals(View.GONE, error.getVisibility());

        List<Uri[]> chosen = new ArrayList<>();
        // chosen::add is the callback the page would pass; no chooser parameters are given.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, chosen::add, null);
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // The chooser asks for images only.
        assertEquals("image/*", chooser.getType());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        // The picked URI reaches the page's callback as a one-element array.
        assertArrayEquals(new Uri[]{picture}, chosen.get(0));
    }

    /**
     * Searches the view tree depth first and stops at the first TextView whose text matches
     * exactly.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the menu, clicks the item in the latest popup window and returns the intent it
     * started, taking it off the activity's queue.
     */
    private static Intent clickMenuItem(Activity schedule, int id) {
        schedule.findViewById(R.id.menu_ib).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(id).performClick();
        return shadowOf(schedule).getNextStartedActivity();
    }
}
