// Stand-in for the WeekView library's event loader (not served by any registry).
package com.alamkanak.weekview;

import java.util.List;

public class MonthLoader {
    /** Asked once per refresh, for the year and month (1-12) of the first visible day. */
    public interface MonthChangeListener {
        List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth);
    }
}
