package com.calvevia.app.view.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies the titles (Views implementing IPagerTitleView) and the indicator (a View
 * implementing IPagerIndicator, or null) of a CommonNavigator.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
