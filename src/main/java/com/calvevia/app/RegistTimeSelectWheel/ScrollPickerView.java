package com.calvevia.app.RegistTimeSelectWheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical picker list. With an IPickerViewOperation adapter it shows visibleItemNumber rows, the
 * row at selectedItemOffset being the selected one between two divider lines. Scrolling always
 * comes to rest with a row in that slot, and the rows are told whether they are the selected one
 * as they move.
 */
public class ScrollPickerView extends RecyclerView {
    private final Paint linePaint = new Paint();
    private int itemHeight;

    public ScrollPickerView(Context context) {
        this(context, null);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) snap();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                updateViews();
            }
        });
    }

    private IPickerViewOperation operation() {
        return getAdapter() instanceof IPickerViewOperation ? (IPickerViewOperation) getAdapter() : null;
    }

    /** Top of the selected slot, in pixels from the top of this view. */
    private int slotTop() {
        return itemHeight * operation().getSelectedItemOffset();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (operation() == null || getChildCount() == 0) return;
        int height = getChildAt(0).getHeight();
        if (height > 0 && height != itemHeight) {
            // The rows' own height decides the picker's height, once it is known.
            itemHeight = height;
            getLayoutParams().height = itemHeight * operation().getVisibleItemNumber();
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
        updateViews();
    }

    boolean inSlot(View child) {
        if (operation() == null || itemHeight == 0) return true;
        int distance = child.getTop() - slotTop();
        return distance > -itemHeight / 2 && distance <= itemHeight / 2;
    }

    void scrollToSelected(View child) {
        smoothScrollBy(0, child.getTop() - slotTop());
    }

    private void snap() {
        if (operation() == null || itemHeight == 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (inSlot(child)) {
                if (child.getTop() != slotTop()) scrollToSelected(child);
                return;
            }
        }
    }

    private void updateViews() {
        IPickerViewOperation operation = operation();
        if (operation == null || itemHeight == 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            operation.updateView(getChildAt(i), inSlot(getChildAt(i)));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (operation() == null || itemHeight == 0) return;
        linePaint.setColor(operation().getLineColor());
        canvas.drawLine(0, slotTop(), getWidth(), slotTop(), linePaint);
        canvas.drawLine(0, slotTop() + itemHeight, getWidth(), slotTop() + itemHeight, linePaint);
    }
}
