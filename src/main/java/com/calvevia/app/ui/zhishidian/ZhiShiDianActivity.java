/*
 * Shows a study-progress screen by posting once to a points endpoint with the stored access token
 * and filling the day counter, question progress ring, four menu badges and a countdown from the
 * JSON reply. A reply with status "-100" sends the user to the login screen, and any other status
 * except "1" only shows its "msg". The countdown is split into day, hour, minute and second
 * fields, which a Timer steps down once a second through timeHandler on the main thread. The four
 * menu rows open other screens, three of them with a "type" extra. onDestroy stops the Timer and
 * drops queued ticks.
 */
package com.calvevia.app.ui.zhishidian;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.ZhiShiDianBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.DateUtils;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CircularProgressView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识点
 */

public class ZhiShiDianActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Countdown labels for days, hours, minutes and seconds, plus jiayi, which is shown only while
     * the day count changes.
     */
    private TextView time_d,time_h,time_m,time_s,jiayi;

    private TextView time_num;

    /**
     * time_progress takes the day count modulo 365, and ti_progress takes the percentage of
     * questions done.
     */
    private CircularProgressView time_progress,ti_progress;

    private TextView ti_num;

    private TextView menu1_num;
    private RelativeLayout menu1_rl;

    private TextView menu2_tv;
    private TextView menu2_num;
    private RelativeLayout menu2_rl;


    private TextView menu3_tv;
    private TextView menu3_num;
    private RelativeLayout menu3_rl;


    private TextView menu4_tv;
    private TextView menu4_num;
    private RelativeLayout menu4_rl;
    private LinearLayout rl;

    private ZhiShiDianActivity context;
    /**
     * Set by the network callback. The animation listener reads it too, which only works because
     * the animation is attached after this is assigned.
     */
    private ZhiShiDianBean bean;
    private Animation animation;


    /**
     * Created on a background thread by startRun, and cancelled on the main thread by the handler
     * or in onDestroy.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhishidian);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context=this;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops tick messages already queued, so handleMessage cannot write to the views after the
        // screen is gone.
        timeHandler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        // When this animation ends, the listener below hides jiayi and switches time_num from the
        // stored day count to the new one.
        animation = AnimationUtils.loadAnimation(context, R.anim.num_conterotop);
        time_d= findViewById(R.id.time_d);
        time_h= findViewById(R.id.time_h);
        time_m= findViewById(R.id.time_m);
        time_s= findViewById(R.id.time_s);
        time_progress= findViewById(R.id.time_progress);
        jiayi= findViewById(R.id.jiayi);
        time_num= findViewById(R.id.time_num);
        ti_progress= findViewById(R.id.ti_progress);
        ti_num= findViewById(R.id.ti_num);

        menu1_num= findViewById(R.id.menu1_num);
        menu1_rl= findViewById(R.id.menu1_rl);

        menu2_tv= findViewById(R.id.menu2_tv);
        menu2_num= findViewById(R.id.menu2_num);
        menu2_rl= findViewById(R.id.menu2_rl);

        menu3_tv= findViewById(R.id.menu3_tv);
        menu3_num= findViewById(R.id.menu3_num);
        menu3_rl= findViewById(R.id.menu3_rl);

        menu4_tv= findViewById(R.id.menu4_tv);
        menu4_num= findViewById(R.id.menu4_num);
        menu4_rl= findViewById(R.id.menu4_rl);

        rl= findViewById(R.id.rl);

        menu1_rl.setOnClickListener(this);
        menu2_rl.setOnClickListener(this);
        menu3_rl.setOnClickListener(this);
        menu4_rl.setOnClickListener(this);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                jiayi.setVisibility(View.GONE);
                time_num.setText(bean.getRes().getPoints_num()+" 天");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The default "type" of 2 is replaced by each ZSDClassActivity case. menu1 opens its
        // screen without the bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);

        switch (view.getId()){
            case R.id.menu1_rl: //学习知识
                MyApplication.openActivity(context,DocumentListActivity.class);
                break;
            case R.id.menu2_rl: //专项练习
                bundle.putInt("type",1);
                MyApplication.openActivity(context,ZSDClassActivity.class,bundle);
                break;
            case R.id.menu3_rl: //模拟自测
                bundle.putInt("type",2);
                MyApplication.openActivity(context,ZSDClassActivity.class,bundle);
                break;
            case R.id.menu4_rl: //限时自测
                bundle.putInt("type",3);
                MyApplication.openActivity(context,ZSDClassActivity.class,bundle);
                break;
            default:
                break;
        }
    }

    private void initData() {

        ProgressDialogs.showProgressDialog(context);

        OkHttpUtils.post().url("https://app-server.example/index.php/points/get_points")
                .addHeader("A-uthorization","Bearer "+MyApplication.access_token)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String responses, int id) {
                super.onResponse(responses, id);

                try {
                    // If "status" is missing, getString throws here and again in the second parse
                    // below, so the screen is left unfilled.
                    JSONObject jsonObject1 = new JSONObject(responses);
                    if(jsonObject1.getString("status")!=null) {
                        if (jsonObject1.getString("status").equals("-100")) {
                            ToastUtil.showToast("已在其他设备登录，被迫下线");
                            MyApplication.openActivity(context, LoginActivity.class);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject jsonObject = new JSONObject(responses);
                    if(jsonObject.getString("status").equals("1")){

                        // Gson may throw JsonSyntaxException here, which the outer catch handles.
                        bean = new Gson().fromJson(responses,ZhiShiDianBean.class);

                        // With no "res" object, every view keeps its layout default and no
                        // countdown starts.
                        if(bean.getRes()!=null){

                            //时间转动
                            if(bean.getRes().getPoints_num()>=1){

                                // The day count shown last time. The label starts from it so that
                                // the animation can show the step up to the server's value.
                                int tianshu = SharedPreferencesUtil.getSharePreInt(context, "tianshu");

                                time_num.setText(tianshu+" 天");
                                int points_num = bean.getRes().getPoints_num();

                                // The ring wraps yearly. For example, 400 days gives 35, and
                                // exactly 365 gives 0, which the branch below raises to 1 so the
                                // ring is never empty.
                                int zong = points_num%365;

                                if(zong>1) {
                                    time_progress.setProgress(zong);
                                }else {
                                    time_progress.setProgress(1);
                                }

                                // Only a changed count is saved and animated. When the counts
                                // match, the label already shows the right value.
                                if(tianshu != points_num){

                                    SharedPreferencesUtil.putSharePre(context, "tianshu", points_num);

                                    jiayi.setVisibility(View.VISIBLE);
                                    jiayi.setAnimation(animation);

                                }

                            }

                            //题 获得多少题
                            if(bean.getRes().getNoun_num()>=1){

                                ti_num.setText(bean.getRes().getNoun_num()+" 题");

                                // The check against zero guards the division below.
                                if(bean.getRes().getAll_title_num()>=1){

                                    int title_num = bean.getRes().getAll_title_num();//总数

                                    int noun_num = bean.getRes().getNoun_num(); //自己做的

                                    // Integer division truncates. For example, 30 done out of 120
                                    // gives 3000 / 120 = 25, and 1 out of 3 gives 33.
                                    int jindu = noun_num * 100 / title_num;

                                    ti_progress.setProgress(jindu);
                                }

                            }

                            //学习知识(文章个数)
                            if(bean.getRes().getNonu_user_num_4()>=1){
                                // A count below 1 leaves the badge text as set in the layout. The
                                // next three menus also hide their extra label in that case.
                                menu1_num.setText(bean.getRes().getNonu_user_num_4()+"");
                            }

                            //专项练习
                            if(bean.getRes().getNonu_user_num_1()>=1){
                                menu2_num.setText(bean.getRes().getNonu_user_num_1()+"");
                                menu2_tv.setVisibility(View.VISIBLE);
                            }else {
                                menu2_tv.setVisibility(View.GONE);
                            }

                            //模拟自测
                            if(bean.getRes().getNonu_user_num_2()>=1){
                                menu3_num.setText(bean.getRes().getNonu_user_num_2()+"");
                                menu3_tv.setVisibility(View.VISIBLE);
                            }else {
                                menu3_tv.setVisibility(View.GONE);
                            }

                            //限时自测
                            if(bean.getRes().getNonu_user_num_3()>=1){
                                menu4_num.setText(bean.getRes().getNonu_user_num_3()+"");
                                menu4_tv.setVisibility(View.VISIBLE);
                            }else {
                                menu4_tv.setVisibility(View.GONE);
                            }

                            //倒计时

                            if(!TextUtils.isEmpty(bean.getRes().getDown_time())){

                                String dataTime = bean.getRes().getDown_time();

                                // getStandardDates parses this as milliseconds. Appending three
                                // zeros multiplies a whole-number string from dataOne by 1000.
                                String endMillis = DateUtils.dataOne(dataTime)+"000";

                                String nowMillis = String.valueOf(System.currentTimeMillis());

                                // The first argument is not read. The remaining time is measured
                                // against a fresh System.currentTimeMillis() inside.
                                getStandardDates(nowMillis,endMillis);

                            }

                        }


                    }else {

                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    // 时间差计算天，小时，分，秒
    public void getStandardDates(String createTime, String endTime){
        try {

            // If endTime is not a plain number, Long.parseLong throws, the catch below swallows
            // it, and no countdown is started.
            long now = System.currentTimeMillis();

            long end = Long.parseLong(endTime);

            // A past deadline gives zero seconds.
            long	remainingSeconds = Math.max(0, (end-now)/1000);//时差的秒数
            long	day1_endtimemm=remainingSeconds/(30*24*60*60);

            // Example: 90061 seconds left gives 1 day. Then 3661 seconds remain after the days,
            // which gives 1 hour, 1 minute and 1 second.
            DDay =  (remainingSeconds)/(24*60*60);

            long secondsAfterDays = (remainingSeconds-DDay*24*60*60);
            DHour =  secondsAfterDays/(60*60);
            // Each later field takes away all the larger units found so far, so every field stays
            // within its range (hours 0–23, minutes and seconds 0–59).
            DMin  = (remainingSeconds-DDay*60*60*24-DHour*60*60)/60;
            DSecond= remainingSeconds-DDay*60*60*24-DHour*60*60-DMin*60;

            // The labels stay at their layout text until the first tick, one second after this
            // call.
            startRun();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * The countdown state. getStandardDates writes it once, and computeTime then changes it only
     * on the main thread through timeHandler.
     */
    private long DDay;
    private long DHour;
    private long DMin;
    private long DSecond;
    /**
     * Created on the main thread in a field initializer, so this Handler is tied to the main
     * looper and can update views.
     */
    private Handler timeHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                // The countdown steps first and then displays, so the first label update already
                // shows one second less than was computed.
                computeTime();
                time_d.setText(""+DDay);
                time_h.setText(""+DHour);
                time_m.setText(""+DMin);
                time_s.setText(""+DSecond);
                // When all fields are zero after a tick, the timer is stopped.
                if(DDay<=0&&DHour<=0&&DMin<=0&&DSecond<=0) {
                    if(timer!=null) {
                        timer.cancel();
                    }
                }
            }
        }
    };
    // 在子线程中启动每秒一次的计时器，通过 Handler 回到主线程刷新倒计时
    private void startRun(){
        // Only the creation and scheduling happen on this thread. The TimerTask itself runs on the
        // Timer's own thread and only posts messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Message.obtain reuses pooled messages. what = 1 is the only code
                        // handleMessage acts on.
                        Message msg=Message.obtain();
                        msg.what=1;
                        timeHandler.sendMessage(msg);
                    }
                }, 1000, 1000);
            }
        }).start();
    }
    /**
     * Counts down one second, borrowing from the next larger non-zero unit. For example, 0 d 1 h 0
     * m 0 s becomes 0 d 0 h 59 m 59 s.
     */
    private void computeTime() {
        if(DSecond>0){
            DSecond--;
        }else if(DMin>0){
            DMin--;
            DSecond = 60-1;
        }else if(DHour>0){
            DHour--;
            DMin = 60-1;
            DSecond = 60-1;
        }else if(DDay>0){
            DDay--;
            DHour = 24-1;
            DMin = 60-1;
            DSecond = 60-1;
        }else {
            // With everything at zero, later calls keep it at zero, so a tick that arrives late
            // cannot go negative.
            DDay = 0;
            DHour = 0;
            DMin = 0;
            DSecond = 0;
        }
    }
}
