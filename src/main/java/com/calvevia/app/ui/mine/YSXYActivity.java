/*
 * Shows a static page from activity_ysxy with a transparent, light-mode status bar and a back
 * image that closes the activity.
 */
package com.calvevia.app.ui.mine;

import android.os.Bundle;

import com.calvevia.R;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.statusbar.Eyes;

public class YSXYActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ysxy);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);

        initView();
    }

    private void initView(){
        findViewById(R.id.image_back).setOnClickListener(view -> finish());
    }

}
