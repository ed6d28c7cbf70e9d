/*
 * Builds the five order tabs of 我的订单. Each MyOrderFragment gets its status code under "type" in
 * its arguments, and the titles and fragments go into two parallel lists for
 * MyFragmentPagerAdapter2. The TabLayout then takes its tabs from the pager, and the pager moves
 * to the tab named by "index".
 */
package com.calvevia.app.ui.mine;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvevia.R;
import com.calvevia.app.adapter.MyFragmentPagerAdapter2;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.statusbar.Eyes;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: one MyOrderFragment per status tab. "index" 0 to 4 picks the tab shown first (全部,
 * 待付款, 待发货, 待收货, 待评价); the tabs pass MyOrderAdapter's codes 15 (all) and 1 to 4.
 */
public class MyOrdersActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tabs);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        initTitle("我的订单");

        String[] titles = {"全部", "待付款", "待发货", "待收货", "待评价"};
        // Kept index-aligned with titles, so 待发货 at index 2 gets code 2 and 全部 at index 0 gets 15.
        int[] types = {15, 1, 2, 3, 4};
        List<String> titleList = new ArrayList<>();
        List<Fragment> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            MyOrderFragment fragment = new MyOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", types[i]);
            fragment.setArguments(bundle);
            list.add(fragment);
            titleList.add(titles[i]);
        }
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyFragmentPagerAdapter2(getSupportFragmentManager(), list, titleList));
        TabLayout tabLayout = findViewById(R.id.tab);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager so the tab strip follows the page. With no "index" extra
        // the screen opens on 全部, and ViewPager clamps an index beyond 4 to the last tab.
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
