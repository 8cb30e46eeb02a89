// Stand-in for SuperCalendar's mark store (the month calendar library is not served by any registry).
package com.ldf.calendar;

import java.util.HashMap;

/** Marked days, keyed by CalendarDate.toString(). */
public class Utils {
    private static HashMap<String, String> markData = new HashMap<>();

    public static HashMap<String, String> loadMarkData() {
        return markData;
    }

    public static void setMarkData(HashMap<String, String> data) {
        markData = data == null ? new HashMap<String, String>() : data;
    }
}
