/*
 * Third registration step, where the user sets an avatar, a sex and a nickname. Tapping the image
 * asks for album permission and opens the picture chooser; the cropped result comes back in
 * onActivityResult, which uploads it and stores the returned server path in src. The go button
 * checks that a sex is chosen and the nickname is not blank, then calls isRepeat. isRepeat asks
 * the server whether the name is free and only then calls submit. submit posts sex, src, the name
 * and the userId received from step two. On success it fills the session fields of MyApplication
 * and shared preferences, registers a JMessage account and opens MainActivity.
 */
package com.calvevia.app.ui.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.UserLoginBean;
import com.calvevia.app.dialog.PermissionsDialog;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.MainActivity;
import com.calvevia.app.util.ChoicePictureUtil;
import com.calvevia.app.util.ImageFileUtil;
import com.calvevia.app.util.PermissionUtil;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivityThree extends BaseActivity implements View.OnClickListener {

    //上传后的头像地址
    private String src = "";
    private RegisterActivityThree context;
    private ImageView img,nan,nv;
    private EditText edit;
    private TextView go;
    /**
     * 3 means no choice yet; the male and female buttons set 1 and 0, and the go button only
     * proceeds when the value is below 2.
     */
    private int sex = 3;
    /**
     * Taken from the "userId" intent extra that step two passes; submit sends it as "id".
     */
    private String userId;

    /**
     * Holds the crop paths from the latest pick; only the first element is ever used.
     */
    private ArrayList<String> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_register3);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        initView();
    }

    private void initView() {
        userId = getIntent().getStringExtra("userId");
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        img = findViewById(R.id.register3_img);
        nan = findViewById(R.id.register3_nan);
        nv = findViewById(R.id.register3_nv);
        edit = findViewById(R.id.register3_edit);
        go = findViewById(R.id.register3_go);

        img.setOnClickListener(this);
        nan.setOnClickListener(this);
        nv.setOnClickListener(this);
        go.setOnClickListener(this);



    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.register3_img:
                // When this returns true the chooser opens straight away; otherwise
                // onRequestPermissionsResult opens it once the permission is granted.
                if (PermissionUtil.ApplyPermissionAlbum(this)) {
                    // 调用裁剪框架
                    toPhotoPicker();
                }
                break;
            case R.id.register3_nan:
                // Each choice swaps both backgrounds, so only the chosen button shows the selected
                // shape.
                sex = 1;
                nan.setBackground(context.getResources().getDrawable(R.drawable.register3_shape));
                nv.setBackground(context.getResources().getDrawable(R.drawable.register3_shape_no));
                break;
            case R.id.register3_nv:
                sex = 0;
                nan.setBackground(context.getResources().getDrawable(R.drawable.register3_shape_no));
                nv.setBackground(context.getResources().getDrawable(R.drawable.register3_shape));
                break;
            case R.id.register3_go:
                // Still true when neither sex button has been tapped, because the field starts at
                // 3.
                if (sex >= 2){
                    Toast.makeText(context, "请设置性别", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty or whitespace-only nickname is rejected before any network call.
                if (edit.getText().toString().trim() == null || edit.getText().toString().trim().length() < 1){
                    Toast.makeText(context, "请填写昵称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Registration does not happen here: isRepeat checks the name with the server and
                // calls submit only when it is free, so this click returns before registration
                // finishes.
                isRepeat(edit.getText().toString().trim());


                break;
        }

    }
    private void toPhotoPicker() {
       // The chosen image comes back through onActivityResult, which handles it under request code
       // 1.
       ChoicePictureUtil.choice(this,1,true,1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回调的结果
        if (resultCode == RESULT_OK) {
           switch (requestCode){
               case 1:
                   if (data != null){
                       List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                       photos.clear();
                       for (int i = 0; i < localMedia.size(); i++) {
                           // Stores the cropped file path of each chosen item, not the original
                           // path.
                           photos.add(localMedia.get(i).getCutPath());
                       }

                       // The bitmap is loaded before the upload so that img can show it once the
                       // server accepts the file. The same local path is also saved to preferences
                       // as "imgpath" and sent to JMessage as the avatar without waiting for the
                       // upload to finish.
                       final Bitmap bitmap = ImageFileUtil.loadResBitmap(photos.get(0));
                       uploaderHeader(photos.get(0),bitmap);
                       SharedPreferencesUtil.putSharePre(context,"imgpath",photos.get(0));
                       JMessageClient.updateUserAvatar(new File(photos.get(0)), new BasicCallback() {
                           @Override
                           public void gotResult(int i, String s) {

                           }
                       });



                   }

                   break;
           }




        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            toPhotoPicker();
        } else {
            // On denial, a dialog explains that storage and camera access are needed; the chooser
            // is not opened.
            PermissionsDialog.dialog(this, "需要访问内存卡和拍照权限");
        }
    }

    private void uploaderHeader(String path , final Bitmap bitmap) {
        // The progress dialog appears before the file is prepared and sent.
        ProgressDialogs.showProgressDialog(this);
        // The file from ImageFileUtil.saveFilePath is sent as the multipart part "pic", under its
        // own file name.
        File file = ImageFileUtil.saveFilePath(path);
        OkHttpUtils.post()
                .url("https://app.example/index.php/user/new_edit_pic")
                .addFile("pic", file.getName(), file)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only on ret "200" does the preview change and src get the server
                            // path; until then src stays "", and that empty value is what submit
                            // would send as u_pic.
                            if (object.getString("ret").equals("200")) {
                                img.setImageBitmap(bitmap);
                                JSONObject info = object.getJSONObject("info");
                                src = info.getString("src");
                                // The server path is kept in three places: src, preferences under
                                // "u_pic", and MyApplication.u_pic.
                                SharedPreferencesUtil.putSharePre(context,"u_pic",info.getString("src"));
                                MyApplication.u_pic=info.getString("src");
                            } else {
                                ToastUtil.showToast(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void submit() {
        // Posts the profile for the account created in step two; sex is sent as a string, so 0
        // becomes "0" and 1 becomes "1".
        OkHttpUtils.post()
                .url("https://app.example/index.php/login/login_zhucev7_3")
                .addParams("sex",sex+"")
                .addParams("u_pic",src)
                .addParams("u_name",edit.getText().toString().trim())
                .addParams("id",userId)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.getString("ret").equals("200")){

                                UserLoginBean bean = new Gson().fromJson(response,UserLoginBean.class);
                                ToastUtil.showToast("注册成功");

                                // Copies the returned user_info and token into MyApplication's
                                // static fields, which hold the session for other screens. u_pic
                                // is set from the local src rather than from the reply.
                                MyApplication.id = bean.info.user_info.id;
                                MyApplication.pass = bean.info.user_info.pass;
                                MyApplication.u_name = bean.info.user_info.u_name;
                                MyApplication.u_pic = src;
                                MyApplication.phnoe = bean.info.user_info.phnoe;
                                MyApplication.sex = bean.info.user_info.sex;
                                MyApplication.yu_bao_ming = bean.info.user_info.yu_bao_ming;
                                MyApplication.xinxi = bean.info.user_info.xinxi;
                                MyApplication.bk_id = bean.info.user_info.bk_id;


                                MyApplication.access_token = bean.info.token.access_token;
                                MyApplication.expires = bean.info.token.expires;
                                MyApplication.refreshTokenExpires = bean.info.token.refreshTokenExpires;
                                MyApplication.refresh_token = bean.info.token.refresh_token;

                                // Only part of the session is persisted to preferences, together
                                // with isLogin set to true.
                                SharedPreferencesUtil.putSharePre(context,"userId",bean.info.user_info.id);
                                SharedPreferencesUtil.putSharePre(context,"phone",bean.info.user_info.phnoe);
                                SharedPreferencesUtil.putSharePre(context,"isLogin",true);
                                SharedPreferencesUtil.putSharePre(context,"u_name",bean.info.user_info.u_name);
                                SharedPreferencesUtil.putSharePre(context,"u_pic",src);
                                SharedPreferencesUtil.putSharePre(context,"access_token",bean.info.token.access_token);
                                SharedPreferencesUtil.putSharePre(context,"expires",bean.info.token.expires);
                                SharedPreferencesUtil.putSharePre(context,"refresh_token",bean.info.token.refresh_token);

                                // The chat profile uses the server-confirmed nickname and the
                                // uploaded avatar path in src.
                                RegisterOptionalUserInfo info = new RegisterOptionalUserInfo();

                                info.setNickname(bean.info.user_info.u_name);
                                info.setAvatar(src);

                                // The chat account is registered under the rand value from
                                // user_info. MainActivity opens in the callback whatever result
                                // code it gets, so a failed chat registration does not stop the
                                // user.
                                JMessageClient.register(bean.info.user_info.rand, "password", info, new BasicCallback() {
                                    @Override
                                    public void gotResult(int i, String s) {
                                        MyApplication.openActivity(RegisterActivityThree.this,MainActivity.class);
                                        finish();
                                    }
                                });
                            }else {
                                ToastUtil.showToast(jsonObject.getString("mas"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void isRepeat(String name){
        OkHttpUtils.post()
                .url("https://app.example/index.php/login/is_name_exist")
                .addParams("name",name)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A status of 1 means the name is free and submit runs; any other
                            // status shows a toast saying the name exists, and a malformed reply
                            // is only printed.
                            if (jsonObject.getInt("status") == 1 ) {
                                ToastUtil.showLongToast("名字可以注册");
                                submit();

                            } else {
                                ToastUtil.showLongToast("此用户名已存在，请重新注册");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
