// Stand-in for SuperCalendar's day cell (the month calendar library is not served by any registry).
package com.ldf.calendar.view;

import com.ldf.calendar.component.State;
import com.ldf.calendar.model.CalendarDate;

/** One cell of a month page: its date, state, row and column, and the cell size in pixels. */
public class Day {
    private final State state;
    private final CalendarDate date;
    final int row;
    final int column;
    final int width;
    final int height;

    Day(State state, CalendarDate date, int row, int column, int width, int height) {
        this.state = state;
        this.date = date;
        this.row = row;
        this.column = column;
        this.width = width;
        this.height = height;
    }

    public State getState() {
        return state;
    }

    public CalendarDate getDate() {
        return date;
    }
}
