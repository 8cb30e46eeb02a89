// Stand-in for SuperCalendar's pager adapter (the month calendar library is not served by any registry).
package com.ldf.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Endless months over three reused pages (position % 3). Position p shows the current month
 * moved by p - MonthPager.CURRENT_DAY_INDEX months. The selected day is shared by all pages.
 */
public class CalendarViewAdapter extends PagerAdapter {

    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }

    private final ArrayList<Calendar> calendars = new ArrayList<>();
    private final CalendarDate currentMonth = new CalendarDate().modifyMonth(0);
    private CalendarDate selectedDate = new CalendarDate();
    private OnCalendarTypeChanged onCalendarTypeChangedListener;

    /**
     * calendarType is never read, and the type-change listener is never called, so every page
     * stays a month grid; the library's adapter can start in, and switch to, a one-week view.
     */
    public CalendarViewAdapter(Context context, OnSelectDateListener listener, CalendarAttr.CalendarType calendarType,
                               CalendarAttr.WeekArrayType weekArrayType, IDayRenderer dayRenderer) {
        for (int i = 0; i < 3; i++) {
            calendars.add(new Calendar(context, this, listener, weekArrayType, i == 0 ? dayRenderer : dayRenderer.copy()));
        }
    }

    public ArrayList<Calendar> getPagers() {
        return calendars;
    }

    public CalendarDate getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(CalendarDate date) {
        selectedDate = date;
        for (Calendar calendar : calendars) {
            calendar.invalidate();
        }
    }

    public void setMarkData(HashMap<String, String> markData) {
        Utils.setMarkData(markData);
        setSelectedDate(selectedDate);
    }

    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged listener) {
        onCalendarTypeChangedListener = listener;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Calendar calendar = calendars.get(position % 3);
        calendar.setTag(position);
        calendar.setSeedDate(currentMonth.modifyMonth(position - MonthPager.CURRENT_DAY_INDEX));
        if (calendar.getParent() == null) {
            container.addView(calendar);
        }
        return calendar;
    }

    /** A page that was already reused for another position stays in place. */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Calendar calendar = (Calendar) object;
        if (Integer.valueOf(position).equals(calendar.getTag())) {
            container.removeView(calendar);
        }
    }
}
