/*
 * Collects a feedback message, a contact (WeChat ID or phone number) and one of three categories,
 * then posts them to the feedback endpoint. The three category labels work as a single-choice
 * group: each click restyles all three and stores the chosen number in `type`, which is read only
 * when submitting. `submit` checks both text fields, shows a progress dialog and sends the request
 * with the stored access token. A status of "1" closes the screen; any other status shows the
 * server's message.
 */
package com.calvevia.app.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestActivity extends AppCompatActivity {

    /**
     * Holds the activity itself so the click lambdas can reach its resources; assigned in onCreate
     * before initView registers those lambdas.
     */
    private SuggestActivity context;
    private TextView type3,type2,type1,go;
    /**
     * Starts at 1, so a submit made without tapping any category sends "1".
     */
    private int type=1;
    private EditText edit;
    /**
     * Contact field; the empty-check message asks for a WeChat ID or phone number here.
     */
    private EditText phone;//联系方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        initView();
    }

    private void initView() {

        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        type3 = findViewById(R.id.type3);
        type2 = findViewById(R.id.type2);
        type1 = findViewById(R.id.type1);

        go = findViewById(R.id.go);
        edit = findViewById(R.id.edit);
        phone = findViewById(R.id.phone);
        go.setOnClickListener(view -> {
            submit();
        });

        // Each of the three listeners paints its own label blue with the blue shape and the other
        // two grey, so one label looks selected after any tap; the matching number goes into
        // `type`.
        type3.setOnClickListener(view -> {
            type3.setTextColor(context.getResources().getColor(R.color.colors_3B98F7));
            type3.setBackgroundResource(R.drawable.shape_wentifankui_lan);
            type2.setTextColor(context.getResources().getColor(R.color.colors_999999));
            type2.setBackgroundResource(R.drawable.shape_wentifankui_hui);
            type1.setTextColor(context.getResources().getColor(R.color.colors_999999));
            type1.setBackgroundResource(R.drawable.shape_wentifankui_hui);
            type = 3;
        });

        type2.setOnClickListener(view -> {
            type3.setTextColor(context.getResources().getColor(R.color.colors_999999));
            type3.setBackgroundResource(R.drawable.shape_wentifankui_hui);
            type2.setTextColor(context.getResources().getColor(R.color.colors_3B98F7));
            type2.setBackgroundResource(R.drawable.shape_wentifankui_lan);
            type1.setTextColor(context.getResources().getColor(R.color.colors_999999));
            type1.setBackgroundResource(R.drawable.shape_wentifankui_hui);
            type = 2;
        });

        type1.setOnClickListener(view -> {
            type3.setTextColor(context.getResources().getColor(R.color.colors_999999));
            type3.setBackgroundResource(R.drawable.shape_wentifankui_hui);
            type2.setTextColor(context.getResources().getColor(R.color.colors_999999));
            type2.setBackgroundResource(R.drawable.shape_wentifankui_hui);
            type1.setTextColor(context.getResources().getColor(R.color.colors_3B98F7));
            type1.setBackgroundResource(R.drawable.shape_wentifankui_lan);
            type = 1;
        });

    }

    private void submit() {
        // Both fields are trimmed, so input made only of spaces counts as empty and stops the
        // request with a toast; the trimmed strings are what get sent.
        String editString = edit.getText().toString().trim();
        if (TextUtils.isEmpty(editString)) {
            Toast.makeText(this, "请输入你的问题或建议，我们收到后会及时跟进。", Toast.LENGTH_SHORT).show();
            return;
        }

        String phoneString = phone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneString)) {
            Toast.makeText(this, "请输入您的微信号/手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // Shown only after both checks pass, so an empty field never opens the dialog.
        ProgressDialogs.showProgressDialog(this);
        // `type` is sent as its decimal string, e.g. "3" after tapping type3.
        OkHttpUtils.post().url("https://api.example/index.php/problem/add_feedback")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("feedback_title", editString)
                .addParams("feedback_mobile", phoneString)
                .addParams("feedback_type", type + "")
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // A body that is not JSON or has no status lands in the catch and is only logged,
                // so the screen stays open.
                try {
                    JSONObject obj = new JSONObject(response);
                    // Status is compared as the string "1".
                    if (obj.getString("status").equals("1")) {
                        finish();
                    } else {
                        ToastUtil.showToast(obj.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }
}
