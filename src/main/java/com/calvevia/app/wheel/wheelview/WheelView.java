/*
 * Draws a scrolling picker by rendering adapter rows itself, with no child views, around
 * currentItem and shifted by scrollOffset. Touch moves go to dragBy, which keeps scrollOffset
 * within half a row by trading each row of travel for a step of currentItem through change, the
 * one place listeners are notified. On release, fling animates the offset to a whole number of
 * rows, feeding the same dragBy in small deltas, and then zeroes it. setCurrentItem does nothing
 * without items, so the adapter must be set first.
 */
package com.calvevia.app.wheel.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.calvevia.app.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of five rows; the middle row, between two lines, is the current item. Dragging
 * or flinging moves the items and every step to another item is reported to the changing
 * listeners, as is setCurrentItem. The wheel stops at its first and last items.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /**
     * Five visible rows plus one above and one below, so that the edges stay filled while the
     * items are shifted by up to half a row.
     */
    private final View[] rows = new View[VISIBLE_ITEMS + 2];
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private WheelViewAdapter adapter;
    private int currentItem;
    /** How far the items are dragged from their resting place, in pixels; positive is down. */
    private float scrollOffset;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator flingAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every row is 40 dp high, 80 px at density 2.
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /** Only non-cyclic wheels are made, so the wheel always stops at both ends. */
    public void setCyclic(boolean cyclic) {
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** A new adapter keeps the current index when it is still in range, else moves it silently. */
    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        // An empty adapter gives max(0, min(currentItem, -1)) = 0; with 3 items a current index of
        // 7 becomes 2.
        currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Indexes outside the items are clamped; nothing happens while there are no items. */
    public void setCurrentItem(int index) {
        if (getItemsCount() == 0) return;
        scrollOffset = 0;
        // Clamped so that with 10 items, 15 selects 9 and -2 selects 0.
        change(Math.max(0, Math.min(index, getItemsCount() - 1)));
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void change(int index) {
        // No notification when the index does not move, so repeated steps to the same item report
        // nothing.
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        // Listeners are called on a copy, so one may add listeners while being notified without
        // breaking the loop.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void dragBy(float dy) {
        scrollOffset += dy;
        // With 80 px rows, a drag of 130 px down from rest gives 130, then 50 and one step up,
        // then -30 and a second step up; each step keeps the rows under the finger.
        while (scrollOffset > itemHeight / 2f && currentItem > 0) {
            scrollOffset -= itemHeight;
            change(currentItem - 1);
        }
        while (scrollOffset < -itemHeight / 2f && currentItem < getItemsCount() - 1) {
            scrollOffset += itemHeight;
            change(currentItem + 1);
        }
        // At the first or last item no further step is possible, so the offset is capped at half a
        // row in either direction.
        scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the touch is refused, so it passes on to other views.
        if (getItemsCount() == 0) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling also ends the animator, so its end listener zeroes the offset before
                // the new drag begins.
                if (flingAnimator != null) flingAnimator.cancel();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY holds the Y of the previous event, so each move applies only the distance
                // since then.
                dragBy(event.getY() - lastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, positive downward like scrollOffset.
                velocityTracker.computeCurrentVelocity(1000);
                fling(velocityTracker.getYVelocity());
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        lastY = event.getY();
        return true;
    }

    /** Glides on for a fifth of a second's worth of velocity and comes to rest on an item. */
    private void fling(float velocity) {
        // With 80 px rows, offset 10 and velocity -1000: (10 - 200) / 80 = -2.375 rounds to -2, so
        // the end is -160, two rows up; the duration is min(600, 150 + 170 / 4) = 192 ms.
        float end = Math.round((scrollOffset + velocity / 5) / itemHeight) * itemHeight;
        flingAnimator = ValueAnimator.ofFloat(scrollOffset, end);
        flingAnimator.setInterpolator(new DecelerateInterpolator());
        flingAnimator.setDuration(Math.min(600, 150 + (long) Math.abs(end - scrollOffset) / 4));
        flingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // The animated value runs from the starting offset, so only the change between frames
            // is passed to dragBy, which rebases scrollOffset itself as items step.
            float last = scrollOffset;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                dragBy(value - last);
                last = value;
            }
        });
        flingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Drops any offset left at the end, including what clamping at the first or last
                // item held, so the current item rests on the middle row.
                scrollOffset = 0;
                invalidate();
            }
        });
        flingAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height fits exactly the five visible rows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Top of the middle row, which holds currentItem and lies between the two lines.
        float top = (getHeight() - itemHeight) / 2f;
        if (adapter != null) {
            int half = rows.length / 2;
            for (int i = 0; i < rows.length; i++) {
                // Slot 3 is currentItem; with currentItem 0, slots 0 to 2 fall before the list and
                // get empty items.
                int index = currentItem + i - half;
                rows[i] = index >= 0 && index < getItemsCount()
                        ? adapter.getItem(index, rows[i], null) : adapter.getEmptyItem(rows[i], null);
                // Rows are not children of this view, so each is measured and laid out by hand to
                // the width and one row height before drawing.
                rows[i].measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                rows[i].layout(0, 0, getWidth(), itemHeight);
                canvas.save();
                // Each slot sits a whole number of rows from the middle, and all of them move
                // together by scrollOffset.
                canvas.translate(0, top + (i - half) * itemHeight + scrollOffset);
                rows[i].draw(canvas);
                canvas.restore();
            }
        }
        // The two lines mark the top and bottom of the middle row and stay fixed while the rows
        // move.
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
