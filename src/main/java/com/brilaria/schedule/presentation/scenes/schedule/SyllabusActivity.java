/*
 * Shows the current user's curriculum as a weekly syllabus grid with Chinese day labels. initViews
 * attaches a SchedulePresenter and fills the grid from one of three sources: a curriculum id
 * passed in the intent, the curriculum and courses held on ScheduleActivity, or a presenter
 * reload. The ScheduleContract.View callbacks setCurriculum and showCourses store the data.
 * showCourses turns each course into grid events against the stored curriculum, and onMonthChange
 * hands that list back to the grid, so setCurriculum has to run first. The presenter is detached
 * in onDestroy.
 */
package com.brilaria.schedule.presentation.scenes.schedule;

import android.graphics.RectF;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alamkanak.syllabusview.SyllabusView;
import com.brilaria.schedule.R;
import com.brilaria.schedule.app.AppApplication;
import com.brilaria.schedule.data.entity.CalendarEntity;
import com.brilaria.schedule.data.entity.CourseEntity;
import com.brilaria.schedule.data.entity.CurriculumEntity;
import com.brilaria.schedule.data.entity.ScheduleEntity;
import com.brilaria.schedule.presentation.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import unnamed.DaoSessionHolder;
import com.alamkanak.weekview.DateTimeInterpreter;
import unnamed.SchedulePresenter;
import unnamed.ScheduleContract;
import com.alamkanak.syllabusview.SyllabusViewEvent;
import com.alamkanak.weekview.MonthLoader;

public class SyllabusActivity extends BaseActivity
    implements DateTimeInterpreter, MonthLoader.MonthChangeListener, SyllabusView.EventClickListener,
    SyllabusView.EventLongPressListener, ScheduleContract.View {
  private SchedulePresenter presenter;
  private List<CourseEntity> courses;
  private CurriculumEntity curriculum;
  private CalendarEntity calendar;
  /**
   * Replaced, not appended to, by showCourses. It starts empty so the grid has a list to read
   * before data arrives.
   */
  private List<SyllabusViewEvent> events;

  @BindView(R.id.syllabus_view)
  SyllabusView mSyllabusView; // 课表
  @BindView(R.id.week_title_tv)
  TextView mWeekTitleTV; // 课程表名称
  @Override
  protected int getLayoutId() {
    return R.layout.activity_syllabus;
  }

  @Override
  protected void initViews() {
    events = new ArrayList<>();
    presenter = SchedulePresenter.create();
    // Attached before either reload call below so the presenter's results have a view to reach.
    // onDestroy removes it.
    presenter.attachView(this);
    calendar = AppApplication.getCurrentUser().getCalendar();

    mSyllabusView.setOnEventClickListener(this);
    mSyllabusView.setMonthChangeListener(this);
    mSyllabusView.setEventLongPressListener(this);
    mSyllabusView.setDateTimeInterpreter(this); // 设置新的日期解释器

    // With an explicit curriculum id, that id becomes the user's current curriculum, is saved and
    // the presenter reloads to show it. Otherwise data cached on ScheduleActivity is reused, or the
    // presenter reloads.
    String showCurriculumId = getIntent().getStringExtra("show_curriculum");
    if(showCurriculumId != null) {
      AppApplication.getCurrentUser().setNowCurriculumId(showCurriculumId);

      DaoSessionHolder.getSession().getUserEntityDao().insertOrReplace(AppApplication.getCurrentUser());
      presenter.reload();
    } else {
      if(ScheduleActivity.curriculum != null) {
        // The curriculum is set before the courses because showCourses does nothing with them
        // while curriculum is null.
        setCurriculum(ScheduleActivity.curriculum);
        showCourses(ScheduleActivity.courseList);
      } else {
        presenter.reload();
      }
    }
  }

  @Override
  public List<? extends SyllabusViewEvent> onMonthChange(int newYear, int newMonth) {
    // The same list comes back for whatever year and month is asked. Because showCourses swaps in
    // a new list, the newest one is returned after notifyDatasetChanged.
    return events;
  }
  @Override
  public void onEventClick(SyllabusViewEvent event, RectF eventRect) {
    handleEventClick(event);
  }
  @Override
  public void onEventLongPress(SyllabusViewEvent event, RectF eventRect) {
    handleEventClick(event);
  }
  private void handleEventClick(SyllabusViewEvent event) {
  }
  @Override
  public String getWeekdayLabel(Calendar date) {
    // second character of the short Chinese weekday name, e.g. 周二 -> 二
    String day = new SimpleDateFormat("EEE", Locale.SIMPLIFIED_CHINESE).format(date.getTime()).toUpperCase();
    // Needs at least two characters from the formatter, or charAt(1) throws. toUpperCase leaves
    // Chinese characters unchanged.
    return String.valueOf(day.charAt(1));
  }
  @Override
  public String getDayLabel(Calendar date) {
    return new SimpleDateFormat("d", Locale.SIMPLIFIED_CHINESE).format(date.getTime());
  }
  @Override
  public String getHourLabel(int hour) {
    // This local hides the field of the same name. Calendar is lenient by default, so reading
    // HOUR_OF_DAY back gives 9 for 9 and wraps 24 to 0.
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    calendar.set(Calendar.MINUTE, 0);
    return String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
  }

  @OnClick(R.id.syllabus_back)
  void back() { finish(); }

  @Override
  public void setCurriculum(CurriculumEntity curriculum) {
    if(curriculum != null) {
      this.curriculum = curriculum;
      mWeekTitleTV.setText(curriculum.getCurriculumName());
      // The number of sections in the curriculum becomes the grid's section count.
      mSyllabusView.setmSectionCount(curriculum.getSections().size());
    } else {
      showEmpty();
    }
  }

  @Override
  public void showCourses(List<CourseEntity> courseList) {
    if(courseList != null && curriculum != null) {
      this.courses = courseList;
      // A fresh list on each call means a repeated showCourses replaces the events instead of
      // doubling them. Each course expands into its events using the stored curriculum.
      this.events = new ArrayList<>();
      for(CourseEntity course : courses) {
        events.addAll(course.toSyllabusViewEvents(curriculum));
      }

      mSyllabusView.notifyDatasetChanged();
    } else {
      showNoCourses();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    presenter.removeView(this);
  }

  @Override
  public void showEmpty() {
    //TODO 展示空状态
  }

  public void showNoCourses() {
    //TODO 展示课程为空的状态
  }

  @Override
  public void showCurriculumList(List<CurriculumEntity> list) {
    //TODO 展示课表列表
  }

  @Override
  public void showSchedules(List<ScheduleEntity> scheduleList) {
    //TODO 展示日程列表
  }
}
