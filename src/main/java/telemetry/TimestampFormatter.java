/*
 * Formats the current local time as day:month:year:hour:minute:second without zero padding.
 */
package telemetry;

import java.util.Calendar;

public abstract class TimestampFormatter {
    
    public static final int[] MONTH_NUMBERS = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    public static String formatTimestamp() {
        Calendar c = Calendar.getInstance();
        // Field 11 is HOUR_OF_DAY, so hours run 0 to 23.
        int hr = c.get(11);
        int min = c.get(12);
        int sec = c.get(13);
        // Calendar.MONTH is zero-based, so index 2 prints as 3.
        return c.get(5) + ":" + MONTH_NUMBERS[c.get(2)] + ":" + c.get(1) + ":" + hr + ":" + min + ":" + sec;
    }
}
