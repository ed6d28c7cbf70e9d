package com.calvevia.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormat {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long MONTH = 30 * DAY;
    private static final long YEAR = 12 * MONTH;

    /**
     * Server time text read with the given pattern, "yyyy-MM-dd HH:mm:ss" when it is null; null
     * when the text is missing or does not fit.
     */
    public static Date parseServerTime(String serverTime, String format) {
        if (serverTime == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format == null ? "yyyy-MM-dd HH:mm:ss" : format, Locale.CHINA).parse(serverTime);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * How long ago the date was: "刚刚" under a minute (or in the future), then "N分钟前",
     * "N小时前", "N天前", "N个月前" (30-day months) and "N年前" (360-day years), rounded down,
     * e.g. 90 minutes ago gives "1小时前". A null date gives "".
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff >= YEAR) {
            return diff / YEAR + "年前";
        }
        if (diff >= MONTH) {
            return diff / MONTH + "个月前";
        }
        if (diff >= DAY) {
            return diff / DAY + "天前";
        }
        if (diff >= HOUR) {
            return diff / HOUR + "小时前";
        }
        if (diff >= MINUTE) {
            return diff / MINUTE + "分钟前";
        }
        return "刚刚";
    }
}
