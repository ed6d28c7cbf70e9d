/*
 * Forwards dip2px calls unchanged to DisplayUtil.dip2px and returns its result.
 */
package com.calvevia.app.util;

import android.content.Context;

public class Utils {

    public static int dip2px(Context context, float dpValue) {
        return DisplayUtil.dip2px(context, dpValue);
    }
}
