/*
 * Shows a fixed about page and fills the version label from the package manager's record of this
 * app.
 */
package com.calvevia.app.ui.mine;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.statusbar.Eyes;

/**
 * About page: the app's icon, name and installed version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        initTitle("关于我们");
        TextView tv_version = findViewById(R.id.tv_version);
        try {
            // If the lookup throws, the label keeps whatever text the layout gives it.
            tv_version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
