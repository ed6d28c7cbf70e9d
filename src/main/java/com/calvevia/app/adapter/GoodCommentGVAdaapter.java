package com.calvevia.app.adapter;

import android.app.Activity;

/**
 * Image grid of one product review; it works like the forum post image grid.
 */
public class GoodCommentGVAdaapter extends LuntanPostGVAdaapter {

    public GoodCommentGVAdaapter(Activity context) {
        super(context);
    }
}
