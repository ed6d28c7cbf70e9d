/*
 * Lets the user change their nickname: the field starts with the cached name from MyApplication,
 * the delete icon clears it, and save runs two chained requests. First the name is checked for
 * availability, and only a status of 1 there leads to the edit request, which sends the new name
 * with the access token. When that reply's `ret` is "200", the cached MyApplication.u_name is
 * updated and the screen closes. Otherwise a failure toast is shown.
 */
package com.calvevia.app.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNickNameActivity extends AppCompatActivity {
    private ImageView mIvDelete;
    private EditText mEtNickname;
    private TextView mTvSave;
    private TextView mTvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nickname);
        initView();
    }

    private void initView() {
        mIvDelete = findViewById(R.id.iv_deleteNickname_updateNickname_activity);
        mEtNickname = findViewById(R.id.et_nickname_update_activity);
        mTvSave = findViewById(R.id.tv_saveNickname_updateNickname_activity);
        mTvBack = findViewById(R.id.tv_back_updateNickname_activity);
        // The field opens with the cached name, so save with no edits hits the duplicate branch
        // below.
        mEtNickname.setText(MyApplication.u_name);
        mTvBack.setOnClickListener(v -> finish());
        mIvDelete.setOnClickListener(v -> mEtNickname.setText(""));
        mTvSave.setOnClickListener(v -> {
            // The emptiness check ignores surrounding spaces, so a name made only of spaces is rejected.
            if (!TextUtils.isEmpty(mEtNickname.getText().toString().trim())) {
                // The equality test uses the untrimmed text. For example, " Tom" does not equal
                // "Tom", passes this test and is sent with its leading space.
                if (mEtNickname.getText().toString().equals(MyApplication.u_name)) {
                    ToastUtil.showToast("昵称重复");
                } else {
                    isRepeat(mEtNickname.getText().toString());
                }
            } else {
                ToastUtil.showToast("请输入新昵称");
            }
        });
    }

    /**
     * No progress dialog is shown during this check; one appears only once saveInfo starts. A
     * reply that cannot be parsed is only logged, and nothing is saved.
     */
    private void isRepeat(String name) {
        OkHttpUtils.post().url("https://api.example/index.php/login/is_name_exist")
                .addParams("name", name)
                .build().execute(new StrCallback() {

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") == 1) {
                        // Saves the `name` that was checked, not the field's current text.
                        // `sex` is sent empty.
                        saveInfo(name, "");
                    } else {
                        ToastUtil.showLongToast("此用户名已存在，请重新注册");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends `u_name` and `sex` as form fields with the bearer token. The success key in this reply
     * is `ret`, not `status` as in the check request.
     */
    private void saveInfo(String name, String sex) {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post().url("https://api.example/index.php/user/edit_user")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("u_name", name)
                .addParams("sex", sex)
                .build().execute(new StrCallback() {

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // `ret` must be the string "200"; any other value leaves the cached name
                    // unchanged.
                    if (jsonObject.getString("ret").equals("200")) {
                        // `name` already passed the non-empty check in initView, so on success the
                        // cache is updated before the screen closes.
                        if (!TextUtils.isEmpty(name)) {
                            mEtNickname.setText(name);
                            MyApplication.u_name = name;
                        }
                        finish();
                    } else {
                        ToastUtil.showToast("修改昵称失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

    }
}
