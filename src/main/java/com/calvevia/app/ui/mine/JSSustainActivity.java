/*
 * Shows a menu screen whose back button and four rows each lead somewhere: back finishes, and rl1
 * to rl3 open the about, help and suggestion screens. Row rl4 opens DirectMessagesActivity only
 * when MyApplication.access_token is non-empty; otherwise it shows a toast and opens
 * LoginActivity.
 */
package com.calvevia.app.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.ui.kefuService.DirectMessagesActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;

public class JSSustainActivity extends AppCompatActivity {

  /**
   * Holds this activity so that the click lambdas can pass it to openActivity.
   */
  private JSSustainActivity context;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_js_sustain);
    Eyes.transparencyBar(this);
    Eyes.StatusBarLightMode(this);
    context = this;
    initView();
  }

  private void initView() {
    findViewById(R.id.iv_back).setOnClickListener(v -> {
      finish();
    });

    findViewById(R.id.rl1).setOnClickListener(v -> {
      MyApplication.openActivity(context, AboutUsActivity.class);
    });

    findViewById(R.id.rl2).setOnClickListener(v -> {
      MyApplication.openActivity(context, HelpActivity.class);
    });

    findViewById(R.id.rl3).setOnClickListener(v -> {
      MyApplication.openActivity(context, SuggestActivity.class);
    });

    findViewById(R.id.rl4).setOnClickListener(v -> {
      // A non-empty access token is the only login check made here.
      if (!TextUtils.isEmpty(MyApplication.access_token)) {
        MyApplication.openActivity(context, DirectMessagesActivity.class);
      } else {
        ToastUtil.showToast("请进行登录");
        MyApplication.openActivity(context, LoginActivity.class);
      }
    });
  }
}
