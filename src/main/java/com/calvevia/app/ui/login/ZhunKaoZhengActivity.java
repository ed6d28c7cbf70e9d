/*
 * Edits and submits the user's exam registration: undergraduate school, target school and major,
 * and exam session. The fields start from the shared MyApplication.ybm object. Each field opens a
 * selection screen with request code 100, and onActivityResult copies the returned ids and names
 * into plain String fields and into ybmid/ybmName. Because those two are the very objects held by
 * MyApplication.ybm, choices reach the shared state as soon as they return. Pressing go validates,
 * writes ybm back and posts the ids. A status of "1" opens CountDownActivity with the exam id,
 * name and type1 taken from the launching intent.
 */
package com.calvevia.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.ShouyeBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.tiku.CountDownActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhunKaoZhengActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;

    private ZhunKaoZhengActivity context;

    private TextView bk, bk1, bk2, time, go;
    private ShouyeBean.YBM ybm;
    /**
     * initView replaces both instances with references taken from MyApplication.ybm, so later
     * edits change the shared objects in place.
     */
    private ShouyeBean.YBMID ybmid = new ShouyeBean.YBMID();
    private ShouyeBean.YBMName ybmName = new ShouyeBean.YBMName();

    /**
     * These five hold the ids that submit() posts; they are seeded from ybmid in initView and
     * overwritten by selection results.
     */
    private String dqzy;
    private String dqxx;
    private String dqid;
    private String bkid;
    private String timeString;

    /**
     * Passed through unchanged to CountDownActivity on success.
     */
    private String id;
    private String name;
    private int type1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhunkaozheng);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;

        // type1 falls back to 1 when the launching intent has no such extra; id and name may be
        // null.
        type1 = getIntent().getIntExtra("type1", 1);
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
        bk.setOnClickListener(this);
        bk1.setOnClickListener(this);
        bk2.setOnClickListener(this);
        time.setOnClickListener(this);

        go.setOnClickListener(this);

        // MyApplication.ybm and its ybm_id and ybm_name must be non-null here, or the lines below
        // throw NullPointerException.
        ybm = MyApplication.ybm;
        ybmid = ybm.ybm_id;
        ybmName = ybm.ybm_name;
        // Concatenating with "" turns the value into a String, so a null field is shown as the
        // text "null".
        bk.setText(ybmName.bk + "");
        bk1.setText(ybmName.sc + "");
        bk2.setText(ybmName.zy + "");
        time.setText(ybmid.time + "");

        dqid = ybmid.di_qu;
        dqxx = ybmid.s_id;
        dqzy = ybmid.z_id;
        bkid = ybmid.bk_id;
        timeString = ybmid.time;
    }

    @Override
    public void onClick(View view) {
        // Every selection screen shares request code 100; onActivityResult tells them apart by
        // result codes 201, 202 and 203.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.bk:// 本科院校
                intent = new Intent(context, RegisterActivitySelete.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 100);
                break;
            case R.id.bk1:// 报考院校
                intent = new Intent(context, RegisterActivitySelete.class);
                intent.putExtra("type", "2");
                startActivityForResult(intent, 100);
                break;
            case R.id.bk2:// 报考专业
                intent = new Intent(context, RegisterActivitySelete.class);
                intent.putExtra("type", "2");
                startActivityForResult(intent, 100);
                break;
            case R.id.time:// 考研届次

                intent = new Intent(context, RegisterActivitySeleteTime.class);
                intent.putExtra("type", "3");
                startActivityForResult(intent, 100);
                break;
            case R.id.go:// 提交信息

                // Checks run in this order and only the first missing value is toasted.
                if (TextUtils.isEmpty(timeString)) {
                    ToastUtil.showToast("请选择您的考研时间");
                } else if (TextUtils.isEmpty(bkid)) {
                    ToastUtil.showToast("请选择您的本科院校");
                } else if (TextUtils.isEmpty(dqzy)) {
                    ToastUtil.showToast("请选择您的报考专业");
                } else if (ybmid != null && ybmName != null) {
                    // The merged objects are stored on MyApplication before the request, so the
                    // choices stay there whether or not the post succeeds.
                    ybm.ybm_id = ybmid;
                    ybm.ybm_name = ybmName;
                    MyApplication.ybm = ybm;
                    submit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so results 201 to 203 must come back with an Intent.
        if (requestCode == 100) {
            switch (resultCode) {
                case 201:// 本科院校
                    bkid = data.getStringExtra("bkid");
                    String bkname = data.getStringExtra("bkname");
                    bk.setText(bkname);
                    ybmid.bk_id = bkid;
                    ybmName.bk = bkname;

                    break;
                // One result carries region, school and major ids together with the school and
                // major names and a time. ybmName.di_qu receives the region id, not a name.
                case 202:// 报考院校
                    timeString = data.getStringExtra("time");
                    dqid = data.getStringExtra("dqid");
                    dqxx = data.getStringExtra("dqxx");
                    dqzy = data.getStringExtra("dqzy");
                    String dqxxname = data.getStringExtra("dqxxname");
                    String dqzyname = data.getStringExtra("dqzyname");
                    bk1.setText(dqxxname);
                    bk2.setText(dqzyname);
                    ybmid.di_qu = dqid;
                    ybmid.s_id = dqxx;
                    ybmid.z_id = dqzy;
                    ybmName.di_qu = dqid;
                    ybmName.sc = dqxxname;
                    ybmName.zy = dqzyname;
                    break;
                case 203:// 考研时间
                    timeString = data.getStringExtra("time");
                    time.setText(timeString);
                    ybmid.time = timeString;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts the intent's exam id as ti_id along with the five selection ids. The response's status
     * field decides whether to log out, continue or stay.
     */
    private void submit() {

        // Copied to a local because inside the callback the int parameter named id hides the
        // field.
        String examId = id;
        OkHttpUtils.post()
                .url("https://app.example/index.php/mnks/add_ticket")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .addParams("di_qu", dqid)
                .addParams("s_id", dqxx)
                .addParams("z_id", dqzy)
                .addParams("bk_id", bkid)
                .addParams("time", timeString)
                .build()
                .execute(new StrCallback() {
                    // Errors are left to StrCallback; the screen stays open so the user can retry.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);

                        try {
                            JSONObject obj = new JSONObject(response);
                            // Status "-100" means the session was taken by another device. It
                            // toasts, opens LoginActivity and returns before the success check.
                            // Non-JSON text or a missing status makes getString throw, which is
                            // caught and logged.
                            if (obj.getString("status") != null && obj.getString("status").equals("-100")) {
                                ToastUtil.showToast("已在其他设备登录，被迫下线");
                                MyApplication.openActivity(context, LoginActivity.class);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only status "1" moves on; finish() removes this screen so Back does
                            // not return to it. Any other status leaves the screen as is.
                            if (obj.getString("status").equals("1")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", examId);
                                bundle.putString("name", name);
                                bundle.putInt("type1",type1);
                                MyApplication.openActivity(context, CountDownActivity.class, bundle);
                                finish();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

}
