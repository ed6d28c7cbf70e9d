/*
 * Settings screen with three actions: the person row opens PersonActivity, back closes this
 * screen, and the exit row logs the user out and sends them to LoginActivity.
 */
package com.calvevia.app.ui.mine;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.im.android.api.JMessageClient;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.AppManager;
import com.calvevia.app.util.SharedPreferencesUtil;

public class SettingActivity extends AppCompatActivity {
    private RelativeLayout mRl;
    private TextView mTvBack;
    private LinearLayout mLlExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting);
        mRl = findViewById(R.id.rl_person_setting);
        mTvBack = findViewById(R.id.tv_back_setting_activity);
        mLlExit = findViewById(R.id.ll_exit_setting_activity);
        mRl.setOnClickListener(v -> MyApplication.openActivity(this, PersonActivity.class));
        mTvBack.setOnClickListener(v -> finish());
        // Logout runs in a fixed order: the stored token is blanked, isLogin set to false, the
        // in-memory MyApplication.access_token cleared, then JMessageClient logs out.
        mLlExit.setOnClickListener(v -> {
            //清空token信息
            SharedPreferencesUtil.putSharePre(this, "access_token", "");
            SharedPreferencesUtil.putSharePre(this, "isLogin", false);
            MyApplication.access_token = "";
            //退出登录
            JMessageClient.logout();
            // Other activities are finished before LoginActivity opens, and finish() closes this
            // screen as well.
            AppManager.finishAllActivity();
            MyApplication.openActivity(this, LoginActivity.class);
            finish();
        });
    }
}
