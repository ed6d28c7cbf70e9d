/*
 * Builds the whole calendar once, in the constructor, as rows of TextViews: a header with arrows
 * and title, a weekday row, then 42 day cells in six rows of seven. month holds the first day of
 * the shown month and is the only state the arrows change. show() rewrites every cell's text,
 * colour and background from month, today's date and dataMap. Cell clicks turn their index into a
 * date through dayOf, the same mapping show() uses, so a click matches the number shown.
 */
package com.calvevia.app.view.rili;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Month calendar, Sunday first, starting at the current month. The arrows go to the previous
 * (onTopClicks) and next (onBottomClicks) month and pass it as "yyyy-MM". Days that are keys of
 * the data map ("yyyy-MM-dd") are marked; tapping a day of the month passes a ClendarInfo with
 * that day's map value and the day's cell index (0 to 41) to the CallBackListener.
 */
public class ClendarView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final Calendar month = Calendar.getInstance();
    private final TextView title;
    private final TextView[] cells = new TextView[42];
    private Map<String, String> dataMap = new HashMap<>();
    private CallBackListener callBackListener;
    private OnClickTB onClickTB;

    public interface CallBackListener {
        void callBack(Object object, int position);
    }

    public interface OnClickTB {
        void onTopClicks(String month);

        void onBottomClicks(String month);
    }

    public ClendarView(Context context) {
        this(context, null);
    }

    public ClendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Pinning the day to 1 makes DAY_OF_WEEK give the weekday the month starts on, which dayOf
        // needs for the first cell's offset.
        month.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout header = row();
        TextView previous = cell(header, "<");
        title = cell(header, "");
        ((LayoutParams) title.getLayoutParams()).weight = 5;
        TextView next = cell(header, ">");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, -1);
                show();
                // month has already moved when the listener runs, so the listener receives the
                // newly shown month as yyyy-MM.
                if (onClickTB != null) onClickTB.onTopClicks(format("yyyy-MM", month));
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, 1);
                show();
                if (onClickTB != null) onClickTB.onBottomClicks(format("yyyy-MM", month));
            }
        });
        LinearLayout week = row();
        for (String day : WEEK) cell(week, day).setTextColor(Color.parseColor("#999999"));
        for (int i = 0; i < cells.length; i++) {
            final int position = i;
            // Every seventh cell starts a new row; the others join the row added last, which is
            // the newest child.
            cells[i] = cell(i % 7 == 0 ? row() : (LinearLayout) getChildAt(getChildCount() - 1), "");
            cells[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar day = dayOf(position);
                    if (day != null && callBackListener != null) {
                        // Days without a record pass a ClendarInfo holding null; cells outside the
                        // month report nothing.
                        callBackListener.callBack(new ClendarInfo(dataMap.get(format("yyyy-MM-dd", day))), position);
                    }
                }
            });
        }
        show();
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public void setOnClickTB(OnClickTB onClickTB) {
        this.onClickTB = onClickTB;
    }

    public void setDataMap(Map<String, String> dataMap) {
        // A null map becomes empty; a given map is kept, not copied, so later edits to it show at
        // the next redraw.
        this.dataMap = dataMap == null ? new HashMap<String, String>() : dataMap;
        show();
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * getResources().getDisplayMetrics().density)));
        return row;
    }

    private TextView cell(LinearLayout row, String text) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        cell.setTextColor(Color.parseColor("#333333"));
        row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return cell;
    }

    /** The day shown in a cell, or null when the cell is outside the month. */
    private Calendar dayOf(int position) {
        // Shifts by the month's starting weekday: if the 1st is a Wednesday, DAY_OF_WEEK is 4, so
        // cell 3 is day 1 and cell 0 gives -2, which is outside the month.
        int day = position - (month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) + 1;
        // A 31-day month starting on Saturday ends at cell 36, so 42 cells always suffice.
        if (day < 1 || day > month.getActualMaximum(Calendar.DAY_OF_MONTH)) return null;
        Calendar calendar = (Calendar) month.clone();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar;
    }

    private static String format(String pattern, Calendar calendar) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    private void show() {
        title.setText(format("yyyy年MM月", month));
        String today = format("yyyy-MM-dd", Calendar.getInstance());
        for (int i = 0; i < cells.length; i++) {
            Calendar day = dayOf(i);
            String key = day == null ? null : format("yyyy-MM-dd", day);
            cells[i].setText(day == null ? "" : String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            boolean signed = key != null && dataMap.containsKey(key);
            // A day with a record shows white on the filled mark even when it is today; today
            // without a record gets the highlight colour.
            cells[i].setTextColor(signed ? Color.WHITE : today.equals(key) ? Color.parseColor("#FE4648") : Color.parseColor("#333333"));
            // Each marked cell gets its own oval drawable; other cells lose any mark left from an
            // earlier month.
            cells[i].setBackground(signed ? mark() : null);
        }
    }

    private GradientDrawable mark() {
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(Color.parseColor("#FE4648"));
        return mark;
    }
}
