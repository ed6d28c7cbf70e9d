package com.calvevia.app.view;

import android.content.Context;

import com.calvevia.app.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Title that flips between the normal and the selected colour halfway through a swipe.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(float leavePercent) {
        setTextColor(leavePercent >= 0.5f ? normalColor : selectedColor);
    }

    @Override
    public void onEnter(float enterPercent) {
        setTextColor(enterPercent >= 0.5f ? selectedColor : normalColor);
    }
}
