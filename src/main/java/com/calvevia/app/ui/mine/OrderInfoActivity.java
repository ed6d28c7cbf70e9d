/*
 * Shows an order's detail screen. The order's items and totals come from the OrderBean.Info passed
 * in the launching intent and sit in a list header. Below that header is a list of trace entries
 * that getData fetches from the server. onCreate reads the "id" and "orderMsg" extras and runs
 * initView before getData, so the header views and adapters exist when the response callback
 * writes to them. A successful response fills the header's consignee, order-number and time fields
 * and adds its Traces to the list the logistics adapter shows. The copy button puts the displayed
 * order number on the clipboard.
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
import com.calvevia.app.adapter.MyOrderAdaapter2;
import com.calvevia.app.adapter.OrderLogisticsLvAdapter;
import com.calvevia.app.bean.OrderBean;
import com.calvevia.app.bean.WuliuBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.kefuService.DirectMessagesActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：订单信息（订单详情）
 */
public class OrderInfoActivity extends AppCompatActivity {
    /**
     * Order id from the "id" intent extra; it is the only parameter getData sends to the server.
     */
    private String id;
    /**
     * Most recent parsed server response; each successful parse replaces it.
     */
    private WuliuBean bean;
    private ImageView mIvCustomerService; //客服
    private ListView listView;//lv(适配器)
    private LinearLayout mLlevaluate; //评价
    /**
     * Passed to OrderLogisticsLvAdapter in initView; getData adds entries to this same list and
     * then calls notifyDataSetChanged.
     */
    private List<WuliuBean.Wuliu1> list = new ArrayList<>();
    private OrderLogisticsLvAdapter adapter;
    /**
     * Header row holding every order TextView; it is added to listView, so it scrolls as the
     * list's first item.
     */
    private View headView;
    private TextView mTvTakePerson, mTvPhoneNum, mTvTakeAddress, mTvOrderNum, mTvDealNum, mTvCreateTime, mTvConnectTime, mTvCopy; //收货人/电话/地址/订单编号/物流单号/创建时间/成交时间/复制
    private LinearLayout mLlOrderMsg; //订单信息
    private MyOrderAdaapter2 mylvAdapter;
    private MyListView myListView;
    private TextView mTvCommodityNum, mTvTotalPrice;//商品件数/合计金额
    /**
     * This empty Info is replaced in onCreate by the "orderMsg" extra, which becomes null if the
     * intent lacks that extra.
     */
    private OrderBean.Info orderBeanInfo = new OrderBean.Info(); //当前订单数据


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        id = getIntent().getStringExtra("id");
        // Must be set before initView, which reads info, num and zong_price from this object
        // straight away.
        orderBeanInfo = (OrderBean.Info) getIntent().getSerializableExtra("orderMsg");
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.colors_008DFF));
        // The views and adapter must exist before getData starts, because the response callback
        // writes into them.
        initView();
        getData();
    }

    private void initView() {
        mIvCustomerService = findViewById(R.id.iv_customerService_orderInfo_activity);
        mIvCustomerService.setOnClickListener(v -> MyApplication.openActivity(this, DirectMessagesActivity.class));// 客服
        listView = findViewById(R.id.lv_orderInfo_activity);
        mLlevaluate = findViewById(R.id.ll_evaluate_orderInfo_activity);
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
        myListView = headView.findViewById(R.id.mlv_orderLogistics_head);
        mTvCommodityNum = headView.findViewById(R.id.tv_commodityNum_orderLogistics_head);
        mTvTotalPrice = headView.findViewById(R.id.tv_totalPrice_orderLogistics_head);
        mylvAdapter = new MyOrderAdaapter2(this);
        // The items come from the intent extra, not from the server response, so they show before
        // the network call returns.
        mylvAdapter.setList(orderBeanInfo.info);
        myListView.setAdapter(mylvAdapter);
        // For example, num 3 gives "共3件商品"; the value is shown as received, with no formatting.
        mTvCommodityNum.setText("共" + orderBeanInfo.num + "件商品");
        mTvTotalPrice.setText("合计：￥" + orderBeanInfo.zong_price);
        // Reads what the order-number view currently shows, so pressing it before the response
        // arrives copies whatever text the view holds then.
        mTvCopy.setOnClickListener(v -> {
            String orderNum = mTvOrderNum.getText().toString();
            // Removes the label that getData prepends, so "订单编号：A123" becomes "A123"; a bare label
            // leaves an empty string and leads to the "nothing to copy" toast.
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
        listView.setAdapter(adapter);
        // With the header added, the header is position 0 and trace rows start at position 1.
        listView.addHeaderView(headView);
    }

    //=============================接口封装引用====================================

    public void getData() {
        // Posts the order id with the bearer token from MyApplication.access_token; the result is
        // handled asynchronously in the callback below.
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
                            // Malformed JSON throws JsonSyntaxException, caught below, which
                            // leaves the header and list unchanged.
                            bean = gson.fromJson(response, WuliuBean.class);
                            // ret is compared as the string "200"; any other value shows the
                            // server's mas text as a toast.
                            if (bean.ret.equals("200")) {
                                // Traces are added only while the list is empty, so a second
                                // successful call neither duplicates nor refreshes the entries.
                                if (list.size() == 0)
                                    list.addAll(bean.info.Traces);
                                mTvTakePerson.setText("收货人：" + bean.info.shou_name);
                                // Unlike the other fields, the phone number is shown without a
                                // label prefix.
                                mTvPhoneNum.setText(bean.info.phone);
                                mTvTakeAddress.setText("收货地址：" + bean.info.address_info);
                                mTvOrderNum.setText("订单编号：" + bean.info.order_hao);
                                mTvDealNum.setText("物流单号：" + bean.info.LogisticCode);//物流单号
                                mTvCreateTime.setText("创建时间：" + bean.info.create_time);//创建时间
                                mTvConnectTime.setText("成交时间：" + bean.info.time);//成交时间
                                adapter.notifyDataSetChanged();
                            } else ToastUtil.showToast(bean.mas);
                        } catch (JsonSyntaxException e) {
                            // Parse errors are only logged, and the user sees no message.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
