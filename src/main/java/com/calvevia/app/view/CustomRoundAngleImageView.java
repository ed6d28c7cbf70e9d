/*
 * Adds no behaviour of its own; both constructors pass straight to RoundImageView, which draws the
 * corners.
 */
package com.calvevia.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Cover image with rounded corners, as RoundImageView.
 */
public class CustomRoundAngleImageView extends RoundImageView {

    public CustomRoundAngleImageView(Context context) {
        super(context);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
