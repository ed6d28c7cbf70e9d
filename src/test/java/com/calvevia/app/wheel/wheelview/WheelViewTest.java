/*
 * Drags WheelView over three province rows using synthetic touch events and records every changing
 * callback as "old>new:name", reading the name through getCurrentItem the way the address picker
 * does. The test checks three things. A drag of one row height moves exactly one item. Long drags
 * stop at the first and last items and report each item passed one at a time. setCurrentItem and a
 * new adapter clamp the current item into range.
 */
package com.calvevia.app.wheel.wheelview;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.calvevia.app.bean.ChooseAddressBean;
import com.calvevia.app.wheel.adapter.ListWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The address picker reads list.get(wheel.getCurrentItem()) after each reported change. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
    /**
     * Shared across drags so that event times keep increasing from one gesture to the next.
     */
    private long time;

    /**
     * Down, one move and up are spaced a second apart, making the drag slow. The looper is then
     * idled for a second so any scroll settles before the changes are read.
     */
    private void drag(WheelView wheel, float from, float to) {
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, from, 0));
        time += 1000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 10, to, 0));
        time += 1000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, to, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void draggingReportsEachItemPassedAndStopsAtTheEnds() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        WheelView wheel = new WheelView(activity);
        frame.addView(wheel);
        List<ChooseAddressBean> provinces = new ArrayList<>();
        for (String name : new String[]{"北京", "河北", "山西"}) {
            ChooseAddressBean bean = new ChooseAddressBean();
            bean.name = name;
            provinces.add(bean);
        }
        wheel.setViewAdapter(new ListWheelAdapter(activity, provinces));
        List<String> changes = new ArrayList<>();
        wheel.addChangingListener((w, old, now) -> changes.add(old + ">" + now + ":" + provinces.get(w.getCurrentItem()).name));
        // A row is taken as 40 dp in pixels, e.g. 40 px at density 1. Dragging up by that amount
        // moves from item 0 to item 1.
        float rowHeight = 40 * activity.getResources().getDisplayMetrics().density;

        drag(wheel, 300, 300 - rowHeight);
        assertEquals(List.of("0>1:河北"), changes);
        // Ten rows up from item 1 only reaches item 2, the last one. Ten rows down from there then
        // reports 2>1 and 1>0 as separate changes.
        drag(wheel, 300, 300 - 10 * rowHeight);
        drag(wheel, 0, 10 * rowHeight);
        assertEquals(List.of("0>1:河北", "1>2:山西", "2>1:河北", "1>0:北京"), changes);
        assertEquals(0, wheel.getCurrentItem());

        // 99 is clamped to the last index, 2.
        wheel.setCurrentItem(99);
        assertEquals(2, wheel.getCurrentItem());
        // Giving the wheel a one-item adapter brings the current item back to 0.
        wheel.setViewAdapter(new ListWheelAdapter(activity, provinces.subList(0, 1)));
        assertEquals(0, wheel.getCurrentItem());
    }
}
