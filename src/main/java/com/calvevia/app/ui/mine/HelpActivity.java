/*
 * Shows the static help layout under a transparent, light status bar with the 帮助中心 title.
 */
package com.calvevia.app.ui.mine;

import android.os.Bundle;

import com.calvevia.R;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.statusbar.Eyes;

/**
 * Static help page whose only control is the back button.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        initTitle("帮助中心");
    }
}
