/*
 * Drives a sign-in screen with two modes, phone plus password and phone plus SMS code, switched by
 * showing one pair of layout section and indicator view and hiding the other. Every click goes
 * through onClick, which checks the inputs and then calls submit, getCode or quick_submit. Each of
 * these posts form parameters with OkHttpUtils and reads the JSON reply in a StrCallback. On a ret
 * of "200", user and token fields from the reply are copied into static fields on MyApplication
 * and into shared preferences, MainActivity is opened and this screen finishes. A 60-second
 * TimeCount holds the code button while a code is pending.
 */
package com.calvevia.app.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.RegisterResultBean;
import com.calvevia.app.bean.UserLoginBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.MainActivity;
import com.calvevia.app.ui.WebViewActivity;
import com.calvevia.app.util.AbStrUtil;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * @Description: 登录界面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * et_phone and et_pass belong to the password mode; et_quick_phone and et_quick_code belong to
     * the code mode.
     */
    private EditText et_phone, et_pass,et_quick_code,et_quick_phone;
    private LoginActivity context;
    /**
     * Set only in submit's success branch and not read afterwards; quick_submit declares a local
     * of the same name, so a code login leaves this field untouched.
     */
    private UserLoginBean bean;
    private TextView tv_quick_get_code;
    /**
     * ll_pass with view_pass, and ll_quick with view_quick, are always shown or hidden as opposite
     * pairs by the two mode-switch cases in onClick.
     */
    private LinearLayout ll_pass, ll_quick;
    private View  view_quick,view_pass;
    /**
     * Created once in initView, started on each code request and cancelled in onDestroy, so no
     * tick reaches the views after the activity is destroyed.
     */
    private TimeCount time;
    /**
     * Runs the countdown shown on the code button. As an inner class it reaches tv_quick_get_code
     * directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // Fires once the full 60000 ms has elapsed; the button text becomes a resend prompt
            // and clicks are accepted again.
            tv_quick_get_code.setText("重新发送");
            tv_quick_get_code.setClickable(true);

        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            tv_quick_get_code.setClickable(false);
            // Integer division shows whole seconds, e.g. 59400 ms left displays 59. Clickable is
            // set false again on every tick.
            tv_quick_get_code.setText(millisUntilFinished /1000+"秒");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because the findViewById calls there need this layout in
        // place.
        setContentView(R.layout.activity_login);
        // Kept so getCode's callback has an activity to show its Toast on.
        context = this;
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        initView();


    }


    /**
     * Binds the views and routes the click targets to onClick. It also pre-fills the password form
     * from the "phone" and "pass" preferences that submit writes after a successful password
     * login.
     */
    private void initView() {
        TextView tv_login = findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        TextView tv_find_pass = findViewById(R.id.tv_find_pass);
        tv_find_pass.setOnClickListener(this);
        TextView tv_register = findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
        et_phone = findViewById(R.id.et_phone);
        et_pass = findViewById(R.id.et_pass);
        et_phone.setText(SharedPreferencesUtil.getSharePreStr(this, "phone"));
        // Puts the cursor after any restored phone text; with nothing saved the length is 0 and
        // the cursor sits at the start.
        et_phone.setSelection(et_phone.getText().toString().length());
        et_pass.setText(SharedPreferencesUtil.getSharePreStr(this, "pass"));
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        et_quick_phone = findViewById(R.id.et_quick_phone);
        et_quick_code = findViewById(R.id.et_quick_code);
        TextView tv_quick_login = findViewById(R.id.tv_quick_login);
        tv_quick_login.setOnClickListener(this);
        TextView tv_pass_login = findViewById(R.id.tv_pass_login);
        tv_pass_login.setOnClickListener(this);
        view_quick = findViewById(R.id.view_quick);
        view_pass = findViewById(R.id.view_pass);
        ll_quick = findViewById(R.id.ll_quick);
        ll_pass = findViewById(R.id.ll_pass);
        tv_quick_get_code = findViewById(R.id.tv_quick_get_code);
        tv_quick_get_code.setOnClickListener(this);
        TextView tv_submit_quick_login = findViewById(R.id.tv_submit_quick_login);
        tv_submit_quick_login.setOnClickListener(this);
        TextView tv_quick_register = findViewById(R.id.tv_quick_register);
        // The yszc view uses its own lambda instead of onClick and opens WebViewActivity with flag
        // 2, the same flag RegisterActivityOne passes for its agreement link.
        findViewById(R.id.yszc).setOnClickListener(v->{
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 2);
            MyApplication.openActivity(this, WebViewActivity.class,bundle);
        });
        tv_quick_register.setOnClickListener(this);
        // 60000 ms in total with a 1000 ms interval, so the label counts down from about 60 to 1.
        time = new LoginActivity.TimeCount(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks before the views go away.
        time.cancel();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets the label each time the screen becomes visible. A running countdown overwrites it
        // on the next tick, and the clickable state is left as it was.
        tv_quick_get_code.setText("获取验证码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_find_pass:
                MyApplication.openActivity(LoginActivity.this, FindPassActivity.class);
                break;
            case R.id.tv_login:
                // The password branch reads fields through AbStrUtil.etTostr, while the code-mode
                // branches call getText directly.
                String phone = AbStrUtil.etTostr(et_phone);
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                String pass = AbStrUtil.etTostr(et_pass);
                if (TextUtils.isEmpty(pass)) {
                    ToastUtil.showToast("密码不能为空");
                    return;
                }
                submit(phone, pass);
                break;
            case R.id.tv_register:
                MyApplication.openActivity(LoginActivity.this, RegisterActivityOne.class);
                break;

            // 快捷登录
            case R.id.tv_pass_login:
                // Password mode shows its section and indicator and hides the code-mode pair; the
                // next case does the reverse.
                ll_pass.setVisibility(View.VISIBLE);
                view_pass.setVisibility(View.VISIBLE);
                ll_quick.setVisibility(View.GONE);
                view_quick.setVisibility(View.GONE);
                break;
            case R.id.tv_quick_login:
                ll_quick.setVisibility(View.VISIBLE);
                view_quick.setVisibility(View.VISIBLE);
                ll_pass.setVisibility(View.GONE);
                view_pass.setVisibility(View.GONE);
                break;
            case R.id.tv_quick_get_code:
                 // Assigns the phone variable declared in the tv_login case, since every case of a
                 // switch shares one scope.
                 phone = et_quick_phone.getText().toString();

                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("手机号不能为空");
                    return;
                }
                // The countdown starts before the request is sent and does not depend on the
                // reply, so the button stays locked for 60 seconds even if sending fails.
                time.start();
                getCode(phone);
                break;
            case R.id.tv_quick_register:
                MyApplication.openActivity(LoginActivity.this, RegisterActivityOne.class);
                break;
            case R.id.tv_submit_quick_login:
                 phone = et_quick_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("手机号不能为空");
                    return;
                }
                String code = et_quick_code.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast("验证码不能为空");
                    return;
                }
                // Only the empty checks stand between the inputs and the request; any format
                // checking is left to the server.
                quick_submit(phone, code);
                break;
        }
    }


    private void submit(String phone, String pass) {
        // Posts type "0" with name and pass to the login endpoint. Fields are read with getString,
        // so a reply missing any of them throws into the catch and shows the failure toast,
        // possibly after the success toast has already appeared.
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post().url("https://api.medapp-server.example/index.php/login/login")
                .addParams("name", phone)
                .addParams("pass", pass)
                .addParams("type", "0")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject object = new JSONObject(response);
                            // ret is compared as a string, so only the exact text "200" counts as
                            // success.
                            if (object.getString("ret").equals("200")) {
                                bean = new Gson().fromJson(response, UserLoginBean.class);
                                ToastUtil.showToast("登录成功");
                                JSONObject info = object.getJSONObject("info");
                                JSONObject token = info.getJSONObject("token");
                                JSONObject user_info = info.getJSONObject("user_info");
                                // Values come from the raw JSONObject rather than from bean. They
                                // are stored as static fields on MyApplication so other screens
                                // can read the session.
                                MyApplication.id = user_info.getString("id");
                                MyApplication.pass = user_info.getString("pass");
                                MyApplication.u_name = user_info.getString("u_name");
                                MyApplication.u_pic = user_info.getString("u_pic");
                                MyApplication.phnoe = user_info.getString("phnoe");
                                MyApplication.sex = user_info.getString("sex");
                                MyApplication.yu_bao_ming = user_info.getString("yu_bao_ming");
                                MyApplication.xinxi = user_info.getString("xinxi");
                                MyApplication.access_token = token.getString("access_token");
                                MyApplication.expires = token.getString("expires");
                                MyApplication.refreshTokenExpires = token.getString("refreshTokenExpires");
                                MyApplication.refresh_token = token.getString("refresh_token");
                                // These keys let initView restore phone and pass on the next
                                // visit. isLogin is stored as a boolean and the other values as
                                // strings.
                                SharedPreferencesUtil.putSharePre(LoginActivity.this, "phone", phone);
                                SharedPreferencesUtil.putSharePre(LoginActivity.this, "userId", user_info.getString("id"));
                                SharedPreferencesUtil.putSharePre(LoginActivity.this, "isLogin", true);
                                SharedPreferencesUtil.putSharePre(LoginActivity.this, "u_name", user_info.getString("u_name"));
                                SharedPreferencesUtil.putSharePre(LoginActivity.this, "u_pic", user_info.getString("u_pic"));
                                SharedPreferencesUtil.putSharePre(LoginActivity.this, "access_token", token.getString("access_token"));
                                SharedPreferencesUtil.putSharePre(LoginActivity.this, "expires", token.getString("expires"));
                                SharedPreferencesUtil.putSharePre(LoginActivity.this, "refresh_token", token.getString("refresh_token"));
                                SharedPreferencesUtil.putSharePre(LoginActivity.this, "pass", pass);
                                SharedPreferencesUtil.putSharePre(LoginActivity.this, "is_ws", user_info.getString("is_ws"));
                                // Calling finish after opening MainActivity removes the login
                                // screen from the back stack.
                                MyApplication.openActivity(LoginActivity.this, MainActivity.class);
                                finish();
                            } else {
                                // A non-200 reply is read as RegisterResultBean. When mas is
                                // "资料未完善", info.rand selects the next step: "1" opens
                                // RegisterActivityTwo, "2" opens RegisterActivityThree, and any
                                // other value does nothing. Any other mas is shown as a toast.
                                RegisterResultBean bean = new Gson().fromJson(response, RegisterResultBean.class);
                                if (bean.getMas().equals("资料未完善")) {
                                    if (bean.getInfo().getRand().equals("1")) {
                                        Bundle bundle = new Bundle();
                                        // Appending "" turns the id into a string whatever type
                                        // the bean holds it as.
                                        bundle.putString("userId", bean.getInfo().getId() + "");
                                        // This screen is not finished, so pressing back returns to
                                        // the login form.
                                        MyApplication.openActivity(LoginActivity.this, RegisterActivityTwo.class, bundle);
                                    } else if (bean.getInfo().getRand().equals("2")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("userId", bean.getInfo().getId() + "");
                                        MyApplication.openActivity(LoginActivity.this, RegisterActivityThree.class, bundle);
                                    }
                                } else {
                                    ToastUtil.showToast(bean.getMas());
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Covers unparseable JSON and missing fields alike with a single
                            // generic message.
                            ToastUtil.showToast("登录失败!");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Network or HTTP failures show the same message as parse failures.
                        ToastUtil.showToast("登录失败!");
                    }
                });

    }

    // 获取验证码

    private void getCode(String phone) {
        // Requests a code with type "6". Only a ret of "404" is acted on, with a not-registered
        // toast; other replies are just logged. There is no onError override, so request failures
        // fall to StrCallback's own handling.
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post().url("https://api.medapp-server.example/index.php/paywx/massage")
                .addParams("type","6")
                .addParams("phnoe",phone)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // Logs the raw reply at error level with a fixed tag.
                        Log.e("短信验证码。。。",response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("ret").equals("404")) {
                                Toast.makeText(context, "此账户未注册", Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 快捷登录

    private void quick_submit(String phone,String  code) {
        // Posts type "1" with phone and code to the same endpoint as submit, but reads the reply
        // through the UserLoginBean mapping. Fewer fields are stored: pass, yu_bao_ming, xinxi and
        // refreshTokenExpires are not set on MyApplication, and pass and is_ws are not written to
        // preferences.
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post().url("https://api.medapp-server.example/index.php/login/login")
                .addParams("type","1")
                .addParams("phnoe",phone)
                .addParams("code",code)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("ret").equals("200")) {
                                UserLoginBean bean =  new Gson().fromJson(response, UserLoginBean.class);
                                ToastUtil.showToast("登录成功");
                                // Nested bean fields are read directly. If the reply lacks info or
                                // user_info, Gson leaves it null and the exception thrown here is
                                // caught below.
                                MyApplication.id = bean.info.user_info.id;
                                MyApplication.u_name = bean.info.user_info.u_name;
                                MyApplication.u_pic = bean.info.user_info.u_pic;
                                MyApplication.phnoe = bean.info.user_info.phnoe;
                                MyApplication.sex = bean.info.user_info.sex;
                                MyApplication.access_token = bean.info.token.access_token;
                                MyApplication.expires = bean.info.token.expires;
                                MyApplication.refresh_token = bean.info.token.refresh_token;
                                SharedPreferencesUtil.putSharePre(LoginActivity.this, "phone", phone);
                                SharedPreferencesUtil.putSharePre(LoginActivity.this, "userId", bean.info.user_info.id);
                                SharedPreferencesUtil.putSharePre(LoginActivity.this, "isLogin", true);
                                SharedPreferencesUtil.putSharePre(LoginActivity.this, "u_name", bean.info.user_info.u_name);
                                SharedPreferencesUtil.putSharePre(LoginActivity.this, "u_pic", bean.info.user_info.u_pic);
                                SharedPreferencesUtil.putSharePre(LoginActivity.this, "access_token", bean.info.token.access_token);
                                SharedPreferencesUtil.putSharePre(LoginActivity.this, "expires", bean.info.token.expires);
                                SharedPreferencesUtil.putSharePre(LoginActivity.this, "refresh_token", bean.info.token.refresh_token);
                                MyApplication.openActivity(LoginActivity.this, MainActivity.class);
                                finish();
                            } else {
                                // Same incomplete-profile routing as in submit: info.rand "1" or
                                // "2" picks the next registration screen, with info.id passed as
                                // userId.
                                RegisterResultBean bean = new Gson().fromJson(response, RegisterResultBean.class);
                                if (bean.getMas().equals("资料未完善")) {
                                    if (bean.getInfo().getRand().equals("1")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("userId", bean.getInfo().getId() + "");
                                        MyApplication.openActivity(LoginActivity.this, RegisterActivityTwo.class, bundle);
                                    } else if (bean.getInfo().getRand().equals("2")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("userId", bean.getInfo().getId() + "");
                                        MyApplication.openActivity(LoginActivity.this, RegisterActivityThree.class, bundle);
                                    }
                                } else {
                                    ToastUtil.showToast(bean.getMas());
                                }

                            }
                        } catch (Exception e) {
                            // Errors are only printed here; unlike submit, no failure toast is
                            // shown.
                            e.printStackTrace();
                        }
                    }
                });
    }

}
