/*
 * Checks which days SignCalendar marks as signed. A day is marked when a listed sign date falls in
 * that day of the month and year of the date given to setToday. The test also checks that moving
 * today changes the marks, that the calendar can measure, lay out and draw, and that null data
 * clears the marks.
 */
package com.calvevia.app.view.signcalendar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** SignDateActivity hands the days the server lists (plus today after a check-in) to the calendar. */
@RunWith(RobolectricTestRunner.class)
public class SignCalendarTest {

    @Test
    public void marksTheSignedDaysOfTodaysMonthOnly() {
        SignCalendar calendar = new SignCalendar(RuntimeEnvironment.getApplication());
        // The deprecated Date takes the year minus 1900 and a 0-based month, so this is 20 May
        // 2024.
        calendar.setToday(new Date(2024 - 1900, 4, 20));
        MonthSignData month = new MonthSignData();
        month.setYear(2024);
        month.setMonth(4);
        // The 9:30 time on the 20th still marks that day. The April and 2023 dates lie outside
        // today's month, which is why days 2 and 3 stay unmarked.
        month.setSignDates(new ArrayList<>(List.of(new Date(2024 - 1900, 4, 1), new Date(2024 - 1900, 4, 20, 9, 30),
                new Date(2024 - 1900, 3, 2), new Date(2023 - 1900, 4, 3))));
        calendar.setSignDatas(new ArrayList<>(List.of(month)));
        assertTrue(calendar.isSigned(1));
        assertTrue(calendar.isSigned(20));
        assertFalse(calendar.isSigned(2));
        assertFalse(calendar.isSigned(3));
        assertFalse(calendar.isSigned(19));

        // Moving today to April makes the April 2 date count and drops the May 1 date.
        calendar.setToday(new Date(2024 - 1900, 3, 10));
        assertTrue(calendar.isSigned(2));
        assertFalse(calendar.isSigned(1));
        // The width is fixed at 350 px and the height is left free; drawing into a bitmap only
        // checks that rendering completes.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(350, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        calendar.layout(0, 0, 350, calendar.getMeasuredHeight());
        calendar.draw(new Canvas(Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888)));
        calendar.setSignDatas(null);
        assertFalse(calendar.isSigned(2));
    }
}
