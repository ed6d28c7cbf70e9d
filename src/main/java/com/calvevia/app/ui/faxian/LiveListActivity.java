/*
 * Shows a live-stream screen with a header card for one featured stream (res1) and a grid of
 * further streams (res2). onCreate runs initView before initData, so the adapter and click
 * listeners already exist when the response arrives. The response is parsed once into bean. bean
 * then backs the header text, image and status views, fills the list shared with LiveAdapter, and
 * is read again by the click handlers to decide whether to open a stream URL. A tap opens a stream
 * only when its live_type is "1" and it has a URL; otherwise a toast shows the not-started text.
 */
package com.calvevia.app.ui.faxian;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.LiveBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.DateUtils;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.NoScrollGridView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveListActivity extends BaseActivity {

    private LiveListActivity context;
    private ImageView iv_back,header_img,img;
    private TextView tv_title,time,header_tv;
    private NoScrollGridView listview;
    /**
     * Created empty and handed to LiveAdapter in initView; initData appends res2 to this same
     * instance, so it must not be replaced by a new list.
     */
    private ArrayList<LiveBean.ResBean> list =new ArrayList<>();
    private LiveAdapter adapter;
    /**
     * Null until a request succeeds; the header handlers check for that, so taps before then only
     * show the toast.
     */
    private LiveBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);

        context=this;

        initView();
        initData();
    }

    private void initView() {
        iv_back=findViewById(R.id.iv_back);
        tv_title=findViewById(R.id.tv_title);
        header_img=findViewById(R.id.header_img);
        img=findViewById(R.id.img);
        time=findViewById(R.id.time);
        header_tv=findViewById(R.id.header_tv);

        listview=findViewById(R.id.listview);
        adapter =new LiveAdapter(context,list);
        listview.setAdapter(adapter);


        iv_back.setOnClickListener(view -> finish());
        header_img.setOnClickListener(view -> {
            // The URL goes out as an ACTION_VIEW intent, leaving the choice of app to the system.
            // live_type "1" is the same value that shows the live indicator in the header.
            if(bean!=null && bean.getRes1()!=null && !TextUtils.isEmpty(bean.getRes1().getLive_url()) && "1".equals(bean.getRes1().getLive_type())){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(bean.getRes1().getLive_url()));   //Uri.parse设置要跳转的网址
                startActivity(intent);
            }else {
                ToastUtil.showToast("暂未开始直播");
            }

        });

        // Repeats the header image's check, so both parts of the header card respond the same way.
        header_tv.setOnClickListener(view -> {
            if(bean!=null && bean.getRes1()!=null && !TextUtils.isEmpty(bean.getRes1().getLive_url()) && "1".equals(bean.getRes1().getLive_type())){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(bean.getRes1().getLive_url()));   //Uri.parse设置要跳转的网址
                startActivity(intent);
            }else {
                ToastUtil.showToast("暂未开始直播");
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid has rows only after a successful response has set bean and appended its
                // res2 entries in order, so i indexes bean.getRes2() in the same order as the
                // rows.
                if(!TextUtils.isEmpty(bean.getRes2().get(i).getLive_url()) && "1".equals(bean.getRes2().get(i).getLive_type())){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(bean.getRes2().get(i).getLive_url()));   //Uri.parse设置要跳转的网址
                    startActivity(intent);
                }else {
                    ToastUtil.showToast("暂未开始直播提示");
                }

            }
        });
    }
    private void initData() {
        ProgressDialogs.showProgressDialog(context);

        OkHttpUtils
                .post()
                .url("https://service.example/index.php/live/live_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A body that is not JSON, or one without a status key, throws
                            // JSONException. The exception is caught below and leaves the empty
                            // grid and the layout's default header.
                            if (obj.getString("status").equals("1")) {
                                bean = new Gson().fromJson(response, LiveBean.class);
                                // An empty or missing name or image leaves that header view as the
                                // layout set it; nothing is cleared here.
                                if (bean.getRes1()!=null && !TextUtils.isEmpty(bean.getRes1().getLive_name())){
                                    header_tv.setText(bean.getRes1().getLive_name());
                                }

                                if (bean.getRes1()!=null && !TextUtils.isEmpty(bean.getRes1().getLive_image())){
                                    Glide.with(context).load(bean.getRes1().getLive_image()).into(header_img);
                                }

                                // Entries are appended to the shared list. initData runs only from
                                // onCreate, so the list is still empty at this point.
                                if(bean.getRes2()!=null && bean.getRes2().size()>=1){
                                    list.addAll(bean.getRes2());
                                    adapter.notifyDataSetChanged();
                                }

                                // Unlike LiveAdapter, a live_type other than "1", "2" or "3"
                                // leaves img and time as the layout defined them rather than
                                // hiding both.
                                if(bean.getRes1()!=null && bean.getRes1().getLive_type()!=null){
                                    if(bean.getRes1().getLive_type().equals("1")){
                                        img.setVisibility(View.VISIBLE);
                                        time.setVisibility(View.GONE);
                                    }else if(bean.getRes1().getLive_type().equals("2")){
                                        img.setVisibility(View.GONE);
                                        time.setVisibility(View.VISIBLE);
                                        time.setText("暂未开始直播");
                                    }else if(bean.getRes1().getLive_type().equals("3")){
                                        img.setVisibility(View.GONE);
                                        time.setVisibility(View.VISIBLE);
                                        if (!TextUtils.isEmpty(bean.getRes1().getLive_start_time())){
                                            time.setText(bean.getRes1().getLive_start_time()+"");

                                            DateUtils.dataOne(bean.getRes1().getLive_start_time());

                                        }else {
                                            time.setText("暂未开始直播");
                                        }
                                    }
                                }
                            } else {
                                // For any other status the server's msg is shown and bean stays
                                // null, so header taps keep showing the not-started toast.
                                ToastUtil.showToast(obj.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
