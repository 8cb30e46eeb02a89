// Stand-in for SuperCalendar's selection listener (the month calendar library is not served by any registry).
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);

    /** A day of the previous (-1) or next (+1) month was tapped. */
    void onSelectOtherMonth(int offset);
}
