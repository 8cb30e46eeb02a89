// Stand-in for the SyllabusView library's view (the maker's own WeekView derivative; not served by
// any registry). It shares WeekView's drawing: a fixed Monday-first week whose rows are class sections.
package com.alamkanak.syllabusview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;

import java.util.Calendar;

public class SyllabusView extends WeekView {

    public interface EventClickListener {
        void onEventClick(SyllabusViewEvent event, RectF eventRect);
    }

    public interface EventLongPressListener {
        void onEventLongPress(SyllabusViewEvent event, RectF eventRect);
    }

    private int mSectionCount = 12;
    private EventClickListener eventClickListener;
    private EventLongPressListener eventLongPressListener;

    public SyllabusView(Context context) {
        super(context);
    }

    public SyllabusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEventClickListener(EventClickListener listener) {
        eventClickListener = listener;
    }

    public void setEventLongPressListener(EventLongPressListener listener) {
        eventLongPressListener = listener;
    }

    /** Number of class sections, one row each. */
    public void setmSectionCount(int sectionCount) {
        mSectionCount = sectionCount;
        invalidate();
    }

    @Override
    protected int getRowCount() {
        return mSectionCount;
    }

    /** Section s starts at row s - 1. */
    @Override
    protected float rowOf(Calendar time) {
        return time.get(Calendar.HOUR_OF_DAY) - 1;
    }

    @Override
    protected String getRowLabel(int row) {
        return dateTimeInterpreter.getHourLabel(row + 1);
    }

    /** The column is the weekday, Monday first, whatever the date. */
    @Override
    protected int columnOf(Calendar time) {
        return (time.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    @Override
    protected boolean showsDayLabel() {
        return false;
    }

    @Override
    protected void onEventTap(WeekViewEvent event, RectF rect, boolean longPress) {
        if (longPress && eventLongPressListener != null) {
            eventLongPressListener.onEventLongPress((SyllabusViewEvent) event, rect);
        } else if (!longPress && eventClickListener != null) {
            eventClickListener.onEventClick((SyllabusViewEvent) event, rect);
        }
    }
}
