// Stand-in for SuperCalendar's day state (the month calendar library is not served by any registry).
package com.ldf.calendar.component;

public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
}
