/*
 * Lets the user write a review, set a rating and attach photos for each item of an order, then
 * uploads all filled-in reviews in one multipart request. initView reads the item count, item list
 * and order id from the intent and builds one OrderCommentBean row per item. Each row starts with
 * a single empty string in both urls and curls. Photo picks come back through onActivityResult,
 * where the request code is the row index, and remove deletes one picture from a row. Pressing
 * publish gathers the rows that have text, sends their text fields as JSON and their pictures as
 * files, and on a "200" ret opens the order list and closes this screen.
 */
package com.calvevia.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.ImageGVAdaapter;
import com.calvevia.app.adapter.MyOrderCommentAdapter;
import com.calvevia.app.bean.OrderBean;
import com.calvevia.app.bean.OrderCommentBean;
import com.calvevia.app.bean.OrderCommentInfoBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.ImageFileUtil;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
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
 * 我的订单---评价页面
 */
public class MyOrderCommentActivity extends BaseActivity implements ImageGVAdaapter.RemoveImage{

    private XRecyclerView recyclerView;
    private MyOrderCommentAdapter adapter;
    private List<OrderCommentBean> orderCommentList = new ArrayList<>();
    /**
     * Number of rows to build; it is also used to index infos, so infos must hold at least num
     * entries.
     */
    private int num;
    private String orderid;
    private List<OrderBean.Info1> infos;
    /**
     * Reset on each publish press and set when at least one row qualifies for sending.
     */
    private boolean isComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_recycle);
        initView();
    }

    private void initView() {
        initTitle("发表评价");
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发布");
        tv_right.setTextColor(getResources().getColor(R.color.colorWhite));
        //初始化数据
        num = getIntent().getIntExtra("num",0);
        infos = (List<OrderBean.Info1>) getIntent().getSerializableExtra("list");
        orderid = getIntent().getStringExtra("id");
        Log.e("num---",num+"");
        for (int i = 0; i < num; i++) {
            OrderCommentBean bean = new OrderCommentBean();
            // This empty entry stays last after photos are added, so a row with two photos has
            // urls of size three.
            bean.urls.add("");
            bean.curls.add("");
            bean.orderid = orderid;
            // Row i takes the id of infos entry i, and the upload later uses that id in each
            // picture's form name.
            bean.id = infos.get(i).id;
            orderCommentList.add(bean);
        }
        Log.e("size---",orderCommentList.size()+"");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        adapter = new MyOrderCommentAdapter(this,orderCommentList,this);
        recyclerView.setAdapter(adapter);

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // list holds only text, rating and ids and becomes the info JSON; list2 keeps
                // copies that include the photo lists, so submit can attach the files.
                List<OrderCommentInfoBean> list = new ArrayList<>();
                List<OrderCommentBean> list2 = new ArrayList<>();
                isComment = false;


                for (int i = 0; i < orderCommentList.size(); i++) {
                    //input不为空，并且curls不为空
                    if(!TextUtils.isEmpty(orderCommentList.get(i).comments.get("input")) && orderCommentList.get(i).curls.size() > 0){
                        isComment = true;
                        OrderCommentInfoBean bean = new OrderCommentInfoBean();
                        OrderCommentBean bean2 = new OrderCommentBean();
                        bean.comments = orderCommentList.get(i).comments.get("input");
                        bean.describeLevel = orderCommentList.get(i).describeLevel;
                        bean.id = orderCommentList.get(i).id;
                        bean.orderid = orderCommentList.get(i).orderid;
                        list.add(bean);

                        bean2.comments = orderCommentList.get(i).comments;
                        bean2.describeLevel = orderCommentList.get(i).describeLevel;
                        bean2.id = orderCommentList.get(i).id;
                        bean2.orderid = orderCommentList.get(i).orderid;
                        bean2.urls.addAll(orderCommentList.get(i).urls);
                        bean2.curls.addAll(orderCommentList.get(i).curls);
                        list2.add(bean2);
                    }
                }

                // Nothing is sent unless at least one row has text; otherwise the user is asked to
                // write a review.
                if(isComment){
                    String json = new Gson().toJson(list);
                    Log.e("json",json);
                    submit(json,list2);
                }else {
                    ToastUtil.showToast("请进行商品评价");
                }

            }
        });

    }

    /**
     * 提交评议
     */
    private void submit(String json, List<OrderCommentBean> list2) {
        ProgressDialogs.showProgressDialog(this);
        PostFormBuilder builder = OkHttpUtils.post().url("https://backend.example/index.php/shop/ping_add");
        builder.addHeader("A-uthorization", "Bearer " +MyApplication.access_token).addParams("info",json);
        Log.e("评价提交json数据。。。",json);

        // The loop runs over curls but reads urls at the same index; onActivityResult and remove
        // keep both lists the same length.
        for (int i = 0; i < list2.size(); i++) {
            for (int j = 0; j < list2.get(i).curls.size(); j++) {
                // The empty placeholder entry is skipped, so only picked photos are uploaded.
                if(!TextUtils.isEmpty( list2.get(i).urls.get(j))){
                    // The files come from the original pick paths in urls, not from the compressed
                    // paths in curls.
                    File file = ImageFileUtil.saveFilePath(list2.get(i).urls.get(j));
                    Log.e("image","pic_"+ list2.get(i).id+"_"+j);
                    // Form field and file name are pic_, the item id, an underscore and the index;
                    // item 7 with two photos sends pic_7_0 and pic_7_1.
                    builder.addFile("pic_"+ list2.get(i).id+"_"+j,"pic_"+ list2.get(i).id+"_"+j,file);
                }
            }
        }
        builder.build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On network failure the dialog is closed and a message is shown; the page stays so
                // the user can press publish again.
                ProgressDialogs.dismissDialog();
                ToastUtil.showToast("网络异常，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("评价返回json数据...",response);
                ProgressDialogs.dismissDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    String ret = object.getString("ret");
                    if(ret.equals("200")){
                        ToastUtil.showToast(object.getString("mas"));
                        Bundle bundle = new Bundle();
                        bundle.putInt("index",0);
                        // On success the order list opens at index 0 and this page closes, so
                        // pressing back does not return to a review that was already sent.
                        MyApplication.openActivity(MyOrderCommentActivity.this, MyOrdersActivity.class,bundle);
                        MyOrderCommentActivity.this.finish();
                    }else {
                        ToastUtil.showToast(object.getString("mas"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("提交失败，请重试");
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no data, and in that case nothing is changed.
        if(data == null){
            return;
        }
        for (int i = 0; i < orderCommentList.size(); i++) {
            // Only the row whose index equals the request code receives the picked photos.
            if (requestCode == i) {
                List<LocalMedia> photos = PictureSelector.obtainMultipleResult(data);
                for (int j = 0; j < photos.size(); j++) {
                    // Each photo goes in just before the empty placeholder: at size 1 it goes to
                    // index 0, at size 2 to index 1, at size 3 to index 2. At size 4 the photo is
                    // dropped, which caps a row at three photos.
                    if (orderCommentList.get(i).urls.size() == 1) {
                        orderCommentList.get(i).urls.add(0, photos.get(j).getPath());
                        orderCommentList.get(i).curls.add(0, photos.get(j).getCompressPath());
                    } else if (orderCommentList.get(i).urls.size() == 2) {
                        orderCommentList.get(i).urls.add(1, photos.get(j).getPath());
                        orderCommentList.get(i).curls.add(1, photos.get(j).getCompressPath());
                    } else if (orderCommentList.get(i).urls.size() == 3) {
                        orderCommentList.get(i).urls.add(2, photos.get(j).getPath());
                        orderCommentList.get(i).curls.add(2, photos.get(j).getCompressPath());
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除图片
     */
    @Override
    public void remove(int imageIndex, int rowIndex) {
        // Both lists lose the same entry to stay aligned.
        orderCommentList.get(rowIndex).urls.remove(imageIndex);
        orderCommentList.get(rowIndex).curls.remove(imageIndex);
        // Once the last entry is gone, one empty pair is put back so the row keeps its placeholder
        // and can take new photos.
        if(orderCommentList.get(rowIndex).urls.size() == 0 ){
            orderCommentList.get(rowIndex).urls.add("");
            orderCommentList.get(rowIndex).curls.add("");
        }
        adapter.notifyDataSetChanged();
    }
}
