package com.calvevia.app.util;

import android.content.Context;

public class DisplayUtil {

    /**
     * dp to whole pixels, rounded, e.g. 10 dp at density 1.5 gives 15 px.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
