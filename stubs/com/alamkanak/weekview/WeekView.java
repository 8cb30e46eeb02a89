// Stand-in for the WeekView library's timetable view. No registry serves the version the app was
// written against (String event ids, a three-label interpreter, moving by weeks, one fetch per
// refresh), so this small view does that work. SyllabusView extends it and shares its drawing.
package com.alamkanak.weekview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Seven day columns starting at the day given to goToDate, a header with two labels per day, a
 * left column of row labels, and the events of the visible days drawn over their time range.
 * Events that overlap share their column's width side by side. Scrolls vertically.
 */
public class WeekView extends View {

    public interface EventClickListener {
        void onEventClick(WeekViewEvent event, RectF eventRect);
    }

    public interface EventLongPressListener {
        void onEventLongPress(WeekViewEvent event, RectF eventRect);
    }

    private static final int COLUMNS = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final OverScroller scroller;
    protected final float headerHeight;
    protected final float labelWidth;
    protected final float rowHeight;

    private Calendar firstDay;
    private double topRow;
    private float scrollOffset;
    private List<? extends WeekViewEvent> events = new ArrayList<>();
    private final List<WeekViewEvent> placedEvents = new ArrayList<>();
    private final List<RectF> placedRects = new ArrayList<>();

    private EventClickListener eventClickListener;
    private EventLongPressListener eventLongPressListener;
    private MonthLoader.MonthChangeListener monthChangeListener;
    protected DateTimeInterpreter dateTimeInterpreter;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = 44 * density;
        labelWidth = 40 * density;
        rowHeight = 56 * density;
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        scroller = new OverScroller(context);
        firstDay = Calendar.getInstance();
        firstDay.setFirstDayOfWeek(Calendar.MONDAY);
        firstDay.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        truncate(firstDay);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only the vertical distance is used, so the columns never scroll sideways, unlike
                // the library's view, which also moves through days on a horizontal drag or fling.
                setScrollOffset(scrollOffset - distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scroller.fling(0, (int) scrollOffset, 0, (int) velocityY, 0, 0, (int) minScrollOffset(), 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return dispatchEventTap(e.getX(), e.getY(), false);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                dispatchEventTap(e.getX(), e.getY(), true);
            }
        });
    }

    public void setOnEventClickListener(EventClickListener listener) {
        eventClickListener = listener;
    }

    public void setEventLongPressListener(EventLongPressListener listener) {
        eventLongPressListener = listener;
    }

    public void setMonthChangeListener(MonthLoader.MonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setDateTimeInterpreter(DateTimeInterpreter interpreter) {
        dateTimeInterpreter = interpreter;
        invalidate();
    }

    /** Makes the given day the first of the seven columns and reloads the events. */
    public void goToDate(Calendar date) {
        firstDay = (Calendar) date.clone();
        truncate(firstDay);
        notifyDatasetChanged();
    }

    /** Moves the columns by the given number of weeks (negative goes back) and reloads. */
    public void moveWeeks(int weeks) {
        firstDay.add(Calendar.DATE, 7 * weeks);
        notifyDatasetChanged();
    }

    /** Scrolls so that the given (fractional) row is at the top of the grid. */
    public void goToHour(double hour) {
        topRow = hour;
        setScrollOffset((float) (-hour * rowHeight));
    }

    /** Asks the listener once for the events of the first visible day's month and redraws. */
    public void notifyDatasetChanged() {
        if (monthChangeListener != null) {
            // The listener gets only the month of the first visible day, unlike the library, which
            // asks for the previous, current and next months and joins their events.
            List<? extends WeekViewEvent> loaded = monthChangeListener.onMonthChange(
                    firstDay.get(Calendar.YEAR), firstDay.get(Calendar.MONTH) + 1);
            events = loaded == null ? new ArrayList<WeekViewEvent>() : loaded;
        }
        invalidate();
    }

    /** Number of rows of the grid: the hours of a day. */
    protected int getRowCount() {
        return 24;
    }

    /** Row position of a time, e.g. 8:30 is 8.5. */
    protected float rowOf(Calendar time) {
        return time.get(Calendar.HOUR_OF_DAY) + time.get(Calendar.MINUTE) / 60f;
    }

    protected String getRowLabel(int row) {
        return dateTimeInterpreter.getHourLabel(row);
    }

    /** Column (0-6) of a start time, or -1 when its day is not shown. */
    protected int columnOf(Calendar time) {
        Calendar day = (Calendar) time.clone();
        truncate(day);
        long days = Math.round((day.getTimeInMillis() - firstDay.getTimeInMillis()) / 86400000.0);
        return days >= 0 && days < COLUMNS ? (int) days : -1;
    }

    protected boolean showsDayLabel() {
        return true;
    }

    protected void onEventTap(WeekViewEvent event, RectF rect, boolean longPress) {
        if (longPress && eventLongPressListener != null) {
            eventLongPressListener.onEventLongPress(event, rect);
        } else if (!longPress && eventClickListener != null) {
            eventClickListener.onEventClick(event, rect);
        }
    }

    private boolean dispatchEventTap(float x, float y, boolean longPress) {
        if (y < headerHeight) {
            return false;
        }
        placeEvents();
        for (int i = placedRects.size() - 1; i >= 0; i--) {
            if (placedRects.get(i).contains(x, y)) {
                onEventTap(placedEvents.get(i), placedRects.get(i), longPress);
                return true;
            }
        }
        return false;
    }

    private static void truncate(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private float minScrollOffset() {
        return Math.min(0, getHeight() - headerHeight - getRowCount() * rowHeight);
    }

    private void setScrollOffset(float offset) {
        scrollOffset = Math.max(minScrollOffset(), Math.min(0, offset));
        invalidate();
    }

    private float columnWidth() {
        return (getWidth() - labelWidth) / COLUMNS;
    }

    /**
     * Computes the rectangle of every visible event. In each column, events that overlap in time
     * form a cluster; each event of a cluster takes the first free lane, and the lanes split the
     * column's width.
     */
    private void placeEvents() {
        placedEvents.clear();
        placedRects.clear();
        for (int column = 0; column < COLUMNS; column++) {
            List<WeekViewEvent> day = new ArrayList<>();
            for (WeekViewEvent event : events) {
                if (event.getStartTime() != null && event.getEndTime() != null
                        && columnOf(event.getStartTime()) == column) {
                    day.add(event);
                }
            }
            Collections.sort(day, (a, b) -> a.getStartTime().compareTo(b.getStartTime()));
            int[] lanes = new int[day.size()];
            List<Long> laneEnds = new ArrayList<>();
            long clusterEnd = Long.MIN_VALUE;
            int clusterStart = 0;
            for (int k = 0; k <= day.size(); k++) {
                long start = k < day.size() ? day.get(k).getStartTime().getTimeInMillis() : Long.MAX_VALUE;
                if (start >= clusterEnd) {
                    for (int m = clusterStart; m < k; m++) {
                        placeEvent(day.get(m), column, lanes[m], laneEnds.size());
                    }
                    clusterStart = k;
                    laneEnds.clear();
                    clusterEnd = Long.MIN_VALUE;
                }
                if (k == day.size()) {
                    break;
                }
                long end = day.get(k).getEndTime().getTimeInMillis();
                int lane = 0;
                while (lane < laneEnds.size() && laneEnds.get(lane) > start) {
                    lane++;
                }
                if (lane == laneEnds.size()) {
                    laneEnds.add(end);
                } else {
                    laneEnds.set(lane, end);
                }
                lanes[k] = lane;
                clusterEnd = Math.max(clusterEnd, end);
            }
        }
    }

    private void placeEvent(WeekViewEvent event, int column, int lane, int laneCount) {
        float laneWidth = columnWidth() / laneCount;
        float left = labelWidth + column * columnWidth() + lane * laneWidth;
        float top = headerHeight + scrollOffset + rowOf(event.getStartTime()) * rowHeight;
        float bottom = headerHeight + scrollOffset + rowOf(event.getEndTime()) * rowHeight;
        placedEvents.add(event);
        placedRects.add(new RectF(left + 1, top + 1, left + laneWidth - 1, Math.max(top + 2, bottom - 1)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        goToHour(topRow);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setScrollOffset(scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no interpreter set, nothing is drawn at all, not even the grid, unlike the library,
        // which falls back to a default interpreter.
        if (dateTimeInterpreter == null) {
            return;
        }
        float width = getWidth();
        float lineHeight = textPaint.getTextSize();
        placeEvents();

        canvas.save();
        canvas.clipRect(0, headerHeight, width, getHeight());
        paint.setColor(Color.rgb(0xe0, 0xe0, 0xe0));
        textPaint.setColor(Color.rgb(0x66, 0x66, 0x66));
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int row = 0; row < getRowCount(); row++) {
            float y = headerHeight + scrollOffset + row * rowHeight;
            canvas.drawLine(labelWidth, y, width, y, paint);
            canvas.drawText(getRowLabel(row), labelWidth / 2, y + lineHeight, textPaint);
        }
        for (int column = 0; column < COLUMNS; column++) {
            float x = labelWidth + column * columnWidth();
            canvas.drawLine(x, headerHeight, x, getHeight(), paint);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.WHITE);
        for (int i = 0; i < placedEvents.size(); i++) {
            WeekViewEvent event = placedEvents.get(i);
            RectF rect = placedRects.get(i);
            paint.setColor(event.getColor());
            canvas.drawRect(rect, paint);
            String text = event.getName() + (event.getLocation() == null ? "" : "\n@" + event.getLocation());
            int textWidth = (int) Math.max(1, rect.width() - 4);
            StaticLayout layout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
            canvas.save();
            canvas.clipRect(rect);
            canvas.translate(rect.left + 2, rect.top + 2);
            layout.draw(canvas);
            canvas.restore();
        }
        canvas.restore();

        paint.setColor(Color.rgb(0xf7, 0xf7, 0xf7));
        canvas.drawRect(0, 0, width, headerHeight, paint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        for (int column = 0; column < COLUMNS; column++) {
            Calendar day = (Calendar) firstDay.clone();
            day.add(Calendar.DATE, column);
            float x = labelWidth + (column + 0.5f) * columnWidth();
            float y = showsDayLabel() ? headerHeight / 2 - 2 : (headerHeight + lineHeight) / 2;
            canvas.drawText(dateTimeInterpreter.getWeekdayLabel(day), x, y, textPaint);
            if (showsDayLabel()) {
                canvas.drawText(dateTimeInterpreter.getDayLabel(day), x, y + lineHeight + 2, textPaint);
            }
        }
    }
}
