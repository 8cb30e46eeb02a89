/*
 * Shows a month calendar with a schedule list under it, and opens the create-schedule web page
 * from the add button. initViews fills the list with eight identical entries, sets the title to
 * the current year and month, then builds the calendar adapter, marks dates and wires up the month
 * pager. Two paths keep the year-month title in step with the calendar: the adapter's date-select
 * listener and the pager's page-selected callback. Clicks on the back and add views arrive through
 * CalendarActivity_ViewBinding.
 */
package com.brilaria.schedule.presentation.scenes.schedule;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;
import com.brilaria.schedule.R;
import com.brilaria.schedule.data.entity.ScheduleEntity;
import com.brilaria.schedule.presentation.adapter.CalendarScheduleItemAdapter;
import com.brilaria.schedule.presentation.base.BaseActivity;
import com.brilaria.schedule.presentation.scenes.common.WebViewActivity;
import com.brilaria.schedule.presentation.widget.CustomDayView;
import com.brilaria.schedule.presentation.widget.LineDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;
import com.ldf.calendar.interf.OnSelectDateListener;
import unnamed.TopBarConfigs;
import unnamed.WebViewParams;

public class CalendarActivity extends BaseActivity {

    @BindView(R.id.schedule_title_tv)
    TextView mDateTitle; //当前年月显示

    @BindView(R.id.rv_schedule)
    RecyclerView mScheduleRecyclerView;

    @BindView(R.id.schedule_view)
    MonthPager mMonthPager;

    /**
     * Replaced by the adapter's page list on every page selection and indexed with the pager
     * position modulo its size.
     */
    private ArrayList<Calendar> calendarList = new ArrayList<Calendar>();
    private CalendarViewAdapter calendarViewAdapter;
    /**
     * Starts at the pager's current-day index and follows each selected page.
     */
    private int currentPosition = MonthPager.CURRENT_DAY_INDEX; //当前视图在Pager中的位置
    private boolean isLoading = false;

    /**
     * Starts as a new CalendarDate at init and becomes the seed date of each selected page.
     */
    private CalendarDate selectedDate; //当前选中的日期

    private CalendarScheduleItemAdapter scheduleAdapter;
    private List<ScheduleEntity> scheduleList;

    /**
     * Given to the calendar adapter. Selecting a day rewrites the title, and selecting a day from
     * another month passes the position on to mMonthPager.selectOtherMonth.
     */
    private OnSelectDateListener calendarListener = new OnSelectDateListener() {
        @Override
        public void onSelectDate(CalendarDate date) {
            // 日期改变时更新页面日期显示
            mDateTitle.setText(date.getYear() + "年" + date.getMonth() + "月");
        }

        @Override
        public void onSelectOtherMonth(int position) {
            mMonthPager.selectOtherMonth(position);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void initViews() {

        // A new list is built on every call to initViews.
        scheduleList = new ArrayList<>();
        // TODO: 待替换
        for (int i = 0; i < 8; ++i) {
            ScheduleEntity entity = new ScheduleEntity();
            entity.setStartTime("18:30");
            entity.setEndTime("21:00");
            entity.setTitle("十大歌手决赛");
            scheduleList.add(entity);
        }
        mScheduleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mScheduleRecyclerView.addItemDecoration(new LineDividerItemDecoration(this));
        // The adapter is created and attached only on the first call; later calls only notify the
        // adapter that already exists.
        if (scheduleAdapter == null) {
            scheduleAdapter = new CalendarScheduleItemAdapter(this, scheduleList);
            mScheduleRecyclerView.setAdapter(scheduleAdapter);
        } else {
            scheduleAdapter.notifyDataSetChanged();
        }

        // The title is set before the calendar is built, so it shows the current month until the
        // pager reports a page.
        initDateTitle();
        initCalendarView();
    }

    /**
     * 初始化当月日期标题
     */
    private void initDateTitle() {
        //初始化当前的日期信息
        selectedDate = new CalendarDate();
        mDateTitle.setText(selectedDate.getYear() + "年"
            + selectedDate.getMonth() + "月");
    }

    /**
     * 初始化日历视图
     */
    private void initCalendarView() {
        CustomDayView customDayView = new CustomDayView(this, R.layout.widget_custom_day);
        // 创建月视图、周一开头的日历适配器，使用自定义的日历格子
        calendarViewAdapter = new CalendarViewAdapter(this, calendarListener, CalendarAttr.CalendarType.MONTH, CalendarAttr.WeekArrayType.Monday, customDayView);
        // 日历类型切换时，mScheduleRecyclerView返回顶部
        calendarViewAdapter.setOnCalendarTypeChangedListener(type -> {
            mScheduleRecyclerView.scrollToPosition(0);
        });

        // 标记的日期
        markScheduleDates();

        /**
         * 初始化月视图
         */
        initMonthPager();
    }

    /**
     * Maps date keys in year-month-day form without zero padding to a mark value and hands the map
     * to the adapter. It must run after calendarViewAdapter is created, which initCalendarView
     * ensures by calling it afterwards.
     */
    private void markScheduleDates() {
        HashMap<String, String> markedDates = new HashMap<>();
        markedDates.put("2018-2-9", "1");
        markedDates.put("2018-2-10", "1");
        markedDates.put("2018-2-11", "1");
        markedDates.put("2018-2-12", "1");
        markedDates.put("2018-2-13", "1");
        markedDates.put("2018-2-15", "1");
        calendarViewAdapter.setMarkData(markedDates);
    }

    /**
     * 初始化日历格子，并设置滑动监听
     */
    private void initMonthPager() {
        // 设置日历适配器
        mMonthPager.setAdapter(calendarViewAdapter);
        // 设置当前选中的日期
        mMonthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        // 设置PageChange时的A渐变
        mMonthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Fades each page by its distance from the centre with alpha = sqrt(1 -
                // |position|), so a page halfway off screen (0.5) gets about 0.71 and a page fully
                // off screen gets 0.
                page.setAlpha((float) Math.sqrt(1.0F - Math.abs(position)));
            }
        });
        mMonthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                /**
                 * 页面选择发生改变
                 */
                CalendarDate date = null;
                currentPosition = position;
                calendarList = calendarViewAdapter.getPagers();
                // The pager position can be larger than the adapter's page list, so it is mapped
                // onto the list with modulo; with 3 pages, position 500 maps to index 2.
                if (calendarList.get(position % calendarList.size()) != null) {
                    date = calendarList.get(position % calendarList.size()).getSeedDate();
                    selectedDate = date;
                    mDateTitle.setText(date.getYear() + "年" +
                        date.getMonth() + "月");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                /**
                 * 页面滚动时的监听
                 */
            }
        });
    }

    @OnClick(R.id.schedule_back_tv)
    void back() {
        finish();
    }

    @OnClick(R.id.add_ib)
    void createSchedule() {
        // Opens the create-schedule page in WebViewActivity at container level 10. The top bar
        // texts do not travel in the Intent: they are stored in TopBarConfigs under a key made
        // from the current time in milliseconds, and only that key is sent as top_bar_key.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", AppConstants.CREATE_SCHEDULE_URL);
        intent.putExtra("page_type", false);
        intent.putExtra("container_level", 10);
        String tag = String.valueOf(System.currentTimeMillis());
        intent.putExtra("top_bar_key", tag);

        WebViewParams params = new WebViewParams.WebViewParamsBuilder();
        params.putString("left_text", "取消");
        params.putString("title", "添加日程");
        params.putString("right_text", "添加");
        params.putString("right_text_color", "#00b7ee");

        TopBarConfigs.putConfig(tag, params);

        startActivity(intent);
    }

}
