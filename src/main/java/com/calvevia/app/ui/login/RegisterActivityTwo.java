/*
 * Second registration step, where three values are chosen on separate screens: an undergraduate
 * school, an exam time, and a target school and major. Each picker is started with request code
 * 100 and answers with its own result code: 201, 202 or 203. onActivityResult uses that code to
 * decide which fields and labels to update. Submitting posts all the values with userId, and on
 * success opens step three, passing userId on.
 */
package com.calvevia.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivityTwo extends BaseActivity implements View.OnClickListener{
    private RegisterActivityTwo context;
    /**
     * The bk_yx, register2_time and register2_xx labels open the pickers and then show the chosen
     * names.
     */
    private TextView tv_submit,bk_yx,mTvTime,mTvCollege;
    /**
     * Each value stays null until its picker returns, and submit waits until all are set.
     */
    private String bkid,timeString,dqid,dqxx,dqzy;
    /**
     * From the "userId" intent extra; sent to the server as "id" and handed on to
     * RegisterActivityThree.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_register2);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        initView();
    }

    private void initView() {
        userId = getIntent().getStringExtra("userId");
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        bk_yx = findViewById(R.id.bk_yx);
        bk_yx.setOnClickListener(this);
        mTvTime = findViewById(R.id.register2_time);
        mTvCollege = findViewById(R.id.register2_xx);
        mTvTime.setOnClickListener(this);
        mTvCollege.setOnClickListener(this);



    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.bk_yx:
                // All three pickers share request code 100; only the result code each one returns
                // tells onActivityResult which value came back.
                Intent intent0 = new Intent(context,RegisterActivitySelete.class);
                intent0.putExtra("type","1");
                startActivityForResult(intent0,100);
                break;
            case R.id.register2_time:
                Intent intent3 = new Intent(context,RegisterActivitySeleteTime.class);
                intent3.putExtra("type","3");
                startActivityForResult(intent3,100);
                break;
            case R.id.register2_xx:
                Intent intent1 = new Intent(context,RegisterActivitySelete.class);
                intent1.putExtra("type","2");
                startActivityForResult(intent1,100);
                break;
        }
    }

    private void submit() {
        // A picker that was never completed leaves its fields null, so the toast shows and nothing
        // is sent.
        if (bkid == null || timeString == null || dqid == null || dqxx == null || dqzy == null) {
            Toast.makeText(context, "请选择本科院校、考试时间和报考院校", Toast.LENGTH_SHORT).show();
            return;
        }
        // The field names differ from the server keys: dqid is sent as di_qu, dqxx as s_id, dqzy
        // as z_id, bkid as bk_id and timeString as time.
        OkHttpUtils.post()
                .url("https://app.example/index.php/login/login_zhucev7_2")
                .addParams("di_qu",dqid)
                .addParams("s_id",dqxx)
                .addParams("z_id",dqzy)
                .addParams("bk_id",bkid)
                .addParams("time",timeString)
                .addParams("id",userId)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject object = new JSONObject(response);
                            // On ret "200" the user id is passed on to step three and this screen
                            // closes. Other replies leave the screen open and show "mas".
                            if (object.getString("ret").equals("200")){

                                Bundle bundle = new Bundle();
                                bundle.putString("userId",userId);
                                MyApplication.openActivity(context,RegisterActivityThree.class,bundle);
                                finish();
                            } else {
                                // optString falls back to the default text when the reply has no
                                // "mas" key.
                                ToastUtil.showToast(object.optString("mas", "注册失败"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 is handled. A back press returns a result code that matches no case, so
        // the stored values stay as they were and data is not read.
        switch (requestCode){
            case 100:
                switch (resultCode){
                    case 201:
                        // Code 201 comes from the school picker opened with type "1" and carries
                        // the id and display name.
                        bkid = data.getStringExtra("bkid");
                        String bkname = data.getStringExtra("bkname");
                        bk_yx.setText(bkname);
                        break;
                    case 202:
                         // Code 202 carries the region, school and major ids, plus school and
                         // major names for the label.
                         dqid = data.getStringExtra("dqid");
                         dqxx = data.getStringExtra("dqxx");
                         dqzy = data.getStringExtra("dqzy");
                        String dqxxname = data.getStringExtra("dqxxname");
                        String dqzyname = data.getStringExtra("dqzyname");
                        // The label joins the two names with no separator; for example, school "A"
                        // and major "B" show as "AB".
                        mTvCollege.setText(dqxxname+dqzyname);

                        break;
                    case 203:
                        // Code 203 comes from RegisterActivitySeleteTime; the same string is both
                        // stored and shown.
                        timeString = data.getStringExtra("time");
                        mTvTime.setText(timeString);
                        break;
                }
                break;
        }
    }
}
