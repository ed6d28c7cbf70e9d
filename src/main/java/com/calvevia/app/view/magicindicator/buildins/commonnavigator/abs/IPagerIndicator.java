package com.calvevia.app.view.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * Marks the current tab; it follows the pager between two titles while it scrolls.
 */
public interface IPagerIndicator {

    void onPositionDataProvide(List<View> titles);

    void onPageScrolled(int position, float positionOffset);
}
