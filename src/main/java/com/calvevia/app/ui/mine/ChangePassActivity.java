/*
 * Lets a user set a new password either by entering the old one or by entering a code requested
 * for MyApplication.phnoe, with oldPasswordMode choosing which row and which request is used.
 * Every click on the screen goes through onClick, which toggles masking for the three password
 * fields, requests a code, swaps modes, or validates and submits. Submitting posts to the server
 * through submit or submitWithCode, and the activity finishes only on a success reply. getYZM
 * starts the shared TimeCount, which locks hqyzm and counts down for 60 seconds; onDestroy cancels
 * it.
 */
package com.calvevia.app.ui.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;

/**
 * 修改密码页面
 */
public class ChangePassActivity extends BaseActivity implements View.OnClickListener {

  /**
   * The three password inputs (old, new, confirm), each masked or shown by the eye image with the
   * same number.
   */
  private EditText mEtOldPwd;
  private EditText mEtNewPwd;
  private EditText mEtAgainNewPwd;
  private LinearLayout mLlUpdatePwd;
  private EditText yzm;
  private TextView hqyzm;
  private TextView yzmxgmm;
  /**
   * Two alternative rows: yzmxgmm swaps them so that exactly one is visible.
   */
  private RelativeLayout yzm_rl, ymm_rl;
  /**
   * oldPasswordMode is true in old-password mode (ymm_rl shown, submit used) and false in code
   * mode (yzm_rl shown, submitWithCode used). It starts true to match the visibility set at the end
   * of initView.
   */
  private boolean oldPasswordMode = true;
  private ImageView eye1;
  private ImageView eye2;
  private ImageView eye3;
  /**
   * Each flag is true while its field shows plain text; all start false, so the first click on an
   * eye shows the text.
   */
  private boolean eyeboo1 = false;
  private boolean eyeboo2 = false;
  private boolean eyeboo3 = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_pass);
    Eyes.transparencyBar(this);
    Eyes.StatusBarLightMode(this);
    initTitle("修改密码");
    initView();
  }

  @Override
  protected void onDestroy() {
    // Cancelling stops onTick and onFinish from updating hqyzm after the activity is gone.
    if (time != null) {
      time.cancel();
    }
    super.onDestroy();
  }

  //初始化控件
  private void initView() {

    eye1 = findViewById(R.id.eye1);
    eye2 = findViewById(R.id.eye2);
    eye3 = findViewById(R.id.eye3);

    eye1.setOnClickListener(this);
    eye2.setOnClickListener(this);
    eye3.setOnClickListener(this);

    mEtOldPwd = findViewById(R.id.et_oldPwd_changePass_activity);
    mEtNewPwd = findViewById(R.id.et_newPwd_changePass_activity);
    mEtAgainNewPwd = findViewById(R.id.et_againNewPwd_changePass_activity);
    mLlUpdatePwd = findViewById(R.id.ll_updatePwdBtn_changePass_activity);

    yzm_rl = findViewById(R.id.yzm_rl);
    ymm_rl = findViewById(R.id.ymm_rl);
    yzm = findViewById(R.id.yzm);
    hqyzm = findViewById(R.id.hqyzm);
    yzmxgmm = findViewById(R.id.yzmxgmm);

    hqyzm.setOnClickListener(this);
    yzmxgmm.setOnClickListener(this);
    mLlUpdatePwd.setOnClickListener(this);

    yzm_rl.setVisibility(View.GONE);
    ymm_rl.setVisibility(View.VISIBLE);

    // One instance is built here and reused; every getYZM call restarts it, for 60000 ms in 1000
    // ms ticks.
    time = new TimeCount(60000, 1000);//构造CountDownTimer对象
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.eye1:
        // Each eye case flips between PasswordTransformationMethod (masked) and
        // HideReturnsTransformationMethod (visible), swaps the icon, then flips its flag so the
        // next click reverses it.
        if (eyeboo1) {//隐藏密码
          mEtOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
          eye1.setImageResource(R.mipmap.ic_eye_bi);
          eyeboo1 = false;
        } else {//显示密码
          mEtOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          eye1.setImageResource(R.mipmap.ic_eye_kai);
          eyeboo1 = true;
        }
        break;
      case R.id.eye2:
        if (eyeboo2) {//隐藏密码
          mEtNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
          eye2.setImageResource(R.mipmap.ic_eye_bi);
          eyeboo2 = false;
        } else {//显示密码
          mEtNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          eye2.setImageResource(R.mipmap.ic_eye_kai);
          eyeboo2 = true;
        }
        break;
      case R.id.eye3:
        if (eyeboo3) {//隐藏密码
          mEtAgainNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
          eye3.setImageResource(R.mipmap.ic_eye_bi);
          eyeboo3 = false;
        } else {//显示密码
          mEtAgainNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          eye3.setImageResource(R.mipmap.ic_eye_kai);
          eyeboo3 = true;
        }
        break;
      case R.id.hqyzm://获取验证码
        // A code is only requested when phnoe is non-empty and exactly 11 characters long; an
        // empty or 10-character value opens LoginActivity instead.
        if (!TextUtils.isEmpty(MyApplication.phnoe) && MyApplication.phnoe.length() == 11) {
          getYZM(MyApplication.phnoe);
        } else {
          MyApplication.openActivity(this, LoginActivity.class);
        }

        break;
      case R.id.ll_updatePwdBtn_changePass_activity://提交
        // The checks run in order and each returns at its first failure, so only one toast
        // appears; the new and confirm checks apply in both modes before the mode-specific field
        // is checked.
        if (TextUtils.isEmpty(mEtNewPwd.getText().toString())) {
          ToastUtil.showToast("请输入新密码");
          return;
        }
        if (TextUtils.isEmpty(mEtAgainNewPwd.getText().toString())) {
          ToastUtil.showToast("请输入确认新密码");
          return;
        }
        // The match uses exact String.equals, so a trailing space on one field counts as a
        // mismatch.
        if (!mEtAgainNewPwd.getText().toString().equals(mEtNewPwd.getText().toString())) {
          ToastUtil.showToast("新密码与确认新密码不一致");
          return;
        }

        if (oldPasswordMode) {//旧密码提交
          if (TextUtils.isEmpty(mEtOldPwd.getText().toString())) {
            Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
            return;
          }
          submit(mEtOldPwd.getText().toString(), mEtNewPwd.getText().toString());
        } else {//验证码提交
          if (TextUtils.isEmpty(yzm.getText().toString())) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
          }
          submitWithCode(yzm.getText().toString(), mEtNewPwd.getText().toString());
        }
        break;
      case R.id.yzmxgmm://验证码修改密码
        // Either direction clears both new-password fields and masks them again; the old-password
        // and yzm fields keep their text.
        if (oldPasswordMode) {
          oldPasswordMode = false;
          yzm_rl.setVisibility(View.VISIBLE);
          ymm_rl.setVisibility(View.GONE);
          yzmxgmm.setText("原密码修改密码");
          mEtNewPwd.setText("");
          mEtAgainNewPwd.setText("");
          mEtNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
          mEtAgainNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
          oldPasswordMode = true;
          yzm_rl.setVisibility(View.GONE);
          ymm_rl.setVisibility(View.VISIBLE);
          yzmxgmm.setText("验证码修改密码");
          mEtNewPwd.setText("");
          mEtAgainNewPwd.setText("");
          mEtNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
          mEtAgainNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        break;
    }
  }

  private TimeCount time;

  /**
   * Countdown that keeps hqyzm unclickable while it runs and shows the remaining seconds.
   */
  class TimeCount extends CountDownTimer {
    public TimeCount(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
    }

    @Override
    public void onFinish() {//计时完毕时触发
      // Making hqyzm clickable again is what allows another code to be requested.
      hqyzm.setText("重新发送");
      hqyzm.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {//计时过程显示
      hqyzm.setClickable(false);
      // Integer division truncates: 59500 ms left shows as 59.
      hqyzm.setText(millisUntilFinished / 1000 + "秒");
    }

  }


  private void getYZM(String phone) {
    // The timer starts before the request is sent, so hqyzm is locked even if the request fails or
    // the server rejects it.
    time.start();
    OkHttpUtils.post().url("https://app.example/index.php/paywx/massage").addHeader("A-uthorization", "Bearer " + MyApplication.access_token).addParams("phnoe", phone).addParams("type", "5").build().execute(new StrCallback(){
      @Override
      public void onResponse(String response, int id) {
        super.onResponse(response, id);
        try {
          JSONObject obj = new JSONObject(response);
          // A ret of "200" counts as success and nothing is shown; any other ret shows the
          // server's mas text, and a parse error is only printed.
          if (obj.getString("ret").equals("200")) {
            obj.getJSONObject("info");
          } else {
            ToastUtil.showToast(obj.getString("mas"));
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }


  private void submit(String old_pass, String now_pass) {
    // The new password goes in pass and the old one in cpass; only a ret of "200" finishes the
    // activity, otherwise the user stays with the server's message.
    OkHttpUtils.post().url("https://app.example/index.php/user/edit_pass").addHeader("A-uthorization", "Bearer " + MyApplication.access_token).addParams("pass", now_pass).addParams("cpass", old_pass).build().execute(new StrCallback() {
      @Override
      public void onResponse(String response, int id) {
        super.onResponse(response, id);
        try {
          JSONObject obj = new JSONObject(response);
          if (obj.getString("ret").equals("200")) {
            ToastUtil.showToast(obj.getString("mas"));
            finish();
          } else {
            ToastUtil.showToast(obj.getString("mas"));
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  private void submitWithCode(String code, String now_pass) {
    // This endpoint answers with "status"/"msg" instead of "ret"/"mas", and success is status "1".
    // code carries the text of yzm.
    OkHttpUtils.post().url("https://app.example/index.php/user/new_edit_pass").addHeader("A-uthorization", "Bearer " + MyApplication.access_token).addParams("pass", now_pass).addParams("code", code).build().execute(new StrCallback() {
      @Override
      public void onResponse(String response, int id) {
        super.onResponse(response, id);
        try {
          JSONObject obj = new JSONObject(response);
          if (obj.getString("status").equals("1")) {
            ToastUtil.showToast(obj.getString("msg"));
            // Finishing only on status "1" keeps the form open after a rejected code.
            finish();
          } else {
            ToastUtil.showToast(obj.getString("msg"));
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }
}
