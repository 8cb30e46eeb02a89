/*
 * Shows a timetable one week at a time and keeps it in step with the curriculum, courses and
 * schedules that SchedulePresenter delivers through the ScheduleContract.View callbacks.
 * setCurriculum builds the week list and positions the WeekView, showCourses replaces
 * weekViewEvents, and showSchedules appends to that list; the WeekView reads the list back through
 * onMonthChange after each notifyDatasetChanged. Picking a week in the horizontal list moves the
 * WeekView by the difference from currentWeek. Tapping an event collects the matching courses and
 * schedules into a JSON array for CourseDetailActivity. The menu and prompts open WebViewActivity
 * pages whose top-bar settings are stored in TopBarConfigs under a timestamp key sent in the
 * intent.
 */
package com.brilaria.schedule.presentation.scenes.schedule;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alamkanak.weekview.WeekView;
import com.tencent.stat.StatService;
import com.brilaria.schedule.R;
import com.brilaria.schedule.app.AppApplication;
import com.brilaria.schedule.data.entity.CalendarEntity;
import com.brilaria.schedule.data.entity.CourseEntity;
import com.brilaria.schedule.data.entity.CurriculumEntity;
import com.brilaria.schedule.data.entity.ScheduleEntity;
import com.brilaria.schedule.modules.CurriculumModule;
import com.brilaria.schedule.presentation.adapter.WeekItemAdapter;
import com.brilaria.schedule.presentation.base.BaseActivity;
import com.brilaria.schedule.presentation.scenes.common.WebViewActivity;
import com.brilaria.schedule.presentation.widget.SpaceItemDecoration;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.AppConstants;
import io.reactivex.Observer;
import unnamed.ScheduleContract;
import unnamed.ScreenUtils;
import unnamed.SchedulePresenter;
import io.reactivex.disposables.Disposable;
import unnamed.TopBarConfigs;
import unnamed.UiUtils;
import unnamed.WeekEventUtils;
import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekViewEvent;
import com.alamkanak.weekview.DateTimeInterpreter;
import unnamed.WebViewParams;

/**
 * Main timetable screen. It keeps the selected week, the week list and the events in sync with the
 * curriculum, courses and schedules that the presenter delivers through the ScheduleContract.View
 * callbacks.
 */
