/*
 * Shows one order's logistics tracking screen. onCreate reads the "id" extra, then initView builds
 * a header of consignee and order fields above a list of trace entries, and getData posts the id
 * to the server. The response callback fills the header text and adds the returned Traces to the
 * list shared with OrderLogisticsLvAdapter, then refreshes it. The header's order-message section
 * is hidden here. A copy button puts the displayed order number on the clipboard.
 */
package com.calvevia.app.ui.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.OrderLogisticsLvAdapter;
import com.calvevia.app.bean.WuliuBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.kefuService.DirectMessagesActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：订单物流(物流信息/物流详情)
 */

public class OrderLogisticsActivity extends AppCompatActivity {
    private ImageView mIvCustomerService;//service
    /**
     * Order id from the "id" intent extra; it is the only parameter getData sends.
     */
    private String id;
    /**
     * Most recent parsed response; each successful parse overwrites it.
     */
    private WuliuBean bean;
    private ListView lv;
    /**
     * Handed to the adapter in initView and filled in place by getData, which then calls
     * notifyDataSetChanged.
     */
    private List<WuliuBean.Wuliu1> list = new ArrayList<>();
    private OrderLogisticsLvAdapter adapter;
    /**
     * Header layout inflated in initView; it holds all the order TextViews and scrolls as the
     * list's first row.
     */
    private View headView;
    private TextView mTvTakePerson, mTvPhoneNum, mTvTakeAddress, mTvOrderNum, mTvDealNum, mTvCreateTime, mTvConnectTime, mTvCopy; //收货人/电话/地址/订单编号/物流单号/创建时间/成交时间/复制
    private LinearLayout mLlOrderMsg; //订单信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_logistics);
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.colors_3B98F7));
        id = getIntent().getStringExtra("id");
        // initView must come first so getData's callback finds the header views and adapter
        // already created.
        initView();
        getData();
    }

    private void initView() {
        lv = findViewById(R.id.lv_orderLogistics_activity);
        mIvCustomerService = findViewById(R.id.iv_customerService_orderLogistics_activity);
        mIvCustomerService.setOnClickListener(v -> MyApplication.openActivity(this, DirectMessagesActivity.class));//客服
        headView = View.inflate(this, R.layout.activity_order_logistics_head, null);
        mTvTakePerson = headView.findViewById(R.id.tv_takePerson_orderLogistics_head);
        mTvPhoneNum = headView.findViewById(R.id.tv_phoneNum_orderLogistics_head);
        mTvTakeAddress = headView.findViewById(R.id.tv_takeAddress_orderLogistics_head);
        mTvOrderNum = headView.findViewById(R.id.tv_orderNum_orderLogistics_head);
        mTvDealNum = headView.findViewById(R.id.tv_dealNum_orderLogistics_head);
        mTvCreateTime = headView.findViewById(R.id.tv_createTime_orderLogistics_head);
        mTvConnectTime = headView.findViewById(R.id.tv_connectTime_orderLogistics_head);
        mTvCopy = headView.findViewById(R.id.tv_copy_orderLogistics_head);
        mLlOrderMsg = headView.findViewById(R.id.ll_orderMsg_orderLogistics_head);
        // This screen hides the order-message block, and only the consignee, numbers and times
        // stay visible.
        mLlOrderMsg.setVisibility(View.GONE);//隐藏
        mTvCopy.setOnClickListener(v -> {//复制
            String orderNum = mTvOrderNum.getText().toString();
            // Drops the label that getData prepends, so "订单编号：A123" yields "A123"; if only the
            // label is shown, the result is empty and the "nothing to copy" toast appears.
            orderNum = orderNum.replace("订单编号：", "");
            if (!TextUtils.isEmpty(orderNum)) {
                try {
                    // 得到剪贴板管理器
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", orderNum);
                    cm.setPrimaryClip(mClipData);
                    ToastUtil.showToast("复制成功!");
                } catch (Exception e) {
                    ToastUtil.showToast("复制失败!");
                }
            } else {
                ToastUtil.showToast("暂无可复制信息！");
            }
        });
        adapter = new OrderLogisticsLvAdapter(this, list);
        // The header is added before the adapter is set, so it sits at position 0 above the trace
        // rows.
        lv.addHeaderView(headView);
        lv.setAdapter(adapter);
    }

    //================================接口封装引用===================================
    public void getData() {
        // Sends the order id with the bearer token from MyApplication.access_token and handles the
        // reply asynchronously.
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils
                .post()
                .url("https://shop.example/index.php/paywx/kdn_search")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)//携带Token
                .addParams("id", id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            Gson gson = new Gson();
                            // Malformed JSON throws JsonSyntaxException, which the catch below
                            // handles, so the screen keeps its earlier contents.
                            bean = gson.fromJson(response, WuliuBean.class);
                            // Success is the string "200"; any other ret shows the server's mas
                            // text in a toast.
                            if (bean.ret.equals("200")) {
                                // Traces are added only to an empty list, so repeated successful
                                // calls do not duplicate rows, but they also never update them.
                                if (list.size() == 0)
                                    list.addAll(bean.info.Traces);
                                mTvTakePerson.setText("收货人：" + bean.info.shou_name);
                                // The phone number gets no label prefix, unlike the neighbouring
                                // fields.
                                mTvPhoneNum.setText(bean.info.phone);
                                mTvTakeAddress.setText("收货地址：" + bean.info.address_info);
                                mTvOrderNum.setText("订单编号：" + bean.info.order_hao);
                                mTvDealNum.setText("物流单号：" + bean.info.LogisticCode);//物流单号
                                mTvCreateTime.setText("创建时间：" + bean.info.create_time);//创建时间
                                mTvConnectTime.setText("成交时间：" + bean.info.time);//成交时间
                                // Redraws the rows after Traces were added to the shared list.
                                adapter.notifyDataSetChanged();
                            } else ToastUtil.showToast(bean.mas);
                        } catch (JsonSyntaxException e) {
                            // Parse failures are only logged, and the user gets no message.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
