package cn.jzvd.CustomJzvd;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * Video player of the question screens and the video popup. Plays like JzvdStd; inflated from XML.
 */
public class MyJzvdStd2 extends JzvdStd {
    public MyJzvdStd2(Context context) {
        super(context);
    }

    public MyJzvdStd2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
