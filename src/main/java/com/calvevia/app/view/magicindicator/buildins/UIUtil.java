/*
 * Converts dp to pixels by screen density, adding 0.5 before truncating: 10 dp at density 2.75
 * gives 28.
 */
package com.calvevia.app.view.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {

    private UIUtil() {
    }

    /** dp to whole pixels, rounded. */
    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
