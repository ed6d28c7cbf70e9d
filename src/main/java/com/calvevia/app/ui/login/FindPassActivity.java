/*
 * Resets a forgotten password by phone verification code. initView binds the three inputs and
 * hands the get-code button to a TimerUtil. Tapping that button requests a code for the entered
 * phone and starts the timer. Submitting sends the phone, the new password and the code to the
 * server, and the screen closes on ret "200". onDestroy cancels the timer.
 */
package com.calvevia.app.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvevia.R;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.AbStrUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.TimerUtil;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
public class FindPassActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_phone, et_code, et_pass;
    /**
     * Bound to the get-code button; it is started on each request for a code and cancelled in
     * onDestroy.
     */
    private TimerUtil timerUtil;
    private String VCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pass);
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.color_BDBDBD));

        initView();

    }

    /**
     * The get-code and submit buttons and the back arrow all go to onClick, which tells them apart
     * by view id.
     */
    private void initView() {
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        et_pass = findViewById(R.id.et_pass);

        TextView tv_get_ver = findViewById(R.id.tv_get_ver);
        TextView tv_submit = findViewById(R.id.tv_submit);

        tv_get_ver.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        //初始化定时器
        timerUtil = new TimerUtil(tv_get_ver);


        ImageView iv_back = findViewById(R.id.iv_back);

        iv_back.setOnClickListener(this);
    }


    /**
     * Requests a code for phone with type "2". A ret of "200" shows a success toast, anything else
     * shows the server's msg field, and a body that fails to parse is only logged.
     */
    private void getCode(String phone) {
        //请求网络
        OkHttpUtils
                .post()
                .url("https://api.example/index.php/Paywx/massage")
                .addParams("phnoe", phone)
                .addParams("type", "2")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {
                                ToastUtil.showToast("验证码发送成功");
                            } else {
                                ToastUtil.showToast(obj.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_ver:
                //发送验证码
                String phone = AbStrUtil.etTostr(et_phone);
                // An empty phone number stops here, before either the request or the timer starts.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("请输入手机号");
                    return;
                }
                // The timer starts right after the request is sent, without waiting for the
                // answer, so it runs even if sending the code fails.
                getCode(phone);
                //开始倒计时
                timerUtil.timersStart();
                break;
            case R.id.tv_submit:
                //提交
                String phone1 = AbStrUtil.etTostr(et_phone);
                // Fields are checked in the order phone, code, new password; the first empty one
                // shows its toast and stops the submission.
                if (TextUtils.isEmpty(phone1)) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                String code = AbStrUtil.etTostr(et_code);
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast("请输入验证码");
                    return;
                }

                String pass = AbStrUtil.etTostr(et_pass);
                if (TextUtils.isEmpty(pass)) {
                    ToastUtil.showToast("请设置新密码");
                    return;
                }
                submit(phone1, pass, code);
                break;
        }

    }

    /**
     * The single new password is sent as both y_pass and c_pass, so the two values always match.
     */
    private void submit(String phone, String pass, String code) {
        //网络请求
        OkHttpUtils
                .post()
                .url("https://api.example/index.php/login/edit_phnoe")
                .addParams("phnoe", phone)
                .addParams("y_pass", pass)
                .addParams("c_pass", pass)
                .addParams("code", code)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // On ret "200" the screen closes; otherwise the server's mas field is
                            // shown and the entries stay in place for another try.
                            if (obj.getString("ret").equals("200")) {
                                ToastUtil.showToast("找回密码成功");
                                finish();
                            } else {
                                ToastUtil.showToast(obj.getString("mas"));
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
        // Stops the countdown started from the get-code button when the screen goes away.
        timerUtil.cancelTimer();
    }
}
