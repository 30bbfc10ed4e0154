/*
 * Formats millisecond timestamps as text in fixed patterns and compares two moments by calendar
 * day in the default time zone. It also converts clock-style strings to seconds.
 */
package com.tormevex.etool.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats and day comparisons.
 */
public class DateUtils {

    private static String pattern(String pattern, long time) {
        // Each call makes its own formatter, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String format(long time) {
        return pattern("yyyy-MM-dd HH:mm", time);
    }

    public static String formatDay(long time) {
        return pattern("yyyy-MM-dd", time);
    }

    public static String formatTime(long time) {
        return pattern("MM-dd HH:mm", time);
    }

    /**
     * Elapsed milliseconds as mm:ss, or H:mm:ss from an hour on.
     */
    public static String formatDuration(int millis) {
        // For example, 3725000 ms gives 3725 s, so h=1, m=2, s=5 and the result is "1:02:05".
        // 65000 ms gives "01:05".
        int seconds = millis / 1000;
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * Two dates count as the same day when the year and the day of year both match in the default
     * calendar.
     */
    public static boolean isSameDay(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(long time, Date day) {
        return isSameDay(new Date(time), day);
    }

    /** "01:05", "1:02:03" or "65.5" as whole seconds. */
    public static int toSeconds(String time) {
        double seconds = 0;
        // Each part multiplies the running total by 60 before it is added. "1:02:03" gives 1, then
        // 62, then 3723. Fractions are kept until the end and then cut off, so "65.5" gives 65. A
        // part that is not a number throws.
        for (String part : time.trim().split(":")) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return (int) seconds;
    }
}
