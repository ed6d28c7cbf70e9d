/*
 * Draws one month as a seven-column grid and marks check-in days on it. setToday and setSignDatas
 * each store their input and call collect, which reduces every sign date to a day number if it
 * falls in today's year and month. onDraw then lays out the weekday row and the days, starting at
 * the column of the month's first weekday. Either setter may come first, since each rebuilds the
 * marks from both current values.
 */
package com.calvevia.app.view.signcalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Check-in calendar of the month that holds "today": a row of weekday names, Sunday first, then
 * the days. Signed days get a filled circle, today a ring. A sign date counts only for the day it
 * falls on, so dates of other months are not marked here.
 */
public class SignCalendar extends View {
    /**
     * Weekday labels in column order, Sunday first, which matches the 0-for-Sunday columns from
     * firstColumn.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only the year, month and day of this calendar are read: they pick the month drawn, the ring
     * and the dates kept by collect.
     */
    private final Calendar today = Calendar.getInstance();
    /**
     * Day numbers (1 to 31) of today's month that have a sign date, rebuilt by collect; duplicates
     * of one day collapse into one entry.
     */
    private final Set<Integer> signedDays = new HashSet<>();
    private ArrayList<MonthSignData> signDatas = new ArrayList<>();

    public SignCalendar(Context context) {
        this(context, null);
    }

    public SignCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setToday(Date date) {
        today.setTime(date);
        collect();
    }

    public void setSignDatas(ArrayList<MonthSignData> signDatas) {
        // A null list is replaced by an empty one, so collect can loop without a null check and
        // all marks are cleared.
        this.signDatas = signDatas == null ? new ArrayList<MonthSignData>() : signDatas;
        collect();
    }

    /** Whether the given day of the shown month is marked as signed. */
    public boolean isSigned(int dayOfMonth) {
        return signedDays.contains(dayOfMonth);
    }

    /**
     * Clears the marks first so that dates left over from an earlier month or list are dropped,
     * then keeps only the day of each date whose year and month equal today's; MonthSignData
     * entries with a null date list are skipped, and invalidate redraws with the new set.
     */
    private void collect() {
        signedDays.clear();
        Calendar calendar = Calendar.getInstance();
        for (MonthSignData data : signDatas) {
            if (data.getSignDates() == null) continue;
            for (Date date : data.getSignDates()) {
                calendar.setTime(date);
                if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
                    signedDays.add(calendar.get(Calendar.DAY_OF_MONTH));
                }
            }
        }
        invalidate();
    }

    /** Column of the month's first day, 0 for Sunday. */
    private int firstColumn() {
        // Works on a clone so that moving to the 1st does not change today, which onDraw still
        // needs for the ring.
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from SUNDAY upward, so a month starting on a Wednesday gives 4 - 1 = 3,
        // the fourth column.
        return first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The height is resolved from the measured width, so the view comes out square unless the
        // parent fixes or limits the height.
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The grid is seven rows high: one for weekday names and up to six week rows.
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / 7f;
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        // Half of ascent plus descent moves the baseline so the text is centred vertically on the
        // given y.
        float textOffset = -(paint.ascent() + paint.descent()) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#999999"));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellWidth * (i + 0.5f), cellHeight / 2 + textOffset, paint);
        }
        int days = today.getActualMaximum(Calendar.DAY_OF_MONTH);
        int column = firstColumn();
        for (int day = 1; day <= days; day++) {
            // Cell index counts from the first day's column; for a month starting on Wednesday
            // (column 3), day 10 is cell 12, so column 12 % 7 = 5 and week row 12 / 7 = 1, drawn
            // at y = 2.5 cell heights below the weekday row's top.
            int cell = column + day - 1;
            float x = cellWidth * (cell % 7 + 0.5f);
            float y = cellHeight * (cell / 7 + 1.5f);
            boolean signed = isSigned(day);
            if (signed) {
                paint.setColor(Color.parseColor("#FE4648"));
                canvas.drawCircle(x, y, radius, paint);
            } else if (day == today.get(Calendar.DAY_OF_MONTH)) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.parseColor("#FE4648"));
                canvas.drawCircle(x, y, radius, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            // White text sits on the filled circle; other days use dark grey.
            paint.setColor(signed ? Color.WHITE : Color.parseColor("#333333"));
            canvas.drawText(String.valueOf(day), x, y + textOffset, paint);
        }
    }
}
