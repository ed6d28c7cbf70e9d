package com.calvevia.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text helpers. Times from the server are either "yyyy-MM-dd HH:mm:ss" text or whole seconds
 * since 1970; both are read in the phone's time zone.
 */
public class DateUtils {

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" text to whole seconds as text, e.g. "2020-01-01 08:00:00" gives
     * "1577836800" in UTC+8. Text in another form is returned as it is.
     */
    public static String dataOne(String time) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime() / 1000);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Milliseconds to "yyyy-MM-dd HH:mm:ss".
     */
    public static String timet(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss"; the hour is at characters 11 to 13.
     */
    public static String getTodayDateTime() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    /**
     * Now as "yyyy-MM-dd HH:mm".
     */
    public static String getCurrentTime_Today() {
        return format("yyyy-MM-dd HH:mm", System.currentTimeMillis());
    }

    /**
     * Whole seconds as text to "yyyy-MM-dd", e.g. "1577836800" gives "2020-01-01" in UTC+8. Text
     * that is not a number is returned as it is.
     */
    public static String timesTwo(String seconds) {
        try {
            return format("yyyy-MM-dd", Long.parseLong(seconds.trim()) * 1000);
        } catch (NumberFormatException e) {
            return seconds;
        }
    }
}
