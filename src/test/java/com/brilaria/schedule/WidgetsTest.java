package com.brilaria.schedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alamkanak.syllabusview.SyllabusViewEvent;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.view.MonthPager;
import com.brilaria.schedule.data.entity.CourseEntity;
import com.brilaria.schedule.data.entity.CurriculumEntity;
import com.brilaria.schedule.data.entity.ScheduleEntity;
import com.brilaria.schedule.presentation.adapter.CalendarScheduleItemAdapter;
import com.brilaria.schedule.presentation.adapter.IntroduceAdapter;
import com.brilaria.schedule.presentation.scenes.common.WebViewActivity;
import com.brilaria.schedule.presentation.scenes.schedule.CalendarActivity;
import com.brilaria.schedule.presentation.scenes.schedule.CourseDetailActivity;
import com.brilaria.schedule.presentation.scenes.schedule.ScheduleActivity;
import com.brilaria.schedule.presentation.scenes.tool.SearchActivity;
import com.brilaria.schedule.presentation.scenes.user.LoginActivity;
import com.darsh.multipleimageselect.adapters.CustomImageSelectRAdapter;
import com.darsh.multipleimageselect.models.Image;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.ColorPalette;
import unnamed.WeekEventUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void timetableShowsServerCourseInItsDayAndHoursAndATapOpensItsDetail() throws Exception {
        // On the server: a curriculum begun this week with a Wednesday course in sections 2-3.
        String phone = "13800000002";
        // The login is sent unsigned (null user), and its reply is the user map whose uuid and
        // token sign the next two requests.
        Map<?, ?> user = StartApp.api("api-v4/user/phone-login", "phone=" + phone + "&password=1234", null);
        Calendar monday = Calendar.getInstance();
        // Setting the first day of the week before the weekday keeps the Monday inside a
        // Monday-based week, so a run on a Sunday picks the Monday six days back rather than the
        // next day.
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // The curriculum starts on this week's Monday, formatted as yyyy/MM/dd, with three
        // sections: 08:00-08:45, 09:00-09:45 and 10:00-10:45. The reply's id links the course
        // below to it.
        Map<?, ?> curriculum = StartApp.api("api-miniapps/curriculum/create-curriculum", "curriculum_name=" + StartApp.enc("大二上")
                + "&first_monday=" + new SimpleDateFormat("yyyy/MM/dd").format(monday.getTime()) + "&max_week_count=20&section_time="
                + StartApp.enc("[[\"08:00\",\"08:45\"],[\"09:00\",\"09:45\"],[\"10:00\",\"10:45\"]]"), user);
        // Weeks 1 and 2, weekday 3, sections 2 to 3, so in the current week the course runs on
        // Wednesday from 09:00 to 10:45.
        StartApp.api("api-miniapps/curriculum/add-course", "curriculum_id=" + curriculum.get("id") + "&json=" + StartApp.enc(
                "[{\"course_name\":\"线性代数\",\"week\":\"[1,2]\",\"weekday\":3,\"start_section\":2,\"end_section\":3,\"place\":\"A101\"}]"), user);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen finishing is the sign of a completed sign-in, and the screen it started
        // next must be ScheduleActivity, or the cast fails.
        StartApp.prompt(login, "User", "login", "{\"type\":\"PHONE\",\"account\":\"" + phone + "\",\"password\":\"1234\"}");
        assertTrue(StartApp.waitFor(20000, login::isFinishing));
        ScheduleActivity schedule = (ScheduleActivity) StartApp.open(shadowOf(login).getNextStartedActivity());
        // The courses arrive from the server off the main thread; waitFor keeps idling the main
        // looper until the static list is filled.
        assertTrue(StartApp.waitFor(20000, () -> ScheduleActivity.courseList != null));

        // The grid: a 40dp hour column, then seven days from Monday under a 44dp header; 56dp an hour.
        WeekView weekView = schedule.findViewById(R.id.week_view);
        // With 08:00 scrolled to the top, a y position is 44dp of header plus 56dp for each hour
        // after 8.
        weekView.goToHour(8);
        // The layout sizes are in dp, so each is multiplied by the screen density to get the
        // pixels the touch events use.
        float dp = schedule.getResources().getDisplayMetrics().density;
        float column = (weekView.getWidth() - 40 * dp) / 7;
        // Columns run Monday, Tuesday, Wednesday, so 2.5 columns past the hour column is the
        // middle of Wednesday.
        float wednesday = 40 * dp + 2.5f * column;
        // 1.75 hours after 08:00 is 09:45, inside the 09:00-10:45 course.
        float at945 = 44 * dp + 1.75f * 56 * dp;
        // Tuesday at 09:45 has no course.
        tap(weekView, wednesday - column, at945);
        // Wednesday at 2.9 hours, about 10:54, is past the course's 10:45 end. Neither tap may
        // start a screen.
        tap(weekView, wednesday, 44 * dp + 2.9f * 56 * dp);
        assertNull(shadowOf(schedule).getNextStartedActivity());
        tap(weekView, wednesday, at945);
        // getNextStartedActivity consumes the intent, so the null check above does not hide this
        // one.
        Intent detail = shadowOf(schedule).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // course_detail is a JSON list of every item in the tapped slot; here only the one course
        // is there.
        List<?> items = new Gson().fromJson(detail.getStringExtra("course_detail"), List.class);
        assertEquals(1, items.size());
        assertEquals("线性代数", ((Map<?, ?>) items.get(0)).get("course_name"));
        assertEquals("A101", ((Map<?, ?>) items.get(0)).get("place"));
    }

    @Test
    public void timeChangeWithAnUnreadableFirstMondayKeepsTheTimetableAndAScheduleTapGivesItsDetail() {
        // The first half checks that an empty first_monday survives a time-change broadcast
        // without breaking the screen.
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        CurriculumEntity curriculum = new CurriculumEntity();
        curriculum.setId("k1");
        curriculum.setFirstMonday("");
        schedule.setCurriculum(curriculum);
        Intent timeChanged = new Intent(Intent.ACTION_TIME_CHANGED);
        // The receivers registered on the application are delivered by hand, with the schedule
        // screen as the context.
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(timeChanged)) {
            receiver.onReceive(schedule, timeChanged);
        }

        // The formatted first_monday drops the hour, so it is today's date. The 10 o'clock hour is
        // used only for the talk's times.
        Calendar ten = Calendar.getInstance();
        ten.set(Calendar.HOUR_OF_DAY, 10);
        curriculum.setFirstMonday(new SimpleDateFormat("yyyy/MM/dd").format(ten.getTime()));
        curriculum.setMaxWeekCount(20);
        schedule.setCurriculum(curriculum);
        schedule.showCourses(new ArrayList<>());
        ScheduleEntity talk = new ScheduleEntity();
        talk.setId("s1");
        talk.setTitle("讲座");
        talk.setPlace("礼堂");
        // Start and end are epoch seconds as strings, giving a one-hour talk from 10:00 to 11:00
        // today.
        talk.setStartTime(String.valueOf(ten.getTimeInMillis() / 1000));
        talk.setEndTime(String.valueOf(ten.getTimeInMillis() / 1000 + 3600));
        schedule.showSchedules(Collections.singletonList(talk));
        // With no courses shown, the first event from onMonthChange is the talk, and a click on it
        // starts the detail screen with the talk's place.
        schedule.onEventClick(schedule.onMonthChange(0, 0).get(0), new RectF());
        List<?> items = new Gson().fromJson(shadowOf(schedule).getNextStartedActivity().getStringExtra("course_detail"), List.class);
        assertEquals("礼堂", ((Map<?, ?>) items.get(0)).get("place"));
    }

    @Test
    public void courseEventsFallOnEachListedWeekAndTapsGatherTheCoursesOfTheSameSlot() {
        CurriculumEntity curriculum = new CurriculumEntity();
        // 2024/03/04 is a Monday, so week n starts 7*(n-1) days later, and weekday 2 from course()
        // is Tuesday.
        curriculum.setFirstMonday("2024/03/04");
        curriculum.setSectionTime("[[\"08:00\",\"08:45\"],[\"09:00\",\"09:45\"]]");
        List<WeekViewEvent> events = course("c1", "[1,3]", 1, 2).toWeekViewEvents(curriculum);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        assertEquals(2, events.size());
        // Week 1: Monday 03/04 plus one day is 03/05, and section 1 starts at 08:00.
        assertEquals("2024/03/05 08:00", format.format(events.get(0).getStartTime().getTime()));
        // Week 3: 03/04 plus 14 days is Monday 03/18, the Tuesday is 03/19, and section 2 ends at
        // 09:45.
        assertEquals("2024/03/19 09:45", format.format(events.get(1).getEndTime().getTime()));
        // A course in the second section of week 1 shares the tapped slot of week 1 only.
        WeekViewEvent other = course("c2", "[1]", 2, 2).toWeekViewEvents(curriculum).get(0);
        // c2 runs 09:00-09:45 on 03/05; c1's week-1 event runs 08:00-09:45 the same day, so each
        // starts before the other ends.
        assertTrue(WeekEventUtils.matches(events.get(0), other));
        // The week-3 event falls on 03/19, a different day, so there is no match.
        assertFalse(WeekEventUtils.matches(events.get(1), other));
        // c3 ends at 08:45, before c2's 09:00 start. The [start, end) test fails on
        // otherStart.before(end).
        assertFalse(WeekEventUtils.matches(course("c3", "[1]", 1, 1).toWeekViewEvents(curriculum).get(0), other));

        // On the term grid the course sits once on its weekday, from its first to past its last section.
        SyllabusViewEvent onGrid = course("c1", "[1,3]", 1, 2).toSyllabusViewEvents(curriculum).get(0);
        assertEquals(Calendar.TUESDAY, onGrid.getStartTime().get(Calendar.DAY_OF_WEEK));
        // The asserted hours track section numbers: start section 1 gives hour 1, and end section
        // 2 gives hour 2+1=3.
        assertEquals(1, onGrid.getStartTime().get(Calendar.HOUR_OF_DAY));
        assertEquals(3, onGrid.getEndTime().get(Calendar.HOUR_OF_DAY));

        // For text contrast on a course's color: white is light, black is dark.
        assertFalse(ColorPalette.isDarkColor(Color.WHITE));
        assertTrue(ColorPalette.isDarkColor(Color.BLACK));
    }

    /**
     * Every course built here falls on weekday 2, named 课程 plus its id, so only weeks and sections
     * vary between them.
     */
    private static CourseEntity course(String id, String weeks, int startSection, int endSection) {
        CourseEntity course = new CourseEntity();
        course.setId(id);
        course.setCourseName("课程" + id);
        course.setWeek(weeks);
        course.setWeekday(2);
        course.setStartSection(startSection);
        course.setEndSection(endSection);
        return course;
    }

    @Test
    public void monthCalendarTitlesTheMonthAndATapOnANextMonthDayTurnsThePage() throws Exception {
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        TextView title = activity.findViewById(R.id.schedule_title_tv);
        Calendar month = Calendar.getInstance();
        // The title is the year, 年, the month counted from 1, and 月.
        assertEquals(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月", title.getText().toString());
        MonthPager pager = activity.findViewById(R.id.schedule_view);
        // The adapter reuses three page views, and the current item modulo 3 picks the one on
        // screen.
        View page = ((CalendarViewAdapter) pager.getAdapter()).getPagers().get(pager.getCurrentItem() % 3);
        // The last of the six weeks always lies in the next month.
        tap(page, page.getWidth() - 1, page.getHeight() - 1);
        // Calendar.add rolls a December run into January of the next year, matching the title the
        // page shows.
        month.add(Calendar.MONTH, 1);
        // A tap on a next-month day moves the pager one item past its starting index.
        assertEquals(MonthPager.CURRENT_DAY_INDEX + 1, pager.getCurrentItem());
        assertEquals(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月", title.getText().toString());
    }

    @Test
    public void weekPickerReturnsTheWeeksTappedAndDragged() throws Exception {
        WebViewActivity page = page();
        // Week 1 starts selected, and the wheel of weeks covers 1 to 20.
        call(page, "Curriculum", "weekPicker", "{\"title\":\"上课周数\",\"max_week\":20,\"selected\":[1]}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView weeks = dialog.findViewById(R.id.rv_weeks);
        // Children are indexed from 0, so child 2 is week 3.
        weeks.getChildAt(2).performClick();
        // A press on week 5 that moves out of it starts a drag, which then runs on to week 7.
        View week5 = weeks.getChildAt(4), week7 = weeks.getChildAt(6);
        // The first move goes 2px left of week 5's edge, leaving the cell, and the later moves
        // carry the drag to week 7. Weeks 5, 6 and 7 are all added.
        float[][] points = {{week5.getLeft() + 5, week5.getTop() + 5}, {week5.getLeft() - 2, week5.getTop() + 5},
                {week5.getLeft() - 2, week5.getTop() + 6}, {week7.getLeft() + 5, week7.getTop() + 5}, {week7.getLeft() + 5, week7.getTop() + 5}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            // All events share the same down time and come 10ms apart, as one gesture.
            weeks.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, actions[i], points[i][0], points[i][1], 0));
        }
        dialog.findViewById(R.id.week_btn_submit).performClick();
        // Result: the first selection 1, the tapped 3 and the dragged 5 to 7, in order. The submit
        // button also closes the dialog.
        assertTrue(result(page).contains("{\"week\":[1,3,5,6,7]}"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showPickerReturnsTheChosenOptionsAndDate() throws Exception {
        WebViewActivity page = page();
        call(page, "Interface", "showPicker", "{\"type\":\"option\",\"confirm_text\":\"确定\",\"cancel_text\":\"取消\","
                + "\"options\":[[\"周一\",\"周二\",\"周三\"],[\"上午\",\"下午\"]],\"select_option\":[1,0,0]}");
        // Two option columns give two wheels. select_option's first value puts the first wheel on
        // index 1, 周二.
        List<NumberPicker> wheels = wheels(ShadowDialog.getLatestDialog());
        assertEquals(2, wheels.size());
        assertEquals(1, wheels.get(0).getValue());
        // The second wheel is moved to 下午, index 1.
        wheels.get(1).setValue(1);
        click(ShadowDialog.getLatestDialog(), "确定");
        // options3 is reported as 0 though no third column was given.
        assertTrue(result(page).contains("{\"options1\":1,\"options2\":1,\"options3\":0}"));

        call(page, "Interface", "showPicker", "{\"type\":\"time\",\"confirm_text\":\"确定\",\"cancel_text\":\"取消\",\"time_string\":true,"
                + "\"start_date\":\"2024-01-01\",\"end_date\":\"2024-12-31\",\"select_timestamp\":\"2024/02/10\","
                + "\"has_field\":[true,true,true,false,false,false]}");
        wheels = wheels(ShadowDialog.getLatestDialog());
        // has_field turns on only the first three fields, so year, month and day wheels are shown.
        assertEquals(3, wheels.size());
        // February 2024 has 29 days; the day wheel follows the month.
        assertEquals(29, wheels.get(2).getMaxValue());
        wheels.get(2).setValue(29);
        click(ShadowDialog.getLatestDialog(), "确定");
        // The chosen date comes back in the slash format of select_timestamp because time_string
        // is true.
        assertTrue(result(page).contains("{\"timestamp\":\"2024/02/29\"}"));
    }

    @Test
    public void callShareShowsTheTargetsAndCopyLinkPutsTheUrlOnTheClipboard() throws Exception {
        WebViewActivity page = page();
        call(page, "Interface", "callShare", "{\"share_info\":{\"source_url\":\"http://example.com/c/1\",\"title\":\"课表\"}}");
        // The share sheet is a dialog fragment found by its SHARE_FRAGMENT tag.
        DialogFragment sheet = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("SHARE_FRAGMENT");
        RecyclerView targets = sheet.getDialog().findViewById(R.id.list_share_externally);
        assertEquals(8, targets.getAdapter().getItemCount());
        sheet.dismiss();
        // Idling lets the dismissal run before the next call looks up a sheet by the same tag.
        shadowOf(getMainLooper()).idle();

        // Sharing outside only leaves the first target out, and the others keep their actions.
        call(page, "Interface", "callShare", "{\"share_info\":{\"source_url\":\"http://example.com/c/1\"},\"only_external\":true}");
        sheet = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("SHARE_FRAGMENT");
        targets = sheet.getDialog().findViewById(R.id.list_share_externally);
        // With only_external the list drops from 8 to 7 targets.
        assertEquals(7, targets.getAdapter().getItemCount());
        click(sheet.getDialog(), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is source_url exactly as given.
        assertEquals("http://example.com/c/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void bottomMenuReturnsTheTappedRow() throws Exception {
        WebViewActivity page = page();
        // An empty string in titles_color stands beside a red colour for the second row.
        call(page, "Interface", "showMenu", "{\"type\":\"bottom\",\"titles\":[\"编辑\",\"删除\"],\"titles_color\":[\"\",\"#ff0000\"]}");
        click(ShadowDialog.getLatestDialog(), "删除");
        // position is the 0-based row index: 删除 is row 1.
        assertTrue(result(page).contains("{\"position\":1}"));
    }

    @Test
    public void setTopBarShowsTheTitleAtTheGivenSizeOrKeepsTheSize() throws Exception {
        WebViewActivity page = page();
        TextView title = page.findViewById(R.id.title);
        float size = title.getTextSize();
        call(page, "Interface", "setTopBar", "{\"title\":\"课程详情\"}");
        assertEquals("课程详情", title.getText().toString());
        // Without title_size the text size set by the layout is left alone.
        assertEquals(size, title.getTextSize(), 0.01);
        call(page, "Interface", "setTopBar", "{\"title\":\"课程详情\",\"title_size\":20}");
        // title_size is taken in sp, so 20 becomes 20 times scaledDensity pixels.
        assertEquals(20 * page.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01);
    }

    @Test
    public void searchBarKeepsTheLastFourQueriesNewestFirstAndItsFilterOpensTheMenu() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("search_type", "course");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Five queries are submitted through the right-hand text button.
        for (String query : new String[]{"数学", "英语", "物理", "化学", "生物"}) {
            search.mSearchBar.getSearchEdit().setText(query);
            search.findViewById(R.id.right_text).performClick();
        }
        // The clear button pushes the now empty text and the history to the page by script.
        search.findViewById(R.id.clear).performClick();
        shadowOf(getMainLooper()).idle();
        // The page gets the text and history as JSON text, quoted inside the script.
        String pushed = shadowOf(search.mSearchBar.getWebView()).getLastEvaluatedJavascript().replace("\\", "");
        // Only four are kept, newest first: 数学, the oldest, is dropped.
        assertTrue(pushed, pushed.contains("\"history\":[\"生物\",\"化学\",\"物理\",\"英语\"]"));

        // A tap on the filter drops the circle menu below the page's top bar.
        search.findViewById(R.id.filter).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The menu's list holds three items.
        assertEquals(3, ((RecyclerView) menu.getContentView()).getAdapter().getItemCount());
    }

    @Test
    public void reboundRowsShowTheirOwnPlaceDividerAndCheckMark() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        List<ScheduleEntity> schedules = new ArrayList<>();
        // Places cover a value, null and empty. The same view holder is rebound so that stale text
        // or visibility from an earlier row would show.
        for (String place : new String[]{"A101", null, ""}) {
            ScheduleEntity schedule = new ScheduleEntity();
            schedule.setPlace(place);
            schedules.add(schedule);
        }
        RecyclerView.Adapter adapter = new CalendarScheduleItemAdapter(context, schedules);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
        TextView location = row.itemView.findViewById(R.id.tv_schedule_location);
        adapter.onBindViewHolder(row, 0);
        // Row 2, the last of three, must clear the A101 left by row 0 and hide the divider.
        adapter.onBindViewHolder(row, 2);
        assertEquals("", location.getText().toString());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.ll_divider).getVisibility());
        adapter.onBindViewHolder(row, 0);
        // Row 1, whose place is null, must also clear the text, and shows the divider again.
        adapter.onBindViewHolder(row, 1);
        assertEquals("", location.getText().toString());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.ll_divider).getVisibility());

        // A picker cell that showed the camera shows the check mark again for a picture.
        ArrayList<Image> images = new ArrayList<>();
        // The first cell's path is camera, then a picture. Rebinding the same cell checks that the
        // check icon comes back.
        for (String path : new String[]{"camera", "/sdcard/a.jpg"}) {
            Image image = new Image();
            image.path = path;
            images.add(image);
        }
        // The click listener does nothing; only the binding is under test.
        adapter = new CustomImageSelectRAdapter(context, images, position -> { });
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(cell, 0);
        adapter.onBindViewHolder(cell, 1);
        assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.image_check_icon).getVisibility());
    }

    @Test
    public void introducePagerShowsItsPagesWithTheirImages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<View> pages = Arrays.asList(new View(activity), new View(activity));
        IntroduceAdapter adapter = new IntroduceAdapter(pages);
        adapter.imageResIds = new int[]{R.drawable.guide_background, R.drawable.image_placeholder};
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        // ViewPager keeps one page beyond the current one by default, so both pages are attached
        // after idling.
        pager.setAdapter(adapter);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, pager.getChildCount());
        // Page 1's background comes from the second image id.
        assertTrue(pages.get(1).getParent() == pager && pages.get(1).getBackground() != null);
    }

    /**
     * A web page container at the level every screen of the app opens its pages with.
     */
    private static WebViewActivity page() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("container_level", 10);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * Hands a page's bridge call, with a success callback, to the container's web view as the
     * page's prompt() would.
     */
    private static void call(Activity container, String module, String method, String params) {
        WebView webView = webView(container);
        // params goes through Gson as a Java string, so it arrives in the message as a quoted,
        // escaped JSON string. The second parameter names the success callback.
        String message = "{\"id\":1,\"module\":\"" + module + "\",\"method\":\"" + method + "\",\"parameters\":[{\"type\":6,\"value\":"
                + new Gson().toJson(params) + "},{\"name\":\"success\",\"type\":7,\"value\":\"done\"}]}";
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), message, "", new JsPromptResult(r -> { }));
        // Modules may post their dialogs and callbacks to the main thread, so the looper is idled
        // before the test looks for them.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The script the success callback ran in the page.
     */
    private static String result(Activity container) {
        // Idling first lets any posted callback run before its script is read.
        shadowOf(getMainLooper()).idle();
        return shadowOf(webView(container)).getLastLoadedUrl();
    }

    private static WebView webView(Activity container) {
        // The container's web view is the first child of its main_container.
        return (WebView) ((ViewGroup) container.findViewById(R.id.main_container)).getChildAt(0);
    }

    private static List<NumberPicker> wheels(Dialog dialog) {
        List<NumberPicker> found = new ArrayList<>();
        // Wheels are gathered in depth-first order, and the tests read them as first, second and
        // third columns.
        collect(dialog.getWindow().getDecorView(), found, NumberPicker.class, null);
        return found;
    }

    private static void click(Dialog dialog, String text) {
        List<TextView> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), found, TextView.class, text);
        // The first visible TextView whose text is exactly the label is used. A label may sit
        // inside a clickable row, so parents are climbed until one has a click listener.
        View target = found.get(0);
        while (!target.hasOnClickListeners()) {
            target = (View) target.getParent();
        }
        target.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static <T extends View> void collect(View view, List<T> found, Class<T> type, String text) {
        // Only the view's own visibility is checked, so children of a hidden parent can still be
        // collected. The TextView cast applies only when a text is given, which the callers pair
        // with TextView.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE
                && (text == null || text.equals(((TextView) view).getText().toString()))) {
            found.add(type.cast(view));
        }
        // A NumberPicker's own children are not searched, so its inner text field is never
        // collected as a wheel or a label.
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found, type, text);
            }
        }
    }

    private static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // A down and an up 50ms apart at the same point make a single tap, and idling afterwards
        // runs whatever the click posted.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }
}
