/*
 * Shows two reply-list pages in a ViewPager under a hand-built header of two titles, each paired
 * with an underline. Titles and pager are kept in step both ways. Tapping a title calls initTitler
 * and moves the pager, and swiping the pager calls initTitler through the page-change listener.
 * The first title is highlighted when the screen opens, matching page 0.
 */
package com.calvevia.app.ui.pinglungonggao;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvevia.R;
import com.calvevia.app.adapter.MyFragmentPagerAdapter;
import com.calvevia.app.util.statusbar.Eyes;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends AppCompatActivity {
    /**
     * Holds this activity so initTitler can read colours from its resources.
     */
    private MyMessageActivity context;
    private TextView mTvBack;
    private ViewPager viewPager;

    private TextView sxtv, kftv;
    private View sxline, kfline;

    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context=this;
        initView();
    }

    private void initView() {
        mTvBack = findViewById(R.id.tv_back_customerService_activity);
        viewPager =  findViewById(R.id.viewPager_myMessage_activity);
        mTvBack.setOnClickListener(v -> finish());

        sxtv = findViewById(R.id.sx_tv);
        sxline = findViewById(R.id.sx_line);
        kftv = findViewById(R.id.kf_tv);
        kfline = findViewById(R.id.kf_line);
        sxtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first title maps to page 0, and the second title's handler below maps to
                // page 1.
                initTitler(1);
                viewPager.setCurrentItem(0);
            }
        });
        kftv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTitler(2);
                viewPager.setCurrentItem(1);
            }
        });
        initTitler(1);

        initTab();
    }

    /**
     * Type 1 highlights the first title and shows its underline; any other value highlights the
     * second. Swiping to page 1, for example, passes 2: the second title turns colorTheme with its
     * line shown, and the first turns txt_26 with its line gone.
     */
    private void initTitler(int type){
        if(type==1){
            sxtv.setTextColor(context.getResources().getColor(R.color.colorTheme));
            sxline.setVisibility(View.VISIBLE);
            kftv.setTextColor(context.getResources().getColor(R.color.txt_26));
            kfline.setVisibility(View.GONE);
        }else {
            sxtv.setTextColor(context.getResources().getColor(R.color.txt_26));
            sxline.setVisibility(View.GONE);
            kftv.setTextColor(context.getResources().getColor(R.color.colorTheme));
            kfline.setVisibility(View.VISIBLE);
        }
    }

    private void initTab() {
        List<String> title = new ArrayList<>();
        List<Fragment> list = new ArrayList<>();
        title.add("我的评论");
        title.add("我的回复");
        MyMsgAllReplyFragment allReplyFragment_pl = new MyMsgAllReplyFragment();
        MyMsgAllReplyFragment allReplyFragment_hf = new MyMsgAllReplyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        allReplyFragment_pl.setArguments(bundle);

        Bundle bundle1 = new Bundle();
        bundle.putInt("type", 1);
        allReplyFragment_hf.setArguments(bundle1);
        list.add(allReplyFragment_hf);
        list.add(allReplyFragment_pl);
        // The adapter receives both MyMsgAllReplyFragment instances together with the two title
        // strings.
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), list, title);
        viewPager.setAdapter(myFragmentPagerAdapter);
        //这个很是重要，如果发现页面有预加载现象，那么此处设置的越大，预加载越多
        viewPager.setOffscreenPageLimit(list.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page positions start at 0 while initTitler types start at 1, hence the +1: page
                // 0 gives type 1.
                initTitler(position+1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
