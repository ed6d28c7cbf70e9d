/*
 * Lets the user compose a post with a title, body text, optional topic and picked images, then
 * uploads it as one multipart form. listPath feeds the grid adapter and always ends in an
 * empty-string entry. Picker results are inserted before that entry, and the adapter calls back
 * into remove(). The topic screen returns an id and name through onActivityResult. Tapping the
 * right-hand title button validates the body and calls submit, which adds every non-empty path as
 * a file and finishes the activity when the server answers "ret" "200".
 */
package com.calvevia.app.ui.luntan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.PostGVAdaapter;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.ImageFileUtil;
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

public class PostActivity extends BaseActivity implements PostGVAdaapter.RemoveImage {

    private GridView gv_image;
    private EditText et_content;
    private EditText et_title;
    /**
     * Image paths shown by the grid. The trailing "" entry is kept at the end and is skipped when
     * files are attached on submit.
     */
    private List<String> listPath = new ArrayList<>();
    private PostGVAdaapter adaapter;
    /**
     * Holds this activity so lambdas and callbacks can pass it where a Context is needed.
     */
    private PostActivity context;
    /**
     * Set only from the topic picker result. While null or empty, submit leaves the topic_id
     * parameter out.
     */
    private String topicID;
    private String topicNAME;
    private TextView huati_tv;
    private String title="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        initView();
    }

    /**
     * Listeners are attached before et_content is looked up. This works because the publish lambda
     * reads et_content only when tapped, after initView has finished.
     */
    private void initView() {
        initTitle("发布学习经验");
        TextView tv_right = findViewById(R.id.tv_right);
        huati_tv = findViewById(R.id.huati_tv);
        ImageView huati = findViewById(R.id.huati);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发布");
        huati.setOnClickListener(view->{
            Intent intent = new Intent(context,HTSSActivity.class);
            // Request code 123 marks this launch so onActivityResult can tell the topic result
            // apart from the image picker's code 100.
            intent.putExtra("type","fabu");
            startActivityForResult(intent, 123);
        });
        tv_right.setOnClickListener(view->{
                String content = et_content.getText().toString();
                // Only the body is required. An empty title is still sent, as "".
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast("请输入内容");
                } else {
                    submit(content);
                }
        });
        et_content = findViewById(R.id.et_content);
        et_title = findViewById(R.id.et_title);
        gv_image = findViewById(R.id.gv_image);
        // Seeds the list with the trailing placeholder before the adapter sees it, so the grid
        // never starts with zero entries.
        listPath.add("");
        adaapter = new PostGVAdaapter(this, listPath, this);
        gv_image.setAdapter(adaapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (data != null) {
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                // Drops the trailing placeholder so the new paths are appended after existing
                // images. Starting from ["a", ""] and picking b and c gives ["a", "b", "c", ""].
                listPath.remove(listPath.size() - 1);
                for (int i = 0; i < list.size(); i++) {
                    listPath.add(list.get(i).getPath());
                }
                listPath.add("");
                adaapter.notifyDataSetChanged();
            }
        }else if (resultCode == Activity.RESULT_OK && requestCode == 123) {
            if (data != null) {
                // The topic screen returns the chosen topic under the "id" and "name" extras. The
                // name is shown with a leading "#".
                topicID = data.getStringExtra("id");
                topicNAME = data.getStringExtra("name");
                huati_tv.setText("#"+topicNAME);
            }
        }
    }

    /**
     * The progress dialog is dismissed in both onError and onResponse, before the body is parsed.
     * A JSONException is only printed, so the screen stays open with no message.
     */
    private void submit(String content) {
        title = et_title.getText().toString();
        ProgressDialogs.showProgressDialog(this);
        // The two branches send the same request and differ only in the topic_id parameter.
        if(topicID != null && topicID.length()>=1) {
            PostFormBuilder builder = OkHttpUtils.post()
                    .url("https://app.example/index.php/forumjy/article_add");
            builder.addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                    .addParams("topic_id", topicID)
                    .addParams("title",title)
                    .addParams("content", content);
            for (int i = 0; i < listPath.size(); i++) {
                if (!TextUtils.isEmpty(listPath.get(i))) {
                    File file = ImageFileUtil.saveFilePath(listPath.get(i));
                    // The part name uses the list index, so with ["a", "b", ""] the parts are
                    // images0 and images1. After a removal the indices shift to match the current
                    // list.
                    builder.addFile("images" + i, file.getName(), file);
                }
            }
            builder.build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ProgressDialogs.dismissDialog();
                    ToastUtil.showToast("发布失败，请重试");
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("发帖...", response);
                    ProgressDialogs.dismissDialog();
                    try {
                        JSONObject obj = new JSONObject(response);
                        // The success code is compared as the string "200". Any other value shows
                        // the server's "mas" text and keeps the form open for another try.
                        if (obj.getString("ret").equals("200")) {
                            finish();
                        } else {
                            ToastUtil.showToast(obj.getString("mas"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }else{
            PostFormBuilder builder = OkHttpUtils.post()
                    .url("https://app.example/index.php/forumjy/article_add");
            builder.addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                    .addParams("title",title)
                    .addParams("content", content);
            for (int i = 0; i < listPath.size(); i++) {
                if (!TextUtils.isEmpty(listPath.get(i))) {
                    File file = ImageFileUtil.saveFilePath(listPath.get(i));
                    builder.addFile("images" + i, file.getName(), file);
                }
            }
            builder.build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ProgressDialogs.dismissDialog();
                    ToastUtil.showToast("发布失败，请重试");
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("发帖...", response);
                    ProgressDialogs.dismissDialog();
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.getString("ret").equals("200")) {
                            finish();
                        } else {
                            ToastUtil.showToast(obj.getString("mas"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }


    /**
     * Called by the grid adapter through the RemoveImage interface. The list is changed in place
     * and the adapter is told to redraw.
     */
    @Override
    public void remove(int position) {
        listPath.remove(position);
        adaapter.notifyDataSetChanged();
    }
}
