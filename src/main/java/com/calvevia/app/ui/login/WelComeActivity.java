/*
 * Sets up a full-screen pager of guide pages under a transparent status bar. The activity has no
 * navigation of its own and relies on the pages to leave.
 */
package com.calvevia.app.ui.login;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calvevia.R;
import com.calvevia.app.adapter.MyFragmentPagerAdapter;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.statusbar.Eyes;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run guide: four WelComeFragment pages ("type" 0 to 3) in a pager. The pages themselves end
 * the guide (store isFirst and open AdvertisementActivity).
 */
public class WelComeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        Eyes.transparencyBar(this);

        List<Fragment> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            WelComeFragment fragment = new WelComeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            fragment.setArguments(bundle);
            list.add(fragment);
        }
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), list));
        // A limit equal to the page count keeps all four pages created while the user swipes, so
        // no page is rebuilt and loses its state on the way back.
        viewPager.setOffscreenPageLimit(list.size());
    }
}
