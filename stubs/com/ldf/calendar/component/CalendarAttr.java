// Stand-in for SuperCalendar's calendar attributes (the month calendar library is not served by any registry).
package com.ldf.calendar.component;

public class CalendarAttr {
    public enum CalendarType { WEEK, MONTH }

    /** The weekday of the first column. */
    public enum WeekArrayType { Sunday, Monday }
}
