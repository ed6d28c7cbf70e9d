/*
 * Puts a ScrollPickerView in a 300-pixel frame with three years, a five-row window and selection
 * offset 2. The first item must start in the middle slot. A tap on the middle row is reported. A
 * tap on another row is not reported but scrolls that row into the middle, where a second tap is
 * reported.
 */
package com.calvevia.app.RegistTimeSelectWheel;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The exam-year picker of registration reports the row in the middle slot when it is tapped. */
@RunWith(RobolectricTestRunner.class)
public class ScrollPickerViewTest {

    /**
     * Rows are matched by the tag each row view carries, the item string that the click listener
     * also reads. A tag with no child on screen fails the test.
     */
    private static View row(ScrollPickerView picker, String tag) {
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (tag.equals(picker.getChildAt(i).getTag())) return picker.getChildAt(i);
        }
        throw new AssertionError(tag + " not shown");
    }

    @Test
    public void tappingTheMiddleRowReportsItAndAnotherRowMovesIntoTheMiddle() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        ScrollPickerView picker = new ScrollPickerView(activity);
        frame.addView(picker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300));
        picker.setLayoutManager(new LinearLayoutManager(activity));
        List<String> chosen = new ArrayList<>();
        picker.setAdapter(new ScrollPickerAdapter.ScrollPickerAdapterBuilder<String>(activity)
                .setDataList(List.of("2024", "2025", "2026"))
                .selectedItemOffset(2)
                .visibleItemNumber(5)
                .setDivideLineColor("#D8D8D8")
                .setItemViewProvider(new DefaultItemViewProvider())
                .setOnClickListener(v -> chosen.add((String) v.getTag()))
                .build());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // visibleItemNumber 5 makes the picker five rows tall, and selectedItemOffset 2 puts the
        // first item two rows down, its top at 2 × rowHeight.
        int rowHeight = row(picker, "2024").getHeight();
        assertEquals(5 * rowHeight, picker.getHeight());
        assertEquals(2 * rowHeight, row(picker, "2024").getTop());

        row(picker, "2024").performClick();
        row(picker, "2026").performClick();
        // Two seconds of looper time let the scroll started by tapping "2026" finish before its
        // position is checked. That tap added nothing to chosen because "2026" was not in the
        // middle slot.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(List.of("2024"), chosen);
        assertEquals(2 * rowHeight, row(picker, "2026").getTop());
        row(picker, "2026").performClick();
        assertEquals(List.of("2024", "2026"), chosen);
    }
}
