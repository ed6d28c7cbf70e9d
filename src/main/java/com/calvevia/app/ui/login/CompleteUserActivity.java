/*
 * Collects the exam type, the region with school and major, and the exam time that a user must
 * supply, and saves them to the server. Each selection row opens a picker activity with request
 * code 100. onActivityResult stores the returned values in fields and in ybm, telling the pickers
 * apart by result codes 201, 202 and 203. The submit button does nothing until the four ids and
 * the time are all set; it then publishes ybm to MyApplication and posts the ids. A status of "1"
 * marks the profile as complete in shared preferences and moves on to the main screen.
 */
package com.calvevia.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.ShouyeBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.MainActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善用户信息
 */
public class CompleteUserActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back;

    private TextView bk,bk1,bk2,time;
    private TextView go;
    /**
     * Holds this activity itself and serves as the Context inside the request callbacks.
     */
    private CompleteUserActivity context;

    /**
     * Selections returned by the pickers: bkid comes from result 201, dqid, dqxx and dqzy from
     * 202, and timeString from 203. Each stays null until its picker returns.
     */
    private String bkid,dqid,dqxx,dqzy,timeString,id,name;
    /**
     * Read from the intent, with 1 as the default when the extra is absent.
     */
    private int type1;
    private ShouyeBean.YBM ybm = new ShouyeBean.YBM();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_user);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context=this;
        type1 = getIntent().getIntExtra("type1",1);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        initView();
    }


    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        bk = findViewById(R.id.bk);
        bk1 = findViewById(R.id.bk1);
        bk2 = findViewById(R.id.bk2);
        time = findViewById(R.id.time);
        go = findViewById(R.id.go);


        iv_back.setOnClickListener(this);
        bk.setOnClickListener(this);
        bk1.setOnClickListener(this);
        bk2.setOnClickListener(this);
        time.setOnClickListener(this);
        go.setOnClickListener(this);


        // Replaces the ybm built in the field initializer with one whose ybm_name and ybm_id
        // holders exist, because onActivityResult writes into them directly.
        ybm = new ShouyeBean.YBM();
        ybm.ybm_name= new ShouyeBean.YBMName();
        ybm.ybm_id= new ShouyeBean.YBMID();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bk:
                //选择报考
                intent = new Intent(context, RegisterActivitySelete.class);
                // bk opens the picker with type "1"; the exam-type answer is read back under
                // result code 202's sibling, result code 201.
                intent.putExtra("type", "1");
                startActivityForResult(intent, 100);
                break;
            case R.id.bk1:
                //选择意向项
                intent = new Intent(context, RegisterActivitySelete.class);
                // bk1 and bk2 open the same picker with type "2", so either row fills both the
                // school and the major labels through result code 202.
                intent.putExtra("type", "2");
                startActivityForResult(intent, 100);
                break;
            case R.id.bk2:
                //选择意向项
                intent = new Intent(context, RegisterActivitySelete.class);
                intent.putExtra("type", "2");
                startActivityForResult(intent, 100);
                break;
            case R.id.time:
                //选择考试时间
                intent = new Intent(context, RegisterActivitySeleteTime.class);
                // The time row uses a separate picker, whose answer is read back under result code
                // 203.
                intent.putExtra("type", "3");
                startActivityForResult(intent, 100);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.go:
                //完善
                if (timeString==null||dqid==null||dqxx==null||dqzy==null||bkid==null){
                    return;
                }
                // ybm is published before the request is sent, so MyApplication.ybm holds the
                // selections even if saving fails.
                MyApplication.ybm = ybm;
                submit();
                break;
        }
    }



    /**
     * 回传的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String  bkname,dqxxname,dqzyname;

        // Any other result code, such as the one from a picker closed with back, matches no case,
        // so data is not read then.
        if (requestCode == 100) {
            switch (resultCode) {
                case 201:
                    //选择报考类型
                    bkid = data.getStringExtra("bkid");
                    bkname = data.getStringExtra("bkname");
                    bk.setText(bkname);

                    ybm.ybm_id.bk_id = bkid;
                    ybm.ybm_name.bk = bkname;

                    break;

                case 202:
                    //选择意向项
                    dqid = data.getStringExtra("dqid");
                    dqxx = data.getStringExtra("dqxx");
                    dqzy = data.getStringExtra("dqzy");
                    dqxxname = data.getStringExtra("dqxxname");
                    dqzyname = data.getStringExtra("dqzyname");

                    bk1.setText(dqxxname);
                    bk2.setText(dqzyname);

                    // The ids go to ybm_id and later into the request; the labels show the names
                    // that came back.
                    ybm.ybm_id.di_qu = dqid;
                    ybm.ybm_id.s_id = dqxx;
                    ybm.ybm_id.z_id = dqzy;

                    ybm.ybm_name.di_qu = dqid;
                    ybm.ybm_name.sc = dqxxname;
                    ybm.ybm_name.zy = dqzyname;
                    break;
                case 203:
                    //选择考试时间
                    timeString = data.getStringExtra("time");
                    time.setText(timeString);
                    ybm.ybm_id.time = timeString;
                    break;

            }

        }
    }

    /**
     * Sends the stored selections together with the user id kept under "userId" in shared
     * preferences and the access token as a bearer header.
     */
    private void submit() {
        //请求网络
        OkHttpUtils
                .post()
                .url("https://api.example/index.php/login/save_user_ybm")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("uid", SharedPreferencesUtil.getSharePreStr(context, "userId"))
                .addParams("di_qu", dqid)
                .addParams("s_id", dqxx)
                .addParams("z_id", dqzy)
                .addParams("bk_id", bkid)
                .addParams("time", timeString)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A status of "-100" means the account was signed in on another
                            // device. The user is sent to login, but this activity is not
                            // finished.
                            if (obj.getString("status") != null && obj.getString("status").equals("-100")) {
                                ToastUtil.showToast("已在其他设备登录，被迫下线");
                                MyApplication.openActivity(context, LoginActivity.class);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The body is parsed a second time. A missing status throws in both blocks
                        // and is only logged, and any status other than "1" does nothing, so the
                        // user stays on this screen.
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("status").equals("1")) {
                                //成功
                                SharedPreferencesUtil.putSharePre(context, "is_ws","1");
                                MyApplication.openActivity(context, MainActivity.class);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
