// Stand-in for the picker library's time picker (the picker library is not served by any registry).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import java.util.Calendar;

/**
 * Wheels for year, month, day, hour, minute and second (those that type shows). The day wheel
 * follows the month's length and the time stays within the range.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener listener;
    Calendar startDate;
    Calendar endDate;
    Calendar date = Calendar.getInstance();
    boolean[] type = {true, true, true, false, false, false};
    String[] labels = new String[6];
    private final WheelView[] wheelViews = new WheelView[6];

    TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    void init() {
        // Only the year wheel gets the range's bounds here. Months, days and times outside the
        // range stay on their wheels, and showDate snaps the date back to the range, whereas the
        // library narrows those wheels in the first and last year.
        int firstYear = startDate == null ? 1900 : startDate.get(Calendar.YEAR);
        int lastYear = endDate == null ? 2100 : endDate.get(Calendar.YEAR);
        int[][] ranges = {{firstYear, lastYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            wheelViews[i] = type[i] ? addWheel(labels[i]) : new WheelView(context);
            wheelViews[i].setRange(ranges[i][0], ranges[i][1]);
            wheelViews[i].setOnValueChangedListener((picker, oldVal, newVal) -> showDate(readDate()));
        }
        showDate((Calendar) date.clone());
    }

    private Calendar readDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(wheelViews[0].getValue(), wheelViews[1].getValue() - 1, 1);
        int day = Math.min(wheelViews[2].getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, day);
        for (int i = 3; i < 6; i++) {
            calendar.set(FIELDS[i], wheelViews[i].getValue());
        }
        return calendar;
    }

    private void showDate(Calendar calendar) {
        if (startDate != null && calendar.before(startDate)) {
            calendar = (Calendar) startDate.clone();
        }
        if (endDate != null && calendar.after(endDate)) {
            calendar = (Calendar) endDate.clone();
        }
        wheelViews[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < 6; i++) {
            wheelViews[i].setValue(calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }

    @Override
    protected void onSubmit(View submitView) {
        listener.onTimeSelect(readDate().getTime(), submitView);
    }
}
