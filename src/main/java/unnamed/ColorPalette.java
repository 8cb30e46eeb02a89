/*
 * Supplies color ints from two fixed sets of color resources, resolved through the application's
 * resources. Schedule colors are handed out in turn and remembered per course name. Circle colors
 * are picked by index or at random, and isDarkColor judges a color's brightness.
 */
package unnamed;

import android.graphics.Color;
import android.support.annotation.ColorInt;

import com.brilaria.schedule.R;
import com.brilaria.schedule.app.AppApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ColorPalette {

    /**
     * Shared counter for the next schedule color; it only grows, and the modulo in
     * getScheduleColor keeps the index in range.
     */
    private static int colorIndex = 0;

    private static final int[] circleColors = new int[]{
            R.color.circle1,
            R.color.circle2,
            R.color.circle3,
            R.color.circle4,
            R.color.circle5,
            R.color.circle6,
    };

    private static final int[] scheduleColors = new int[]{
            R.color.schedule1,
            R.color.schedule2,
            R.color.schedule3,
            R.color.schedule4,
            R.color.schedule5,
            R.color.schedule6,
            R.color.schedule7,
            R.color.schedule8,
            R.color.schedule9,
            R.color.schedule10,
            R.color.schedule11,
            R.color.schedule12,
    };

    private static Random random = new Random();

    /**
     * Maps a course name to its resolved color, so a course keeps one color for the life of the
     * process.
     */
    private static Map<String, Integer> colorCache = new HashMap<>();

    /**
     * Uses weighted brightness (0.299 R, 0.587 G, 0.114 B) and returns true when darkness >= 0.5.
     * White gives darkness 0, so false; black gives darkness 1, so true.
     */
    public static boolean isDarkColor(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(
                color)) / 255;
        return darkness >= 0.5;
    }

    @ColorInt
    public static int getScheduleColor(String courseName) {
        if (colorCache.containsKey(courseName)) {
            return colorCache.get(courseName);
        } else {
            // Example: with 12 schedule colors the 13th new name gets index 12 % 12 = 0, the same
            // color as the first name.
            int index = colorIndex++ % scheduleColors.length;
            int color = AppApplication.getInstance()
                    .getResources()
                    .getColor(scheduleColors[index]);
            colorCache.put(courseName, color);
            return color;
        }
    }

    @ColorInt
    public static int getRandomCircleColor() {
        int index = random.nextInt(circleColors.length);
        return AppApplication.getInstance()
                .getResources()
                .getColor(circleColors[index]);
    }

    @ColorInt
    public static int getCircleColor(int index) {
        // An index outside 0 to 5 falls back to a random circle color instead of failing.
        if (index < 0 || index >= circleColors.length) {
            return getRandomCircleColor();
        } else {
            return AppApplication.getInstance()
                    .getResources()
                    .getColor(circleColors[index]);
        }


    }

}
