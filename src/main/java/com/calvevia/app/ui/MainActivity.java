package com.calvevia.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.JsonSyntaxException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.MyFragmentPagerAdapter;
import com.calvevia.app.receiver.ExampleUtil;
import com.calvevia.app.ui.faxian.FaXianFragment;
import com.calvevia.app.ui.luntan.LunTanFragment;
import com.calvevia.app.ui.mine.MineFragment;
import com.calvevia.app.ui.pinglungonggao.MessageFragment;
import com.calvevia.app.ui.shouye.HomeFragment;
import com.calvevia.app.util.AppManager;
import com.calvevia.app.util.ImageFileUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CustomViewPager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private long exitTime = 0;
    private TextView tv_title;
    private LinearLayout radioGroup;
    private ImageView iv_back;
    private RelativeLayout rl;
    private MyFragmentPagerAdapter adapter;
    public CustomViewPager viewPager;
    private ImageView rb1_img, rb2_img, rb3_img, rb4_img, rb5_img;
    private TextView rb1_tv, rb2_tv, rb3_tv, rb4_tv, rb5_tv,msg_num;
    private LinearLayout rb_1, rb_2, rb_4, rb_5;
    private RelativeLayout rb_3;
    private RelativeLayout relativeLayout;
    private MainActivity context;
    private String imUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_main);
        context = this;
        //设置沉浸式状态栏
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);

        initvViewPager();
        init();
        //构建IM账号
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("YYM_");
        stringBuffer.append(MyApplication.id);
        imUserName = stringBuffer.toString();

        initJMessage();
        registerMessageReceiver();
        getData();
    }

    private void init() {
        rb1_img = findViewById(R.id.rb1_img);
        rb1_tv = findViewById(R.id.rb1_tv);
        rb_1 = findViewById(R.id.rb_1);

        rb2_img = findViewById(R.id.rb2_img);
        rb2_tv = findViewById(R.id.rb2_tv);
        rb_2 = findViewById(R.id.rb_2);

        rb3_img = findViewById(R.id.rb3_img);
        rb3_tv = findViewById(R.id.rb3_tv);
        rb_3 = findViewById(R.id.rb_3);

        rb4_img = findViewById(R.id.rb4_img);
        rb4_tv = findViewById(R.id.rb4_tv);
        rb_4 = findViewById(R.id.rb_4);

        rb5_img = findViewById(R.id.rb5_img);
        rb5_tv = findViewById(R.id.rb5_tv);
        rb_5 = findViewById(R.id.rb_5);

        rb_1.setOnClickListener(this);
        rb_2.setOnClickListener(this);
        rb_3.setOnClickListener(this);
        rb_4.setOnClickListener(this);
        rb_5.setOnClickListener(this);
        relativeLayout = findViewById(R.id.activity_main);

        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.image_back);
        iv_back.setVisibility(View.INVISIBLE);
        ImageView image_right = findViewById(R.id.image_right);
        rl = findViewById(R.id.rl);
        rl.setVisibility(View.GONE);
        radioGroup = findViewById(R.id.radioGroup);
        msg_num = findViewById(R.id.msg_num);
    }

    public void setNum(int num){
        if (num>=1){
            msg_num.setVisibility(View.VISIBLE);
            msg_num.setText("");
        }else {
            msg_num.setVisibility(View.GONE);
        }
    }

    /**
     * 设置viewpager
     */
    private void initvViewPager() {


        //初始化adapter
        viewPager = findViewById(R.id.viewPager);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new HomeFragment());
        fragmentList.add(new FaXianFragment());
        fragmentList.add(new MessageFragment());
        fragmentList.add(new LunTanFragment());
        fragmentList.add(new MineFragment());
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    private void setUI(int num) {
        viewPager.setCurrentItem(num);
        if (num == 0) {
            rb1_img.setImageResource(R.mipmap.thdpi1);
            rb2_img.setImageResource(R.mipmap.shdpi);
            rb3_img.setImageResource(R.mipmap.lhdpi);
            rb4_img.setImageResource(R.mipmap.khdpi);
            rb5_img.setImageResource(R.mipmap.mhdpi);
            rb1_tv.setTextColor(context.getResources().getColor(R.color.colors_3B98F7));
            rb2_tv.setTextColor(context.getResources().getColor(R.color.colors_999999));
            rb3_tv.setTextColor(context.getResources().getColor(R.color.colors_999999));
            rb4_tv.setTextColor(context.getResources().getColor(R.color.colors_999999));
            rb5_tv.setTextColor(context.getResources().getColor(R.color.colors_999999));
        } else if (num == 1) {
            rb1_img.setImageResource(R.mipmap.thdpi);
            rb2_img.setImageResource(R.mipmap.shdpi1);
            rb3_img.setImageResource(R.mipmap.lhdpi);
            rb4_img.setImageResource(R.mipmap.khdpi);
            rb5_img.setImageResource(R.mipmap.mhdpi);
            rb1_tv.setTextColor(context.getResources().getColor(R.color.colors_999999));
            rb2_tv.setTextColor(context.getResources().getColor(R.color.colors_3B98F7));
            rb3_tv.setTextColor(context.getResources().getColor(R.color.colors_999999));
            rb4_tv.setTextColor(context.getResources().getColor(R.color.colors_999999));
            rb5_tv.setTextColor(context.getResources().getColor(R.color.colors_999999));
        } else if (num == 2) {
            rb1_img.setImageResource(R.mipmap.thdpi);
            rb2_img.setImageResource(R.mipmap.shdpi);
            rb3_img.setImageResource(R.mipmap.lhdpi1);
            rb4_img.setImageResource(R.mipmap.khdpi);
            rb5_img.setImageResource(R.mipmap.mhdpi);
            rb1_tv.setTextColor(context.getResources().getColor(R.color.colors_999999));
            rb2_tv.setTextColor(context.getResources().getColor(R.color.colors_999999));
            rb3_tv.setTextColor(context.getResources().getColor(R.color.colors_3B98F7));
            rb4_tv.setTextColor(context.getResources().getColor(R.color.colors_999999));
            rb5_tv.setTextColor(context.getResources().getColor(R.color.colors_999999));
        } else if (num == 3) {
            rb1_img.setImageResource(R.mipmap.thdpi);
            rb2_img.setImageResource(R.mipmap.shdpi);
            rb3_img.setImageResource(R.mipmap.lhdpi);
            rb4_img.setImageResource(R.mipmap.khdpi1);
            rb5_img.setImageResource(R.mipmap.mhdpi);
            rb1_tv.setTextColor(context.getResources().getColor(R.color.colors_999999));
            rb2_tv.setTextColor(context.getResources().getColor(R.color.colors_999999));
            rb3_tv.setTextColor(context.getResources().getColor(R.color.colors_999999));
            rb4_tv.setTextColor(context.getResources().getColor(R.color.colors_3B98F7));
            rb5_tv.setTextColor(context.getResources().getColor(R.color.colors_999999));
        } else if (num == 4) {
            rb1_img.setImageResource(R.mipmap.thdpi);
            rb2_img.setImageResource(R.mipmap.shdpi);
            rb3_img.setImageResource(R.mipmap.lhdpi);
            rb4_img.setImageResource(R.mipmap.khdpi);
            rb5_img.setImageResource(R.mipmap.mhdpi1);
            rb1_tv.setTextColor(context.getResources().getColor(R.color.colors_999999));
            rb2_tv.setTextColor(context.getResources().getColor(R.color.colors_999999));
            rb3_tv.setTextColor(context.getResources().getColor(R.color.colors_999999));
            rb4_tv.setTextColor(context.getResources().getColor(R.color.colors_999999));
            rb5_tv.setTextColor(context.getResources().getColor(R.color.colors_3B98F7));
        }
    }

    private void getData() {
        OkHttpUtils.post()
                .url("https://app-server.example/index.php/version/get_share")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int i) {
                super.onResponse(response, i);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("1")) {
                        JSONObject dataObject = obj.getJSONObject("res");
                        MyApplication.shareTitle = dataObject.getString("share_title");
                        MyApplication.shareText = dataObject.getString("share_content");
                    } else {
                        ToastUtil.showToast(obj.getString("msg"));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getUnreadMessageNum() {
        OkHttpUtils.post()
                .url("https://app-server.example/index.php/user/get_xiaoxin_num")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int i) {
                super.onResponse(response, i);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("1")) {
                        JSONObject jsonObject=obj.getJSONObject("res");
                        int num=jsonObject.getInt("all_num");
                        setNum(num);
                    } else {
                        ToastUtil.showToast(obj.getString("msg"));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUnreadMessageNum();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_1:
                setUI(0);
                break;
            case R.id.rb_2:
                setUI(1);
                break;
            case R.id.rb_3:
                setUI(2);
                break;
            case R.id.rb_4:
                setUI(3);
                break;
            case R.id.rb_5:
                setUI(4);
                break;
        }
    }

    private void initJMessage() {
        final UserInfo userInfo = JMessageClient.getMyInfo();
        if (userInfo == null) {
            if (MyApplication.id != null) {
                JMessageClient.login(imUserName, "123456", new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {
                        if (i != 0) {
                            regis();
                        } else {
                            ToastUtil.showToast("jMessage登录成功");
                        }
                    }
                });
            }
        } else {
            userInfo.setNickname(MyApplication.u_name);
            JMessageClient.updateMyInfo(UserInfo.Field.nickname, userInfo, new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                }
            });
            Bitmap bitmap = ImageFileUtil.loadResBitmap(MyApplication.imgPath);
            if (bitmap != null) {
                JMessageClient.updateUserAvatar(new File(MyApplication.imgPath), new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {
                    }
                });
            }
        }
    }

    private void regis() {
        JMessageClient.register(imUserName, "123456", new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    ToastUtil.showToast("注册成功");
                } else {
                    ToastUtil.showToast("注册失败" + s);
                }
            }
        });
    }

    private static Toast toast;
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_TITLE = "title";
    public static boolean isForeground = false;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    private MessageReceiver mMessageReceiver;


    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
            mMessageReceiver = null;
        }
        super.onDestroy();
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_quit, null, false);
            TextView textView = view.findViewById(R.id.quit);
            if (toast == null) {
                toast = Toast.makeText(MyApplication.getInstance(), textView.getText().toString(), Toast.LENGTH_SHORT);
            }

            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            if ((System.currentTimeMillis() - exitTime) > 1000) {
                exitTime = System.currentTimeMillis();
            } else {
                new AppManager();
                AppManager.finishAllActivity();
                System.exit(0);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //获取图片的bitmap
    private Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL imageurl = null;

                try {
                    imageurl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) imageurl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();

                    InputStream is = conn.getInputStream();
                    BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return bitmap;
    }
}
