/*
 * Shows a human customer-service chat by hosting ChatFragment in fragment_container, with a back
 * button that finishes the activity.
 */
package com.calvevia.app.ui.kefuService;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvevia.R;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.pinglungonggao.MyMsgPersonalLetterFragment;
import com.calvevia.app.util.statusbar.Eyes;
import com.sytatia.botkit.ChatFragment;

/**
 * 人工客服对话界面
 **/
public class DirectMessagesActivity extends BaseActivity{

    private TextView mTvBack;
    private ChatFragment chatFragment;
    private TabLayout tabLayout;
    private MyMsgPersonalLetterFragment personalLetterFragment;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_messages);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        initView();
    }


    private void initView() {
        mTvBack = findViewById(R.id.tv_back_myMessage_activity);

        //返回按钮
        mTvBack.setOnClickListener(view -> {
            finish();
        });

        ShowKFFragment();//人工客服
    }

    private void ShowKFFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The fragment is added only while the field is null, so a repeat call reuses the same
        // instance and just shows it. The transaction is committed in either case.
        if (chatFragment == null) {
            chatFragment = new ChatFragment();
            transaction.add(R.id.fragment_container, chatFragment);
        }
        transaction.show(chatFragment);
        transaction.commit();

    }

}
