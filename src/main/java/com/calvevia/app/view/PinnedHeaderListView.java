package com.calvevia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.calvevia.app.adapter.PinnedHeaderListAdapter;

/**
 * ListView that keeps the header row of the topmost visible section pinned at the top. The next
 * section's header pushes the pinned one up as it arrives.
 */
public class PinnedHeaderListView extends ListView {
    private View header;
    private int headerSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void layoutChildren() {
        // A new layout may come from changed data, so the pinned header is built again.
        header = null;
        super.layoutChildren();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!(getAdapter() instanceof PinnedHeaderListAdapter) || getAdapter().getCount() == 0 || getChildCount() == 0) {
            return;
        }
        PinnedHeaderListAdapter adapter = (PinnedHeaderListAdapter) getAdapter();
        int first = getFirstVisiblePosition();
        int section = adapter.sectionOfItem(first);
        if (header == null || section != headerSection) {
            header = adapter.getView(section, null, this);
            headerSection = section;
        }
        header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, getWidth(), header.getMeasuredHeight());
        int offset = 0;
        if (first + 1 < adapter.getCount() && adapter.isSectionView(first + 1) && getChildCount() > 1) {
            offset = Math.min(0, getChildAt(1).getTop() - header.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate(0, offset);
        header.draw(canvas);
        canvas.restore();
    }
}
