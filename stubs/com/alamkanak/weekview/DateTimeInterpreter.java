// Stand-in for the WeekView library's label interpreter (not served by any registry; the app's copy has three labels).
package com.alamkanak.weekview;

import java.util.Calendar;

public interface DateTimeInterpreter {
    /** First header line of a day column. */
    String getWeekdayLabel(Calendar date);

    /** Second header line of a day column. */
    String getDayLabel(Calendar date);

    /** Label of a row at the left: an hour in WeekView, a class section in SyllabusView. */
    String getHourLabel(int hour);
}
