/*
 * Pins the behaviour of the shared utilities without a backend. It covers SharedPreferencesUtil
 * defaults and overwrites, TimeFormat's relative "ago" text and server-time parsing, and DateUtils
 * conversions between local date strings and epoch seconds. It also covers DoubleUtil's exact
 * decimal sums and products, MailListUtil's sort letters and AbStrUtil's field trimming. The
 * time-zone test sets GMT+8 and restores the previous default in finally, so the zone never leaks
 * into other tests.
 */
package com.calvevia.app.util;

import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on in the utilities: saved settings, times, dates, money, letters, fields. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
    /**
     * In milliseconds, so DAY = 24 × 60 × 60,000 = 86,400,000.
     */
    private static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE;

    @Test
    public void preferencesKeepEachTypeAndReadMissingKeysAsDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", SharedPreferencesUtil.getSharePreStr(context, "none"));
        assertFalse(SharedPreferencesUtil.getSharePreBoolean(context, "none"));
        assertEquals(0, SharedPreferencesUtil.getSharePreInt(context, "none"));
        // Missing int keys differ between the two readers: getSharePreInt gives 0 and
        // getSharePreInt2 gives -1. Only getSharePreInt2 can tell a stored 0 from a missing key,
        // as the check on "i" below relies on.
        assertEquals(-1, SharedPreferencesUtil.getSharePreInt2(context, "none"));

        SharedPreferencesUtil.putSharePre(context, "s", "token");
        SharedPreferencesUtil.putSharePre(context, "b", true);
        SharedPreferencesUtil.putSharePre(context, "i", 0);
        assertEquals("token", SharedPreferencesUtil.getSharePreStr(context, "s"));
        assertTrue(SharedPreferencesUtil.getSharePreBoolean(context, "b"));
        assertEquals(0, SharedPreferencesUtil.getSharePreInt2(context, "i"));
        // Storing an empty string overwrites "token", and reading it back looks the same as a
        // missing key.
        SharedPreferencesUtil.putSharePre(context, "s", "");
        assertEquals("", SharedPreferencesUtil.getSharePreStr(context, "s"));
    }

    /**
     * A negative argument puts the date in the future.
     */
    private static String ago(long millis) {
        return TimeFormat.getTimeFormatText(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void timeAgoStepsAtEachUnitAndBadServerTimeGivesNothing() {
        // Future dates, here a day ahead, fall under "刚刚" like anything under a minute old.
        assertEquals("刚刚", ago(-DAY));
        assertEquals("刚刚", ago(59_000));
        assertEquals("1分钟前", ago(MINUTE));
        assertEquals("59分钟前", ago(60 * MINUTE - 1000));
        assertEquals("1小时前", ago(90 * MINUTE));
        assertEquals("23小时前", ago(DAY - 1000));
        assertEquals("29天前", ago(30 * DAY - 1000));
        // Months are counted in 30-day steps, so 30 × DAY is the first "1个月前" and 360 × DAY,
        // twelve such months, is the first "1年前".
        assertEquals("1个月前", ago(30 * DAY));
        assertEquals("11个月前", ago(360 * DAY - 1000));
        assertEquals("1年前", ago(360 * DAY));

        assertNull(TimeFormat.parseServerTime("昨天", null));
        assertNull(TimeFormat.parseServerTime(null, null));
        // Slash-separated dates are not accepted, and the chain ends as empty text instead of
        // throwing.
        assertEquals("", TimeFormat.getTimeFormatText(TimeFormat.parseServerTime("2020/01/01", null)));
        // The deprecated Date constructor takes the year minus 1900 and a 0-based month, so this
        // is 2 January 2020, 03:04:05 in the default zone.
        assertEquals(new Date(2020 - 1900, 0, 2, 3, 4, 5), TimeFormat.parseServerTime("2020-01-02 03:04:05", null));
    }

    @Test
    public void serverDatesAndSecondsConvertInThePhonesZone() {
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
            // In GMT+8, 08:00 local is 00:00 UTC, which is 1,577,836,800 seconds after the epoch.
            assertEquals("1577836800", DateUtils.dataOne("2020-01-01 08:00:00"));
            assertEquals("2020-01-01", DateUtils.timesTwo("1577836800"));
            // 1577807999 is 28,801 seconds earlier, i.e. 23:59:59 local on 31 December, one second
            // before local midnight.
            assertEquals("2019-12-31", DateUtils.timesTwo("1577807999"));
            assertEquals("2020-01-01", DateUtils.timesTwo(DateUtils.dataOne("2020-01-01 00:00:00")));
            // Text that is not a date passes through unchanged, and empty seconds give empty text.
            assertEquals("明天", DateUtils.dataOne("明天"));
            assertEquals("", DateUtils.timesTwo(""));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void moneyAddsAndMultipliesExactly() {
        // The delta of 0 demands exact results, which plain doubles miss (0.1 + 0.2 gives
        // 0.30000000000000004).
        assertEquals(0.3, DoubleUtil.add(0.1, 0.2), 0);
        assertEquals(59.7, DoubleUtil.mul(19.9, 3), 0);
        // 19.9 parsed from text, times 3, plus 1.0 must give exactly 60.7.
        assertEquals(60.7, DoubleUtil.add(1.0, DoubleUtil.mul(Double.valueOf("19.9"), 3)), 0);
        assertEquals(0.07, DoubleUtil.mul(0.7, 0.1), 0);
    }

    @Test
    public void contactsSortUnderTheirFirstLetterAndFieldsAreTrimmed() {
        // The leading space is skipped and a lowercase letter is upper-cased. A Chinese name files
        // under its pinyin initial, while digits, empty text and null all fall under "#".
        assertEquals("B", MailListUtil.sortLetter(" bob"));
        assertEquals("Z", MailListUtil.sortLetter("张三"));
        assertEquals("#", MailListUtil.sortLetter("123"));
        assertEquals("#", MailListUtil.sortLetter(""));
        assertEquals("#", MailListUtil.sortLetter(null));

        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText("  13800000000 \n");
        assertEquals("13800000000", AbStrUtil.etTostr(field));
    }
}
