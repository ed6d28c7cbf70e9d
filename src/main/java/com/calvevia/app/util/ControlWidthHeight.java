package com.calvevia.app.util;

import android.view.View;

public class ControlWidthHeight {

    /**
     * The height the view wants, measured on the spot, so it can be read in onCreate before the
     * first layout has run.
     */
    public static int OutputView(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }
}
