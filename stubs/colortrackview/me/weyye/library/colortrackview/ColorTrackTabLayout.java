// Stand-in for ColorTrackTabLayout (me.weyye.library.colortrackview), written for this app; not the original library.
package me.weyye.library.colortrackview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

/** A material TabLayout with a left/right padding for every tab and selection by index. */
public class ColorTrackTabLayout extends TabLayout {
    private int padLeft = -1, padRight = -1;
    private int lastSelectedTabPosition;

    public ColorTrackTabLayout(Context context) {
        super(context);
    }

    public ColorTrackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Applies to the tabs there are and to tabs added later. */
    public void setTabPaddingLeftAndRight(int left, int right) {
        padLeft = left;
        padRight = right;
        for (int i = 0; i < getTabCount(); i++) {
            pad(getTabAt(i));
        }
    }

    private void pad(Tab tab) {
        if (tab != null && padLeft >= 0) {
            tab.view.setPadding(padLeft, tab.view.getPaddingTop(), padRight, tab.view.getPaddingBottom());
        }
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        pad(tab);
    }

    public void setCurrentItem(int position) {
        Tab tab = getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    public void setLastSelectedTabPosition(int position) {
        lastSelectedTabPosition = position;
    }
}
