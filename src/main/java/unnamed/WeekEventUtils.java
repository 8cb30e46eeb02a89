package unnamed;

import com.alamkanak.weekview.WeekViewEvent;

import java.util.Calendar;

public class WeekEventUtils {

    /**
     * True when both events start on the same day and their [start, end) times overlap, so every
     * item stacked in the tapped cell is found once, and the event matches itself.
     */
    public static boolean matches(WeekViewEvent event, WeekViewEvent other) {
        Calendar start = event.getStartTime(), otherStart = other.getStartTime();
        return start.get(Calendar.YEAR) == otherStart.get(Calendar.YEAR)
                && start.get(Calendar.DAY_OF_YEAR) == otherStart.get(Calendar.DAY_OF_YEAR)
                && start.before(other.getEndTime()) && otherStart.before(event.getEndTime());
    }
}
