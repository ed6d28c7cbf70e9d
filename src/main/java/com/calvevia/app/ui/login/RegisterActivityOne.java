/*
 * Collects a phone number, SMS code and twice-entered password to register an account, then passes
 * the new account on to the next registration step. onClick checks in a fixed order: phone, code,
 * agreement checkbox, password present, length 6 to 12, then a match. It stops at the first
 * failure with a toast. getCode posts type "1" and starts TimerUtil on tv_get_code. On a ret of
 * "200", submit stores info.rand as MyApplication.id, opens RegisterActivityTwo with it as userId
 * and finishes. Two eye icons switch each password field between masked and plain text.
 */
package com.calvevia.app.ui.login;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.UserLoginBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.WebViewActivity;
import com.calvevia.app.util.AbStrUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.TimerUtil;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 注册界面
 */
public class RegisterActivityOne extends BaseActivity implements View.OnClickListener {
    private EditText et_phone, et_code, et_pass, et_pass_too;
    private CheckBox checkbox_register;
    private RegisterActivityOne context;
    /**
     * Drives the countdown on tv_get_code; it is cancelled in onDestroy.
     */
    private TimerUtil timerUtil;
    private TextView tv_get_code;
    private ImageView eye1,eye2;
    /**
     * True means this code last switched the matching field to plain text. Both start false, so
     * the first click on each eye shows the text.
     */
    private boolean eyeboo1=false;
    private boolean eyeboo2=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register1);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        initView();
    }

    private void initView() {
        ImageView iv_back = findViewById(R.id.iv_back);
         eye1=findViewById(R.id.eye1);
         eye2=findViewById(R.id.eye2);
        iv_back.setOnClickListener(this);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        et_pass = findViewById(R.id.et_pass);
        et_pass_too = findViewById(R.id.et_pass_too);
        checkbox_register = findViewById(R.id.checkbox_register);
        // checkbox_text is passed through Html.fromHtml, so markup in the string resource is
        // rendered. Tapping anywhere on the TextView opens the agreement page.
        String checkText = getResources().getString(R.string.checkbox_text);
        TextView tv_agreement = findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);
        tv_agreement.setText(Html.fromHtml(checkText));
        tv_get_code = findViewById(R.id.tv_get_code);
        TextView tv_submit = findViewById(R.id.tv_submit);
        tv_get_code.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        // TimerUtil receives the button it updates, so it owns that button's countdown label.
        timerUtil = new TimerUtil(tv_get_code);
        eye1.setOnClickListener(this);
        eye2.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_agreement:
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 2);
                MyApplication.openActivity(RegisterActivityOne.this, WebViewActivity.class,bundle);
                break;
            case R.id.tv_get_code:
                String phoneNumber = AbStrUtil.etTostr(et_phone);
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.showToast("请输入手机号");
                    return;
                }
                // The code is requested and the timer started in the same click, whatever the
                // reply turns out to be.
                getCode(phoneNumber);
                timerUtil.timersStart();

                break;
            case R.id.tv_submit:
                String phone = AbStrUtil.etTostr(et_phone);
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                String code = AbStrUtil.etTostr(et_code);
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                // The agreement check comes before the password checks, so an unchecked box is
                // reported first even when the password is also invalid.
                if (!checkbox_register.isChecked()) {
                    ToastUtil.showToast("请阅读并同意康学堂注册条款");
                    return;
                }
                String pass = et_pass.getText().toString();
                if (TextUtils.isEmpty(pass)) {
                    ToastUtil.showToast("请输入密码");
                    return;
                }
                // Length counts characters: 5 fails, 6 and 12 pass, 13 fails.
                if (pass.length() < 6 || pass.length() > 12) {
                    ToastUtil.showToast("请输入6-12位密码");
                    return;
                }
                // The first field's text is compared with equals against the raw text of the
                // second field.
                if (!pass.equals(et_pass_too.getText().toString())) {
                    ToastUtil.showToast("两次输入的密码不一致");
                    return;
                }
                submit(phone, code, pass);
                break;
            case R.id.eye1:
                // Each click flips both the transformation and the icon.
                // HideReturnsTransformationMethod shows the text and PasswordTransformationMethod
                // masks it, and the flag keeps the next click going the other way.
                if(eyeboo1){
                    //开>关
                    et_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eye1.setImageResource(R.mipmap.ic_eye_bi);
                    eyeboo1=false;
                }else {
                    //关>开
                    et_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eye1.setImageResource(R.mipmap.ic_eye_kai);
                    eyeboo1=true;
                }
                break;
            case R.id.eye2:
                if(eyeboo2){
                    //开>关
                    et_pass_too.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eye2.setImageResource(R.mipmap.ic_eye_bi);
                    eyeboo2=false;
                }else {
                    //关>开
                    et_pass_too.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eye2.setImageResource(R.mipmap.ic_eye_kai);
                    eyeboo2=true;
                }
                break;
        }
    }

    private void getCode(String phone) {
        // Shows a progress dialog and posts type "1". ret "200" toasts success; any other reply
        // shows the server's mas.
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post().url("https://api.medapp-server.example/index.php/paywx/massage")
                .addParams("phnoe", phone)
                .addParams("type", "1")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {
                                ToastUtil.showToast("验证码发送成功");
                            } else {
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void submit(String phone, String code, String pass) {
        // No progress dialog is shown here, unlike getCode. On success, info.rand from the reply
        // is used as the user id, both in MyApplication.id and as the userId extra. Otherwise mas
        // is shown, or "注册失败" when that key is absent.
        OkHttpUtils.post().url("https://api.medapp-server.example/index.php/login/login_zhucev7_1")
                .addParams("phnoe", phone)
                .addParams("code", code)
                .addParams("pass", pass)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {
                                UserLoginBean bean = new Gson().fromJson(response, UserLoginBean.class);
                                MyApplication.id = bean.info.rand;
                                Bundle bundle = new Bundle();
                                bundle.putString("userId", bean.info.rand);
                                MyApplication.openActivity(context, RegisterActivityTwo.class, bundle);
                                // Finishing removes the registration form from the back stack once
                                // RegisterActivityTwo is open.
                                finish();
                            } else {
                                ToastUtil.showToast(obj.optString("mas", "注册失败"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void isRepeat(String name) {
        // Posts the name to the name-exists endpoint and shows a long toast when status is
        // anything other than 1.
        OkHttpUtils.post().url("https://api.medapp-server.example/index.php/login/is_name_exist")
                .addParams("name ", name)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getInt("status") != 1) {
                                ToastUtil.showLongToast("此用户名已存在，请重新注册");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown as the screen is destroyed so it stops updating tv_get_code.
        timerUtil.cancelTimer();
    }
}
