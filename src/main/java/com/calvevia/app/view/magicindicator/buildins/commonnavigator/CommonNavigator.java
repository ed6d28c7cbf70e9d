/*
 * Lays out the adapter's title views in a LinearLayout stacked over the indicator inside a
 * FrameLayout, which is the scroll view's single child. Pager events arrive through
 * onPageScrolled, onPageSelected and onPageScrollStateChanged. Scrolling moves the indicator,
 * blends the leaving and entering titles and scrolls the row. Selection marks one title and
 * deselects the rest. The indicator receives the titles list and reads the title views' positions
 * from it.
 */
package com.calvevia.app.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.calvevia.app.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrollable row of titles with the indicator drawn beneath them. While the pager moves, the row
 * scrolls so the current title sits at scrollPivotX (0..1) of the width.
 */
public class CommonNavigator extends HorizontalScrollView {
    private final FrameLayout frame;
    private final LinearLayout titleRow;
    private final List<View> titles = new ArrayList<>();
    private IPagerIndicator indicator;
    private float scrollPivotX = 0.5f;
    private int selected;
    /**
     * Last pager scroll state; it tells onPageSelected whether a swipe is under way.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        // Stretches the frame to at least the viewport width when the titles are narrower.
        setFillViewport(true);
        frame = new FrameLayout(context);
        titleRow = new LinearLayout(context);
        addView(frame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        frame.removeAllViews();
        titleRow.removeAllViews();
        titles.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titles.add(title);
            titleRow.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        // The indicator is optional; when present it is added first, so the title row added next
        // draws over it.
        if (indicator != null) {
            indicator.onPositionDataProvide(titles);
            frame.addView((View) indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        frame.addView(titleRow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Re-selects the last position, clamped to the new count: selected 7 with 3 titles gives
        // 2. With no titles the position is 0 and nothing happens.
        onPageSelected(Math.min(selected, Math.max(0, titles.size() - 1)));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titles.isEmpty() || position < 0 || position >= titles.size()) return;
        if (indicator != null) indicator.onPageScrolled(position, positionOffset);
        // Titles are shaded only during a real move towards an existing next page; offset 0 or the
        // last page leaves them as selection set them.
        if (position + 1 < titles.size() && positionOffset > 0) {
            ((IPagerTitleView) titles.get(position)).onLeave(positionOffset);
            ((IPagerTitleView) titles.get(position + 1)).onEnter(positionOffset);
        }
        scrollToTitle(position, positionOffset);
    }

    public void onPageSelected(int position) {
        selected = position;
        for (int i = 0; i < titles.size(); i++) {
            if (i == position) {
                ((IPagerTitleView) titles.get(i)).onSelected();
            } else {
                ((IPagerTitleView) titles.get(i)).onDeselected();
            }
        }
        // A selection made without a swipe (a direct call) moves the indicator at once.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) onPageScrolled(position, 0, 0);
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Title positions are known only after layout, so the row is scrolled to the selected
        // title again here.
        scrollToTitle(selected, 0);
    }

    private void scrollToTitle(int position, float offset) {
        if (position >= titles.size()) return;
        View cur = titles.get(position);
        View next = titles.get(Math.min(position + 1, titles.size() - 1));
        float center = (cur.getLeft() + cur.getRight()) / 2f;
        center += ((next.getLeft() + next.getRight()) / 2f - center) * offset;
        // Scrolls so the blended centre lands at the pivot: centres 100 and 220 at offset 0.25
        // give 130. With width 400 and pivot 0.5 the target is -70, which the scroll view clamps
        // to 0.
        scrollTo((int) (center - getWidth() * scrollPivotX), 0);
    }
}
