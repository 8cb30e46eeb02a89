// Stand-in for SuperCalendar's month page (the month calendar library is not served by any registry).
package com.ldf.calendar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;

/** One month as a 6 x 7 grid of days, drawn by the day renderer. A tap selects the day. */
@SuppressLint("ViewConstructor")
public class Calendar extends View {
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final CalendarViewAdapter adapter;
    private final OnSelectDateListener listener;
    private final IDayRenderer renderer;
    private final CalendarAttr.WeekArrayType weekArrayType;
    private final GestureDetector gestureDetector;
    private CalendarDate seedDate = new CalendarDate().modifyMonth(0);

    public Calendar(Context context, CalendarViewAdapter adapter, OnSelectDateListener listener,
                    CalendarAttr.WeekArrayType weekArrayType, IDayRenderer renderer) {
        super(context);
        this.adapter = adapter;
        this.listener = listener;
        this.weekArrayType = weekArrayType;
        this.renderer = renderer;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int column = (int) (e.getX() * COLUMNS / getWidth());
                int row = (int) (e.getY() * ROWS / getHeight());
                selectCell(Math.min(row, ROWS - 1) * COLUMNS + Math.min(column, COLUMNS - 1));
                return true;
            }
        });
    }

    /** The shown month, as its first day. */
    public CalendarDate getSeedDate() {
        return seedDate;
    }

    public void setSeedDate(CalendarDate date) {
        seedDate = date.modifyMonth(0);
        invalidate();
    }

    private CalendarDate dateOfCell(int cell) {
        java.util.Calendar first = seedDate.toCalendar();
        int firstColumnDay = weekArrayType == CalendarAttr.WeekArrayType.Monday
                ? java.util.Calendar.MONDAY : java.util.Calendar.SUNDAY;
        int leading = (first.get(java.util.Calendar.DAY_OF_WEEK) - firstColumnDay + 7) % 7;
        first.add(java.util.Calendar.DATE, cell - leading);
        return new CalendarDate(first);
    }

    /** -1 before the shown month, 0 within it, +1 after it. */
    private int monthOffset(CalendarDate date) {
        int months = (date.year - seedDate.year) * 12 + date.month - seedDate.month;
        return Integer.signum(months);
    }

    private void selectCell(int cell) {
        CalendarDate date = dateOfCell(cell);
        adapter.setSelectedDate(date);
        int offset = monthOffset(date);
        if (offset != 0) {
            listener.onSelectOtherMonth(offset);
        }
        listener.onSelectDate(date);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() / COLUMNS;
        int height = getHeight() / ROWS;
        for (int cell = 0; cell < ROWS * COLUMNS; cell++) {
            CalendarDate date = dateOfCell(cell);
            int offset = monthOffset(date);
            State state = date.equals(adapter.getSelectedDate()) ? State.SELECT
                    : offset < 0 ? State.PAST_MONTH : offset > 0 ? State.NEXT_MONTH : State.CURRENT_MONTH;
            renderer.drawDay(canvas, new Day(state, date, cell / COLUMNS, cell % COLUMNS, width, height));
        }
    }
}
