package cn.jzvd.CustomJzvd;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * Video player of the course screen. Plays like JzvdStd; inflated from XML.
 */
public class JzvdStdSpeed extends JzvdStd {
    public JzvdStdSpeed(Context context) {
        super(context);
    }

    public JzvdStdSpeed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
