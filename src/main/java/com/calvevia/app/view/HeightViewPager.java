package com.calvevia.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager whose height follows its content, as AutofitViewPager.
 */
public class HeightViewPager extends AutofitViewPager {

    public HeightViewPager(Context context) {
        super(context);
    }

    public HeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
