/*
 * Shows a splash advertisement, then sends the user to the main screen when an access token is
 * held, or to login otherwise. onCreate binds the image and skip views and requests the ad. The
 * response loads the picture, keeps its link and starts a one-second countdown on handler, which
 * update_thread drives until it routes the user. A tap on skip, a tap on the picture, a request
 * error or the end of the countdown each finishes the screen, and onDestroy drops any pending
 * tick.
 */
package com.calvevia.app.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.MainActivity;
import com.calvevia.app.ui.WebViewActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 启动页广告
 */
public class AdvertisementActivity extends BaseActivity implements View.OnClickListener{

    private TextView txt_skip;
    private ImageView iv_bg;

    /**
     * Link opened when the picture is tapped; it stays null until a response with ret "200" and an
     * info object has arrived.
     */
    private String url;
    /**
     * Remaining countdown in milliseconds. Each tick of update_thread takes 1000 off, so from 5000
     * the skip label shows 4s, 3s, 2s and 1s, and the fifth tick, about five seconds after the
     * response, routes the user.
     */
    private int time = 5000;
    /** 定时器handler */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertising);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);

        iv_bg = findViewById(R.id.iv_bg);
        iv_bg.setOnClickListener(this);

        txt_skip = findViewById(R.id.txt_skip);
        txt_skip.setOnClickListener(this);

        getdata();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a tick still queued on handler, so the runnable cannot open another screen after
        // this one is gone.
        handler.removeCallbacks(update_thread);
    }

    /**
     * Fetches the ad. A response of any kind starts the countdown, while a request error skips the
     * ad and routes the user at once.
     */
    private void getdata() {

        OkHttpUtils.post()
                .url("https://api.example/index.php/index/get_advering_info")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // After skip or a tap on the ad the user has already left this screen.
                        if (isFinishing()) return;
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The countdown starts whatever ret is; any ret other than "200" also
                            // shows a toast.
                            if (obj.getString("ret").equals("200")) {
                                JSONObject object = obj.getJSONObject("info");
                                if(object!=null){
                                    //加载广告图片
                                    Glide.with(AdvertisementActivity.this).load(object.getString("pic")).into(iv_bg);
                                    //点击广告时打开的地址
                                    url = object.getString("url");
                                }
                                // 开始倒计时
                                handler.postDelayed(update_thread, 1000);
                            } else {
                                ToastUtil.showToast(obj.getString("mas"));
                                handler.postDelayed(update_thread, 1000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            // 开始倒计时
                            handler.postDelayed(update_thread, 1000);
                        }
                    }
                    // A failed request does not wait for any countdown; the user is routed
                    // immediately, depending on whether MyApplication.access_token is empty.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        if (isFinishing()) return;
                        if (!TextUtils.isEmpty(MyApplication.access_token)) {
                            MyApplication.openActivity(AdvertisementActivity.this, MainActivity.class);
                        }
                        else{
                            ToastUtil.showToast("请进行登录");
                            MyApplication.openActivity(AdvertisementActivity.this, LoginActivity.class);
                        }
                        finish();
                    }
                });
    }

    // 处理timer的线程
    Runnable update_thread = new Runnable() {
        @Override
        public void run() {
            // 时间减1s
            time -= 1000;
            // While time stays above zero, the label shows the whole seconds left and the runnable
            // reposts itself; at zero it stops and routes instead.
            if (time > 0) {
                // 时间大于0，继续更新
                txt_skip.setText(time / 1000 + "s 跳过");
                handler.postDelayed(this, 1000);
            } else {
                // 发送消息，停止
                Message message = new Message();
                message.what = 1;
                // handlerStop handles this message on the same looper after run returns; it zeroes
                // time and removes any queued tick.
                handlerStop.sendMessage(message);

                // Unlike the skip button, this path opens login without showing a toast.
                if (!TextUtils.isEmpty(MyApplication.access_token)) {
                    MyApplication.openActivity(AdvertisementActivity.this, MainActivity.class);
                    finish();
                }
                else {
                    MyApplication.openActivity(AdvertisementActivity.this, LoginActivity.class);
                    finish();
                }
                finish();
            }
        }
    };

    // handler，用于停止timer
    final Handler handlerStop = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is acted on, which update_thread sends once time reaches zero.
            if (msg.what == 1) {
                // 取消timer
                time = 0;
                handler.removeCallbacks(update_thread);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_skip:
                //跳过
                handler.removeCallbacks(update_thread);
                if (!TextUtils.isEmpty(MyApplication.access_token)) {
                    MyApplication.openActivity(AdvertisementActivity.this, MainActivity.class);
                }
                else {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(AdvertisementActivity.this, LoginActivity.class);
                }

                finish();
                break;
            case R.id.iv_bg:
                // 跳转详情
                Bundle bundle = new Bundle();
                // url is still null here if the picture is tapped before the ad response has
                // arrived; it is passed to WebViewActivity along with flag 7.
                bundle.putString("url", url);
                bundle.putInt("flag", 7);
                MyApplication.openActivity(AdvertisementActivity.this, WebViewActivity.class,bundle);
                finish();
                break;
        }
    }
}
