/*
 * Puts the two collection lists in a tabbed pager, with each tab labelled from titleList.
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
 * 我的收藏: collected forum articles (ArticleCollectFragment) and products (ShopCollectFragment).
 */
public class MyCollectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tabs);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        initTitle("我的收藏");

        // Titles and fragments are paired by index, so 文章 labels ArticleCollectFragment and 商品
        // labels ShopCollectFragment. Adding a page needs an entry in both lists at the same
        // place.
        List<String> titleList = new ArrayList<>();
        titleList.add("文章");
        titleList.add("商品");
        List<Fragment> list = new ArrayList<>();
        list.add(new ArticleCollectFragment());
        list.add(new ShopCollectFragment());
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyFragmentPagerAdapter2(getSupportFragmentManager(), list, titleList));
        TabLayout tabLayout = findViewById(R.id.tab);
        // The TabLayout builds its tabs from the pager adapter's page titles and keeps tab and
        // page selection in step.
        tabLayout.setupWithViewPager(viewPager);
    }
}
