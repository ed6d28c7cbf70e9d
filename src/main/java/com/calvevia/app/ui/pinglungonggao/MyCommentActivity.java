/*
 * Sets up the three-tab forum comments screen. Titles and fragments go in matching order into
 * MyFragmentPagerAdapter2, and the TabLayout reads its tabs from the pager. No page is chosen, so
 * the screen opens on 我的帖子.
 */
package com.calvevia.app.ui.pinglungonggao;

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
 * 论坛评论: my forum posts (MyPostFragment), replies to me (PostReplyFragment) and my school forum
 * replies (SchoolReplyFragment).
 */
public class MyCommentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tabs);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        initTitle("论坛评论");

        List<String> titleList = new ArrayList<>();
        titleList.add("我的帖子");
        titleList.add("回复我的");
        titleList.add("校内回复");
        // Order must match titleList, since the fragment at each index is shown under the title at
        // the same index.
        List<Fragment> list = new ArrayList<>();
        list.add(new MyPostFragment());
        list.add(new PostReplyFragment());
        list.add(new SchoolReplyFragment());
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyFragmentPagerAdapter2(getSupportFragmentManager(), list, titleList));
        // A limit of 3 covers every other page from any tab, so switching tabs does not tear down
        // and rebuild the other fragments.
        viewPager.setOffscreenPageLimit(list.size());
        TabLayout tabLayout = findViewById(R.id.tab);
        tabLayout.setupWithViewPager(viewPager);
    }
}
