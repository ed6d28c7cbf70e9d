/*
 * Lets the user write a question and, for some question types, attach picked images, then posts it
 * as a form to one of four endpoints. The endpoint and the extra form fields depend on the "type"
 * intent extra. onCreate maps that type to a relative path, and the publish button sends the text
 * through the submit variant for the same type. The image grid and the picker result share
 * listPath, whose last entry is an empty placeholder. Each submit shows a progress dialog and
 * closes the screen when the server answers with status "1".
 */
package com.calvevia.app.ui.wenda;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.PostGVAdaapter;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.ImageFileUtil;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RemoveImage so the grid adapter can report which picked image to drop, through
 * remove.
 */
public class TiWenActivity extends BaseActivity implements PostGVAdaapter.RemoveImage {

    private TiWenActivity context;
    private String type;
    private GridView gv_image;
    /**
     * Picked image paths followed by one empty string; onActivityResult relies on that empty last
     * entry and replaces it, and every submit skips empty entries.
     */
    private List<String> listPath = new ArrayList<>();
    private PostGVAdaapter adaapter;
    private EditText et_content;
    /**
     * Relative path appended to the base URL in each submit; it stays empty when type matches none
     * of the four values.
     */
    private String url = "";
    /**
     * Extra sent as tec_id, senior_id or title_id, depending on which submit runs.
     */
    private String id;
    private String title_type;
    private String title_sort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiwen);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        title_type = getIntent().getStringExtra("title_type");
        title_sort = getIntent().getStringExtra("title_sort");
        // The "type" extra is required; calling equals on a missing extra throws before the view
        // is built.
        if (type.equals("kwkd")) {
            url = "answer/add_user_answer";
        } else if (type.equals("msxz")) {
            url = "answer/add_tec_answer";
        } else if (type.equals("gfxz")) {
            url = "answer/add_senior_answer";
        } else if (type.equals("wttw")) {
            url="answer/add_user_title_answer";
        }
        initView();
    }

    private void initView() {
        initTitle("提问");
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发表");
        // Blank text only shows a toast and sends nothing; otherwise the same type chain as
        // onCreate picks the submit, so an unmatched type sends nothing.
        tv_right.setOnClickListener(v -> {
            String content = et_content.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast("请输入内容");
                return;
            } else {
                if (type.equals("kwkd")) {
                    submit(content);
                } else if (type.equals("msxz")) {
                    submit2(content);
                } else if (type.equals("gfxz")) {
                    submit3(content);
                }else if (type.equals("wttw")) {
                    submit4(content);
                }
            }
        });
        // et_content is assigned after the listener is created; that works because the listener
        // reads it only when clicked.
        et_content = findViewById(R.id.et_content);
        gv_image = findViewById(R.id.gv_image);
        // Seeds the empty placeholder entry that the grid keeps at the end of the list.
        listPath.add("");
        adaapter = new PostGVAdaapter(this, listPath, this);
        gv_image.setAdapter(adaapter);
        // For "kwkd" and "wttw" the grid is hidden, so listPath keeps only the placeholder and no
        // image parts get added.
        if (type.equals("kwkd") || type.equals("wttw")) {
            gv_image.setVisibility(View.GONE);
        } else {
            gv_image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles only RESULT_OK for request code 100. Example: ["", ] becomes [] after removing the
     * placeholder, then [a, b] after adding two picks, then [a, b, ""].
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 100:
                        if (data != null) {
                            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                            // Drops the trailing placeholder so the new paths come before the
                            // placeholder, which is appended again afterwards.
                            listPath.remove(listPath.size() - 1);
                            for (int i = 0; i < list.size(); i++) {
                                listPath.add(list.get(i).getPath());
                            }
                            listPath.add("");
                            adaapter.notifyDataSetChanged();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Form for "kwkd": user id from shared preferences plus the text as title.
     */
    private void submit(String content) {
        ProgressDialogs.showProgressDialog(this);
        PostFormBuilder builder = OkHttpUtils.post()
                .url("https://api.medqa.example/index.php/" + url);
        builder.addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("user_id", SharedPreferencesUtil.getSharePreStr(context, "userId"))
                .addParams("title", content);
        // File part names use the listPath index, so the first picked image becomes images0; the
        // empty placeholder is skipped.
        for (int i = 0; i < listPath.size(); i++) {
            if (!TextUtils.isEmpty(listPath.get(i))) {
                File file = ImageFileUtil.saveFilePath(listPath.get(i));
                builder.addFile("images" + i, file.getName(), file);
            }

        }
        // A network error only dismisses the dialog, so the screen stays open with no message.
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ProgressDialogs.dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                ProgressDialogs.dismissDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    // Any status other than "1" shows the server's "mas" text; unparsable JSON is
                    // only printed, and the dialog has already been dismissed.
                    if (obj.getString("status").equals("1")) {
                        TiWenActivity.this.finish();
                    } else {
                        ToastUtil.showToast(obj.getString("mas"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Form for "msxz": adds tec_id from the id extra.
     */
    private void submit2(String content) {
        ProgressDialogs.showProgressDialog(this);
        PostFormBuilder builder = OkHttpUtils.post()
                .url("https://api.medqa.example/index.php/" + url);
        builder.addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("tec_id", id)
                .addParams("user_id", SharedPreferencesUtil.getSharePreStr(context, "userId"))
                .addParams("title", content);
        for (int i = 0; i < listPath.size(); i++) {
            if (!TextUtils.isEmpty(listPath.get(i))) {
                File file = ImageFileUtil.saveFilePath(listPath.get(i));
                // Part names are offset by one, so the first picked image is sent as img1.
                builder.addFile("img" + (i + 1), file.getName(), file);
            }

        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ProgressDialogs.dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                ProgressDialogs.dismissDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("1")) {
                        TiWenActivity.this.finish();
                    } else {
                        ToastUtil.showToast(obj.getString("mas"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Form for "gfxz": adds senior_id from the id extra.
     */
    private void submit3(String content) {
        ProgressDialogs.showProgressDialog(this);
        PostFormBuilder builder = OkHttpUtils.post()
                .url("https://api.medqa.example/index.php/" + url);
        builder.addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("senior_id", id)
                .addParams("user_id", SharedPreferencesUtil.getSharePreStr(context, "userId"))
                .addParams("title", content);
        for (int i = 0; i < listPath.size(); i++) {
            if (!TextUtils.isEmpty(listPath.get(i))) {
                File file = ImageFileUtil.saveFilePath(listPath.get(i));
                // Part names start at img0, unlike submit2.
                builder.addFile("img" + i, file.getName(), file);
            }

        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ProgressDialogs.dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                ProgressDialogs.dismissDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("1")) {
                        TiWenActivity.this.finish();
                    } else {
                        ToastUtil.showToast(obj.getString("mas"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Form for "wttw": sends title_id, title_type and title_sort from the intent extras and
     * attaches no files.
     */
    private void submit4(String content) {
        ProgressDialogs.showProgressDialog(this);
        PostFormBuilder builder = OkHttpUtils.post()
                .url("https://api.medqa.example/index.php/" + url);
        builder.addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("user_id", SharedPreferencesUtil.getSharePreStr(context, "userId"))
                .addParams("title_id", id)
                .addParams("title_type", title_type)
                .addParams("title_sort", title_sort)
                .addParams("title", content);

        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ProgressDialogs.dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                ProgressDialogs.dismissDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("1")) {
                        TiWenActivity.this.finish();
                    } else {
                        ToastUtil.showToast(obj.getString("mas"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called by the adapter with a list position; removes that path and redraws the grid.
     */
    @Override
    public void remove(int position) {
        listPath.remove(position);
        adaapter.notifyDataSetChanged();
    }
}