public class ScheduleActivity extends BaseActivity implements MonthLoader.MonthChangeListener,
        DateTimeInterpreter, WeekView.EventClickListener, WeekView.EventLongPressListener, ScheduleContract.View {

    @BindView(R.id.schedule_root_ll)
    LinearLayout mRootLayout;

    @BindView(R.id.week_view)
    WeekView mWeekView;

    @BindView(R.id.week_rv)
    RecyclerView mWeekRV;

    @BindView(R.id.week_title_tv)
    TextView mWeekTitle;

    @BindView(R.id.menu_ib)
    ImageButton mMenuIB;

    @BindView(R.id.week_down_icon)
    ImageView mWeekDownIcon;

    @BindView(R.id.ll_week_view)
    LinearLayout llWeekView;

    /**
     * One-based week the WeekView and title show; it stays 0 until setCurriculum sets it. Week
     * clicks move the WeekView relative to this value, and refreshWeekViewDate offsets from the
     * first Monday by it.
     */
    private int currentWeek = 0;
    /**
     * Built in setCurriculum; selectWeek and week clicks use it, so they only work after a
     * curriculum with a first Monday has been applied.
     */
    private WeekItemAdapter weekAdapter;
    /**
     * Mirrors whether mWeekRV is visible; it starts false to match setupWeekList hiding the list.
     */
    private boolean weekExpanded = false;
    /**
     * Cleared by the first showEmpty or by the first setCurriculum that gets past the first-Monday
     * check, and never set back. The no-curriculum prompt and the overdue prompt only appear while
     * it is still true.
     */
    private boolean firstLoad = true;
    /**
     * One thirteenth of the screen width in pixels, for example 1080 / 13 = 83 with integer
     * division; used for week list spacing and passed to WeekItemAdapter.
     */
    private int dayColumnWidth;
    private Dialog loadingDialog;
    private TimeChangeReceiver timeChangeReceiver;
    /**
     * The same list is returned for every month the WeekView asks for, so it must hold all events
     * of the current curriculum.
     */
    private List<WeekViewEvent> weekViewEvents;

    /**
     * Attached to llWeekView; shows or hides the week list and turns the arrow to 180 degrees when
     * open and back to 0 when closed.
     */
    private View.OnClickListener weekToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (weekExpanded) {
                mWeekRV.setVisibility(View.GONE);
                mWeekDownIcon.animate().rotation(0);
            } else {
                mWeekRV.setVisibility(View.VISIBLE);
                mWeekDownIcon.animate().rotation(180);
            }

            weekExpanded = !weekExpanded;
        }
    };

    /**
     * Set while a showCurriculumDialog dialog is open so a second request is dropped; only the
     * dialog's positive or negative button clears it.
     */
    private boolean dialogShowing = false;

    private SchedulePresenter presenter;
    /**
     * These lists are static, so they are shared by every instance and read by openCourseDetail.
     * onDestroy resets curriculum and courseList to null.
     */
    public static CurriculumEntity curriculum;
    public static List<CourseEntity> courseList;
    public static List<ScheduleEntity> scheduleList;
    /**
     * Id of the curriculum setCurriculum last applied. When the same id arrives again, currentWeek
     * keeps the user's chosen week instead of jumping to today's week.
     */
    public String curriculumId;

    /**
     * With a curriculum, the date is first Monday plus (currentWeek - 1) weeks. For example, week
     * 3 gives first Monday + 14 days, and week 0 gives the week before the first Monday. Without a
     * curriculum or its first Monday, the date is the Monday of the current week.
     */
    private void refreshWeekViewDate() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        if (curriculum != null && curriculum.getFirstMondayDate() != null) {
            Date firstMonday = curriculum.getFirstMondayDate();
            calendar.setTime(firstMonday);
            // WEEK_OF_YEAR moves by whole weeks from the first Monday, so the day of week stays
            // Monday.
            calendar.add(Calendar.WEEK_OF_YEAR, currentWeek - 1);
        } else {
            Date today = new Date();
            calendar.setTime(today);
            // The week number is read before the day is changed, and both fields are then set so
            // Calendar resolves the Monday inside that same Monday-first week.
            int todayWeek = calendar.get(Calendar.WEEK_OF_YEAR);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            calendar.set(Calendar.WEEK_OF_YEAR, todayWeek);
        }

        mWeekView.goToDate(calendar);
    }

    @Override
    protected void initViews() {
        // The screen is split into 13 equal columns.
        dayColumnWidth = ScreenUtils.getScreenWidth(this) / 13;
        weekViewEvents = new ArrayList<>();
        // The presenter is attached before reload so its callbacks reach this view. The curriculum
        // observer is installed before any event can arrive.
        presenter = SchedulePresenter.create();
        presenter.attachView(this);
        subscribeCurriculum();

        // weeks
        setupWeekList();

        // week view
        mWeekView.setOnEventClickListener(this);
        // With this listener the WeekView asks onMonthChange for its events; the other setters
        // route taps, long presses and label text to this class.
        mWeekView.setMonthChangeListener(this);
        mWeekView.setEventLongPressListener(this);
        mWeekView.setDateTimeInterpreter(this);

        Date now = new Date();
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(now);
        // Current time as a fractional hour, less 0.2 hour (12 minutes), so the present sits a
        // little below the top edge. For example 14:30 gives 14 + 30/60.0 - 0.2 = 14.3.
        double currentHour = nowCalendar.get(Calendar.HOUR_OF_DAY) + nowCalendar.get(Calendar.MINUTE)/60.0 - 0.2;
        mWeekView.goToHour(currentHour);

        // Starts the presenter's load; the loading dialog shown next is dismissed in showCourses,
        // showEmpty or hideLoading.
        presenter.reload();

        loadingDialog = UiUtils.showLoadingDialog(this);

        // receive time change
        IntentFilter intentFilter = new IntentFilter();
        // ACTION_TIME_TICK arrives each minute but matches no case in TimeChangeReceiver; only
        // clock and time zone changes reposition the view.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeChangeReceiver = new TimeChangeReceiver();
        // Registered here and unregistered in onDestroy.
        registerReceiver(timeChangeReceiver, intentFilter);
    }

    private void subscribeCurriculum() {
        // The observer is kept in a static field of CurriculumModule, which onDestroy resets to
        // null. Each item passed to onNext is cast to CurriculumEvent.
        CurriculumModule.mCurriculumObserver = new Observer() {
            @Override
            public void onNext(Object o) {
                handleCurriculumEvent((CurriculumModule.CurriculumEvent) o);
            }

            public void handleCurriculumEvent(CurriculumModule.CurriculumEvent curriculumEvent) {
                switch (curriculumEvent) {
                    // For a create event the import prompt is offered and reload runs at once,
                    // without a loading dialog.
                    case create:
                        showCurriculumDialog(
                                getResources().getString(R.string.schedule_create_new_curriculum),
                                getResources().getString(R.string.schedule_import_curriculum),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        openImportCourse();
                                        dialog.dismiss();
                                    }
                                }
                        );
                        presenter.reload();
                        break;
                    case reload:
                        // A reload event shows a fresh loading dialog first, so the next presenter
                        // callback has one to dismiss.
                        loadingDialog = UiUtils.showLoadingDialog(ScheduleActivity.this);
                        presenter.reload();
                        break;
                }
            }

            // Errors, subscriptions and completion are ignored; the observer only reacts to
            // onNext.
            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onSubscribe(Disposable subscription) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void setupWeekList() {
        mWeekRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Gap between week items is four fifths of a day column, in integer math: 83 * 4 / 5 = 66
        // pixels.
        mWeekRV.addItemDecoration(new SpaceItemDecoration(dayColumnWidth * 4/5, SpaceItemDecoration.Direction.horizontal));
        // SnapHelper.attachToRecyclerView throws IllegalStateException when a fling listener is
        // already set, so any listener is cleared first.
        mWeekRV.setOnFlingListener(null);
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(mWeekRV);
        // The week list starts collapsed; weekToggleListener opens it.
        mWeekRV.setVisibility(View.GONE);

        llWeekView.setOnClickListener(weekToggleListener);

        mMenuIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
    }

    private void selectWeek(int week) {
        // Weeks are one-based and adapter positions zero-based, so week 3 selects position 2. The
        // title then reads like "第3周".
        mWeekRV.scrollToPosition(week - 1);
        weekAdapter.setSelectedPosition(week - 1);

        String title = "第" + week + "周";
        mWeekTitle.setText(title);
    }

    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        // The year and month are not used; the full event list is returned for every request.
        return weekViewEvents;
    }

    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {
        openCourseDetail(event);
    }

    @Override
    public void onEventLongPress(WeekViewEvent event, RectF eventRect) {
        openCourseDetail(event);
    }

    /**
     * For each event that WeekEventUtils.matches with the tapped one, adds the first course with
     * the same id and then the first schedule with the same id. The first flag places commas
     * between objects, so no match yields "[]". Every value is written as a JSON string, text
     * fields go through jsonText, and the static courseList and curriculum must be set.
     */
    private void openCourseDetail(WeekViewEvent clickedEvent) {
        StringBuilder detailJson = new StringBuilder("[");
        boolean first = true;
        for (WeekViewEvent event : weekViewEvents) {
            if (WeekEventUtils.matches(event, clickedEvent)) {
                for (CourseEntity course : courseList) {
                    if (!course.getId().equals(event.getId()))
                        continue;
                    if (first) {
                        first = false;
                    } else {
                        detailJson.append(",");
                    }

                    detailJson.append("{");
                    detailJson.append("\"type\":\"course\",");
                    detailJson.append("\"id\":\"");
                    detailJson.append(course.getId());
                    detailJson.append("\",");

                    detailJson.append("\"course_id\":\"");
                    detailJson.append(course.getCourseId());
                    detailJson.append("\",");

                    detailJson.append("\"course_name\":\"");
                    detailJson.append(jsonText(course.getCourseName()));
                    detailJson.append("\",");

                    detailJson.append("\"week\":\"");
                    detailJson.append(course.getWeek());
                    detailJson.append("\",");

                    detailJson.append("\"weekday\":\"");
                    detailJson.append(course.getWeekday());
                    detailJson.append("\",");

                    detailJson.append("\"start_section\":\"");
                    detailJson.append(course.getStartSection());
                    detailJson.append("\",");

                    detailJson.append("\"end_section\":\"");
                    detailJson.append(course.getEndSection());
                    detailJson.append("\",");

                    detailJson.append("\"place\":\"");
                    detailJson.append(jsonText(course.getPlace()));
                    detailJson.append("\",");

                    detailJson.append("\"teacher\":\"");
                    detailJson.append(jsonText(course.getTeacher()));
                    detailJson.append("\",");

                    detailJson.append("\"max_week_count\":\"");
                    // The week count and section count come from the static curriculum, so every
                    // course object carries the same two values.
                    detailJson.append(ScheduleActivity.curriculum.getMaxWeekCount());
                    detailJson.append("\",");

                    detailJson.append("\"section_count\":\"");
                    detailJson.append(ScheduleActivity.curriculum.getSections().size());
                    detailJson.append("\"");

                    detailJson.append("}");
                    // Stops after the first course with this id, so each matching event adds at
                    // most one course object.
                    break;
                }

                // Without loaded schedules the schedule search is skipped for this event.
                if (scheduleList == null || scheduleList.size() <= 0) {
                    continue;
                }

                for (ScheduleEntity scheduleEntity : scheduleList) {
                    if (!scheduleEntity.getId().equals(event.getId())) {
                        continue;
                    }

                    if (first) {
                        first = false;
                    } else {
                        detailJson.append(",");
                    }

                    detailJson.append("{");
                    detailJson.append("\"type\":\"schedule\",");
                    detailJson.append("\"id\":\"");
                    detailJson.append(scheduleEntity.getId());
                    detailJson.append("\",");

                    detailJson.append("\"course_id\":\"");
                    detailJson.append(scheduleEntity.getId());
                    detailJson.append("\",");

                    detailJson.append("\"course_name\":\"");
                    detailJson.append(jsonText(scheduleEntity.getTitle()));
                    detailJson.append("\",");

                    detailJson.append("\"place\":\"");
                    detailJson.append(jsonText(scheduleEntity.getPlace()));
                    detailJson.append("\"");

                    detailJson.append("}");
                    break;
                }
            }
        }
        detailJson.append("]");

        Intent intent = new Intent(this, CourseDetailActivity.class);
        // The array travels as a plain string extra under the key course_detail.
        intent.putExtra("course_detail", detailJson.toString());
        startActivity(intent);
    }

    /**
     * The value as the inside of a JSON string, with quotes and backslashes escaped.
     */
    private static String jsonText(String value) {
        // String.valueOf turns null into the text null. JSONObject.quote adds the surrounding
        // quotes and escapes, which substring then strips: a"b becomes "a\"b" and then a\"b.
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

    @Override
    public String getWeekdayLabel(Calendar date) {
        // Formats the short weekday name in the simplified Chinese locale and keeps only the
        // character at index 1 as the column label.
        String weekday = new SimpleDateFormat("EEE", Locale.SIMPLIFIED_CHINESE).
                format(date.getTime()).toUpperCase();
        return String.valueOf(weekday.charAt(1));
    }

    @Override
    public String getDayLabel(Calendar date) {
        // Day of the month without a leading zero, for example 7 rather than 07.
        return new SimpleDateFormat("d", Locale.SIMPLIFIED_CHINESE).format(date.getTime());
    }

    @Override
    public String getHourLabel(int hour) {
        // Hour and minute are set on today's date and only the time is formatted, so hour 9 gives
        // 09:00. If formatting throws, the label is an empty string.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, 0);

        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE);
            return dateFormatter.format(time.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public void setCurriculum(CurriculumEntity curriculum) {
        if (curriculum != null) {
            // Stores into the static field shared with openCourseDetail and refreshWeekViewDate.
            this.curriculum = curriculum;
            int maxWeek = curriculum.getMaxWeekCount();
            Date firstMonday = curriculum.getFirstMondayDate();
            // Without a first Monday the method stops after a toast, before the week list is built
            // or firstLoad is cleared.
            if (firstMonday == null) {
                Toast.makeText(this, "课表数据错误", Toast.LENGTH_SHORT).show();
                return;
            }

            // All three values are in seconds since the epoch; end lies maxWeek weeks after the
            // first Monday, for example 20 weeks adds 12,096,000 seconds.
            long start = firstMonday.getTime()/1000, end = start + maxWeek * 7 * 24 * 60 * 60, current = System.currentTimeMillis()/1000;
            int todayWeek;
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.setTime(firstMonday);
            // Snaps to the Monday of the week that holds the first Monday date.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

            // Before the term starts, todayWeek -1 is passed to the adapter, week 1 is selected
            // and the view shows the first week.
            if (current < start) {
                // 学期未开始
                firstLoad = false;
                todayWeek = -1;
                currentWeek = 1;
                maxWeek = curriculum.getMaxWeekCount();

                mWeekView.goToDate(calendar);
            } else {
                // Whole weeks since the first Monday, e.g. 30 days gives 30 / 7 + 1 = week 5.
                todayWeek = (int) ((current - start) / (7 * 24 * 60 * 60)) + 1;
                // A new or different curriculum jumps to today's week; the same curriculum keeps
                // the week the user picked.
                if (!curriculum.getId().equals(curriculumId)) {
                    currentWeek = todayWeek;
                }

                // Cloned so that calendar itself stays on the first Monday.
                Calendar targetWeek = (Calendar) calendar.clone();

                // 设置第一行周历上的日期
                targetWeek.setFirstDayOfWeek(Calendar.MONDAY);
                targetWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                // Week 5, for example, is the first Monday plus 4 weeks.
                targetWeek.add(Calendar.WEEK_OF_YEAR, currentWeek - 1);
                mWeekView.goToDate(targetWeek);

                // While the term runs the list shows every week of the curriculum.
                if (end >= current) {
                    // 本学期尚未结束
                    maxWeek = curriculum.getMaxWeekCount();
                } else {
                    // 本学期已经结束，检查是否存在新课表
                    CalendarEntity calendarEntity = AppApplication.getCurrentUser().getCalendar();
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat
                            dateFormat = new SimpleDateFormat("yyyy/MM/dd");

                    if (calendarEntity != null) {
                        try {
                            Date firstMondayCalendar = dateFormat.parse(calendarEntity.getFirstMonday());
                            if (firstMondayCalendar.getTime() > firstMonday.getTime() && firstLoad) {
                                showCurriculumDialog(
                                        getResources().getString(R.string.schedule_curriculum_overdue),
                                        getResources().getString(R.string.schedule_create_curriculum),
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                openCreateCurriculum();
                                                dialog.dismiss();
                                            }
                                        }
                                );
                            }
                        } catch (ParseException pe) {
                            pe.printStackTrace();
                        }
                    }
                    // Once the term is over the list grows to today's week, so 23 weeks into a
                    // 20-week term shows 23 items.
                    maxWeek = todayWeek;
                }

                firstLoad = false;
            }

            // The adapter is rebuilt on each call with maxWeek items, today's week and the column
            // width.
            weekAdapter = new WeekItemAdapter(this, maxWeek, todayWeek, dayColumnWidth, new WeekItemAdapter.OnWeekClickListener() {
                @Override
                public void onWeekClick(int position) {
                    // position is zero-based, so the value passed is the new week minus the old
                    // one. For example, moving from week 3 to position 5 (week 6) passes 3.
                    mWeekView.moveWeeks(position + 1 - currentWeek);
                    currentWeek = position + 1;
                    String title = "第" + currentWeek + "周";
                    mWeekTitle.setText(title);
                }
            });
            mWeekRV.setAdapter(weekAdapter);
            // Selects and titles the week before curriculumId is updated, so the next call can
            // compare against this curriculum.
            selectWeek(currentWeek);
            curriculumId = curriculum.getId();
        } else {
            showEmpty();
        }
    }

    @Override
    public void showCurriculumList(List<CurriculumEntity> curriculumList) {

    }

    @Override
    public void showCourses(List<CourseEntity> courseList) {
        // The loading dialog is closed whatever the result.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // A null list leaves courseList and weekViewEvents unchanged.
        if (courseList == null) {
            hideLoading();
        } else if (curriculum != null) {
            // The list replaces the static courseList, and the event list is rebuilt from scratch,
            // which drops any schedule events added earlier.
            this.courseList = courseList;
            this.weekViewEvents = new ArrayList<>();

            for (CourseEntity course : courseList) {
                // Each course expands into one or more events using the curriculum's weeks and
                // sections.
                List<WeekViewEvent> events = course.toWeekViewEvents(curriculum);
                this.weekViewEvents.addAll(events);
            }

            // Makes the WeekView call onMonthChange again to pick up the new list.
            mWeekView.notifyDatasetChanged();
        } else {
            // Without a curriculum the view is cleared to an empty event list.
            weekViewEvents = new ArrayList<>();
            mWeekView.notifyDatasetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showSchedules(List<ScheduleEntity> scheduleList) {
        // Events are appended to the list showCourses last built; a null list changes nothing. A
        // later showCourses replaces the list and drops them.
        if (scheduleList != null) {
            this.scheduleList = scheduleList;
            for (ScheduleEntity scheduleEntity : scheduleList) {
                List<WeekViewEvent> events = scheduleEntity.toWeekViewEvents(curriculum);
                this.weekViewEvents.addAll(events);
            }

            mWeekView.notifyDatasetChanged();
        }
    }

    @Override
    public void showEmpty() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Moves the view to a date even when no curriculum is set; refreshWeekViewDate falls back
        // to this week's Monday.
        refreshWeekViewDate();
        mWeekTitle.setClickable(false);

        // The no-curriculum prompt appears only while firstLoad is still true.
        if (firstLoad) {
            firstLoad = false;
            showCurriculumDialog(
                    getResources().getString(R.string.schedule_no_curriculum),
                    getResources().getString(R.string.schedule_create_curriculum),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            openCreateCurriculum();
                            dialog.dismiss();
                        }
                    }
            );
        }
    }

    /**
     * Only dismisses when a dialog exists and is showing, so repeated calls are harmless.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Drops the request while another such dialog is open. The dialog cannot be cancelled by back
     * or outside taps, so one of its two buttons always runs and clears dialogShowing. The
     * positive button runs the caller's callback first, which dismisses the dialog itself.
     */
    private void showCurriculumDialog(String title, String confirmStr, MaterialDialog.SingleButtonCallback callback) {
        if (dialogShowing) {
            return;
        } else {
            dialogShowing = true;
        }

        new MaterialDialog.Builder(this)
                .content(title)
                .positiveText(confirmStr)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        callback.onClick(dialog, which);
                        dialogShowing = false;
                    }
                })
                .negativeText("取消")
                .cancelable(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialogShowing = false;
                    }
                })
                .show();
    }

    private void showMenu() {
        // Each menu item runs its action and then dismisses the popup.
        View view = getLayoutInflater().inflate(R.layout.widget_container_menu_schedule, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background together with outside touch lets a tap outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Opens directly below the menu button with no offset.
        popupWindow.showAsDropDown(mMenuIB, 0, 0);
        popupWindow.update();

        TextView addClassView = (TextView) view.findViewById(R.id.add_class_tv);
        TextView createSyllabusView = (TextView) view.findViewById(R.id.create_syllabus_tv);
        TextView importClassView = (TextView) view.findViewById(R.id.import_class_tv);
        TextView myClassView = (TextView) view.findViewById(R.id.my_class_tv);
        TextView settingView = (TextView) view.findViewById(R.id.setting);

        addClassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddCourse();
                popupWindow.dismiss();
            }
        });

        importClassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImportCourse();
                popupWindow.dismiss();
            }
        });

        createSyllabusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCreateCurriculum();
                popupWindow.dismiss();
            }
        });

        myClassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ScheduleActivity.this, MySyllabusActivity.class));
                popupWindow.dismiss();

                // The custom event is sent after the new screen starts.
                StatService.trackCustomEvent(ScheduleActivity.this, "all_curriculum");
            }
        });

        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Opens the import page in WebViewActivity with the app's HTTP headers. The top-bar settings
     * are stored in TopBarConfigs under a key from the current milliseconds, and that key goes in
     * the intent as top_bar_key for the web screen to find them.
     */
    private void openImportCourse() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", AppConstants.IMPORT_COURSE_URL);
        intent.putExtra("http_headers", UiUtils.getHttpHeaders());
        intent.putExtra("page_type", false);
        intent.putExtra("container_level", 10);

        String importKey = String.valueOf(System.currentTimeMillis());
        intent.putExtra("top_bar_key", importKey);
        WebViewParams webViewParams = new WebViewParams.WebViewParamsBuilder();
        webViewParams.putString("left_icon", "back");
        webViewParams.putString("title", "导入课程");
        TopBarConfigs.putConfig(importKey, webViewParams);

        StatService.trackCustomEvent(this, "import_course");
        startActivity(intent);
    }

    private void openCreateCurriculum() {
        // The presenter syncs the calendar before the create page opens.
        presenter.syncCalendar();

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", AppConstants.CREATE_CURRICULUM_URL);
        intent.putExtra("page_type", false);
        intent.putExtra("container_level", 10);

        String createKey = String.valueOf(System.currentTimeMillis());
        intent.putExtra("top_bar_key", createKey);
        WebViewParams webViewParams = new WebViewParams.WebViewParamsBuilder();
        webViewParams.putString("left_icon", "back");
        webViewParams.putString("title", "创建课表");
        webViewParams.putString("right_text", "完成");
        webViewParams.putString("right_text_color", "#2f91ff");
        TopBarConfigs.putConfig(createKey, webViewParams);

        StatService.trackCustomEvent(this, "create_curriculum");
        startActivity(intent);
    }

    /**
     * Uses a left text button and a right add button instead of a back icon, under the same
     * timestamp-key scheme as the other pages.
     */
    private void openAddCourse() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", AppConstants.ADD_COURSE_URL);
        intent.putExtra("page_type", false);
        intent.putExtra("container_level", 10);

        String createKey = String.valueOf(System.currentTimeMillis());
        intent.putExtra("top_bar_key", createKey);
        WebViewParams webViewParams = new WebViewParams.WebViewParamsBuilder();
        webViewParams.putString("left_text", "取消");
        webViewParams.putString("title", "添加课程");
        webViewParams.putString("right_text", "添加");
        webViewParams.putString("right_text_color", "#2f91ff");
        TopBarConfigs.putConfig(createKey, webViewParams);

        StatService.trackCustomEvent(this, "add_course");
        startActivity(intent);
    }

    /**
     * Settings page with a back icon and title only.
     */
    private void openSettings() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", AppConstants.SETTING_URL);
        intent.putExtra("page_type", false);
        intent.putExtra("container_level", 10);

        String createKey = String.valueOf(System.currentTimeMillis());
        intent.putExtra("top_bar_key", createKey);
        WebViewParams webViewParams = new WebViewParams.WebViewParamsBuilder();
        webViewParams.putString("left_icon", "back");
        webViewParams.putString("title", "设置");
        TopBarConfigs.putConfig(createKey, webViewParams);

        StatService.trackCustomEvent(this, "setting");
        startActivity(intent);
    }

    /**
     * ButterKnife binds this to clicks on second_ib.
     */
    @OnClick(R.id.second_ib)
    void toSyllabus() {
        startActivity(new Intent(this, SyllabusActivity.class));
        StatService.trackCustomEvent(this, "open_syllabus");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter and clears the static observer so neither calls back into this
        // destroyed activity.
        presenter.removeView(this);
        CurriculumModule.mCurriculumObserver = null;
        curriculum = null;
        courseList = null;
        // Pairs with the registration in initViews.
        unregisterReceiver(timeChangeReceiver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schedule;
    }

    /**
     * Clock and time zone changes re-run refreshWeekViewDate so the view moves to the week that
     * now applies.
     */
    class TimeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_TIME_CHANGED:
                    refreshWeekViewDate();
                    break;
                case Intent.ACTION_TIMEZONE_CHANGED:
                    refreshWeekViewDate();
                    break;
            }
        }
    }
}
