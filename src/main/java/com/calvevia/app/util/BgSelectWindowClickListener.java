package com.calvevia.app.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.app.ui.jingsai.JSBGXZAdapterAdapter;

import java.util.ArrayList;

/**
 * 类名: BgSelectWindowClickListener
 */
public final class BgSelectWindowClickListener implements View.OnClickListener {
    private final ArrayList list;
    private final int index;
    private final ArrayList secondList;
    private final Activity activity;
    private final JSBGXZAdapterAdapter adapter;
    private final LinearLayout layout;
    private final TextView firstView;
    private final TextView secondView;

    /**
     * Captures the state of one BG selection entry, so the click handler receives the values that
     * existed when the window was built. The lists are shared, not copied.
     */
    public BgSelectWindowClickListener(ArrayList list, int index, ArrayList secondList, Activity activity, JSBGXZAdapterAdapter adapter, LinearLayout layout, TextView firstView, TextView secondView) {
        this.list = list;
        this.index = index;
        this.secondList = secondList;
        this.activity = activity;
        this.adapter = adapter;
        this.layout = layout;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final void onClick(View view) {
        // Passes every captured value and the clicked view to the PopWindowManager handler.
        PopWindowManager._lambda$createBGSelectWindow$21(this.list, this.index, this.secondList, this.activity, this.adapter, this.layout, this.firstView, this.secondView, view);
    }
}
