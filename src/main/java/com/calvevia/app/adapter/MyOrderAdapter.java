/*
 * Shows a list of orders as RecyclerView rows, each with an item count, a total, a nested list of
 * the order's items and buttons that depend on the order's status. onBindViewHolder picks the
 * row's look from two values: the adapter-wide type set through setType, and each order's own type
 * string. Type 15 gives each status "1" to "4" its own branch. Types 1 to 4 collapse every row
 * whose status differs. Button clicks either open detail, logistics or comment screens, or call
 * the network helpers. queren and delete post the order id, then change mList and refresh when ret
 * is "200". Payment runs through getData2 and payAlipay, or through getData and WeChatPay. If
 * setType is never called, type stays 0, no switch case matches, and rows keep only the text set
 * before the switch.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.ALipayGoldBean;
import com.calvevia.app.bean.OrderBean;
import com.calvevia.app.bean.PayResult;
import com.calvevia.app.bean.PrePayWeChatEntity;
import com.calvevia.app.dialog.PayDialog;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.mine.MyOrderCommentActivity;
import com.calvevia.app.ui.mine.OrderInfoActivity;
import com.calvevia.app.ui.mine.OrderLogisticsActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.view.MyListView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.NyViewholder> {

    /**
     * The constructor replaces this initial empty list with the caller's list object. Removals in
     * delete and status changes in queren therefore act on the caller's list itself.
     */
    List<OrderBean.Info> mList = new ArrayList<>();
    private Context context;
    /**
     * Chooses which branch of the switch in onBindViewHolder runs. Only 15, 1, 2, 3 and 4 have
     * cases; any other value leaves status text, buttons and visibility as the recycled holder
     * last had them.
     */
    private int type;
    /**
     * Holds the count of not-yet-reviewed items for the row currently being bound in a status "4"
     * branch. It is overwritten on every such bind, so click handlers take a final local copy
     * instead of reading it later.
     */
    private int num = 0;

    /**
     * context is used to inflate rows, show dialogs, open screens and write shared preferences.
     * payAlipay casts it to Activity, so it must be an Activity whenever the Alipay route is
     * taken.
     */
    public MyOrderAdapter(Context context, List<OrderBean.Info> list) {
        this.context = context;
        this.mList = list;
    }

    /**
     * Does not notify the adapter. Rows that are already bound keep their old look until they are
     * bound again.
     */
    public void setType(int type) {
        this.type = type;
    }

    //使用LayoutInflater填充item布局文件
    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row
        // RecyclerView.LayoutParams, which NyViewholder.setVisibility casts to.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_order, parent, false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(NyViewholder holder, final int position) {
        // num and zong_price are concatenated as given; for example, num 3 and zong_price "59.00"
        // display as "共3件商品" and "合计：￥59.00".
        holder.tv_shuliang.setText("共" + mList.get(position).num + "件商品");
        holder.tv_total.setText("合计：￥" + mList.get(position).zong_price);
        // A fresh nested adapter is created on every bind, so a recycled holder never shows the
        // previous order's items. When info is null, the new adapter simply receives no list.
        holder.adapter1 = new MyOrderAdaapter2(context);
        holder.listView.setAdapter(holder.adapter1);
        if (mList.get(position).info != null) {
            holder.adapter1.setList(mList.get(position).info);
            holder.adapter1.notifyDataSetChanged();
        }

        switch (type) {
            // In this mode statuses "1", "3" and "4" explicitly show v_line, mRlBtnBg and mLl,
            // because a recycled holder may come from a "2" row that hid them. Any other status
            // only hides mLl and does not collapse the row.
            case 15:
                //判断全部的
                if (mList.get(position).type.equals("1")) {//等待买家付款
                    holder.v_line.setVisibility(View.VISIBLE);
                    holder.mRlBtnBg.setVisibility(View.VISIBLE);
                    holder.mLl.setVisibility(View.VISIBLE);
                    holder.mTvOrderType.setText("等待买家付款");
                    holder.txt_left.setText("取消订单");
                    holder.txt_right.setText("付款");
                    // Cancelling an unpaid order goes through the same delete call as deleting a
                    // finished order, so a successful response removes the row.
                    holder.txt_left.setOnClickListener(v -> {
                        delete(mList.get(position).id, position);
                    });

                    holder.txt_right.setOnClickListener(v -> {

                        // PayDialog reports the chosen method as i. A value of 1 takes the Alipay
                        // route through getData2. Any other value takes the WeChat route through
                        // getData, which also receives the order total.
                        new PayDialog.Builder(context).setOnItemClickListener(new PayDialog.OnPayClickListener() {
                            @Override
                            public void onPayClick(int i) {
                                if (i == 1) {//支付宝
                                    getData2(mList.get(position).id);
                                } else {//微信支付
                                    getData(mList.get(position).id, mList.get(position).zong_price);
                                }
                            }
                        }).show();
                    });

                } else if (mList.get(position).type.equals("2")) {//买家已付款
                    // Paid orders show only the status label; both the button bar and the divider
                    // are hidden.
                    holder.mLl.setVisibility(View.VISIBLE);
                    holder.mTvOrderType.setText("买家已付款");
                    holder.mRlBtnBg.setVisibility(View.GONE);
                    holder.v_line.setVisibility(View.GONE);
                } else if (mList.get(position).type.equals("3")) {//待买家收货
                    holder.v_line.setVisibility(View.VISIBLE);
                    holder.mTvOrderType.setText("待买家收货");
                    holder.mRlBtnBg.setVisibility(View.VISIBLE);
                    holder.mLl.setVisibility(View.VISIBLE);
                    holder.txt_left.setText("查看物流");
                    holder.txt_right.setText("确认收货");
                    holder.txt_left.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", mList.get(position).id);
                        // Passes the picture of the first entry in info, so this click needs info
                        // to be non-null and non-empty.
                        bundle.putString("url", mList.get(position).info.get(0).pic);
                        MyApplication.openActivity(context, OrderLogisticsActivity.class, bundle);
                    });
                    holder.txt_right.setOnClickListener(v -> {
                        // On success, queren changes this order's status locally to "4". The
                        // refresh then rebinds the row with the review or delete button.
                        queren(mList.get(position).id, position);
                    });
                } else if (mList.get(position).type.equals("4")) {//买家已收货
                    holder.v_line.setVisibility(View.VISIBLE);
                    holder.mRlBtnBg.setVisibility(View.VISIBLE);
                    holder.mLl.setVisibility(View.VISIBLE);
                    holder.mTvOrderType.setText("买家已收货");
                    holder.txt_left.setText("查看订单");

                    holder.txt_left.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", mList.get(position).id);
                        bundle.putSerializable("orderMsg", mList.get(position));
                        MyApplication.openActivity(context, OrderInfoActivity.class, bundle);
                    });
                    // Starts from the item count and subtracts one per item that has a ping_id.
                    // Example: 3 items, 1 with ping_id, gives num 2 and the label "评价". When all 3
                    // have ping_id, num is 0 and the label becomes "删除订单".
                    num = mList.get(position).info.size();
                    for (int i = 0; i < mList.get(position).info.size(); i++) {
                        if (!TextUtils.isEmpty(mList.get(position).info.get(i).ping_id)) {//已评价
                            num = num - 1;
                        }
                    }

                    if (num > 0) {
                        holder.txt_right.setText("评价");
                    } else {
                        holder.txt_right.setText("删除订单");
                    }
                    // Freezes this row's count. A lambda reading the field num would see whatever
                    // value a later bind of another row left there.
                    int finalNum = num;
                    holder.txt_right.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        // The action follows the button's current text rather than num, so the
                        // label and the action taken always agree.
                        if (holder.txt_right.getText().toString().equals("评价")) {
                            bundle.putInt("num", finalNum);
                            bundle.putString("id", mList.get(position).id);
                            bundle.putSerializable("list", (Serializable) mList.get(position).info);
                            MyApplication.openActivity(context, MyOrderCommentActivity.class, bundle);
                        } else if (holder.txt_right.getText().toString().equals("删除订单")) {
                            delete(mList.get(position).id, position);
                        }
                    });
                } else {
                    holder.mLl.setVisibility(View.GONE);
                }
                break;
            // Rows of other statuses stay in mList and are only collapsed, so getItemCount still
            // counts them and their positions are unchanged.
            case 1:
                if (mList.get(position).type.equals("1")) {//等待买家付款
                    // Restores full size, because a recycled holder may have been collapsed to 0×0
                    // by an earlier bind.
                    holder.setVisibility(true);
                    holder.mTvOrderType.setText("等待买家付款");
                    holder.txt_left.setText("取消订单");
                    holder.txt_right.setText("付款");
                    holder.txt_left.setOnClickListener(v -> {
                        delete(mList.get(position).id, position);
                    });

                    holder.txt_right.setOnClickListener(v -> {

                        new PayDialog.Builder(context).setOnItemClickListener(new PayDialog.OnPayClickListener() {
                            @Override
                            public void onPayClick(int i) {
                                if (i == 1) {//支付宝
                                    getData2(mList.get(position).id);
                                } else {//微信支付
                                    getData(mList.get(position).id, mList.get(position).zong_price);
                                }
                            }
                        }).show();
                    });
                } else {
                    holder.setVisibility(false);
                }
                break;
            case 2:
                if (mList.get(position).type.equals("2")) {//买家已付款
                    holder.setVisibility(true);
                    holder.mTvOrderType.setText("买家已付款");
                    // A paid order offers no actions here, so the button bar and divider are
                    // hidden just as in type 15.
                    holder.mRlBtnBg.setVisibility(View.GONE);
                    holder.v_line.setVisibility(View.GONE);
                } else {
                    holder.setVisibility(false);
                }
                break;
            case 3:
                if (mList.get(position).type.equals("3")) {//待买家收货
                    holder.setVisibility(true);
                    holder.mTvOrderType.setText("待买家收货");
                    holder.txt_left.setText("查看物流");
                    holder.txt_right.setText("确认收货");

                    holder.txt_left.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", mList.get(position).id);
                        // As in type 15, this needs at least one entry in info.
                        bundle.putString("url", mList.get(position).info.get(0).pic);
                        MyApplication.openActivity(context, OrderLogisticsActivity.class, bundle);
                    });
                    holder.txt_right.setOnClickListener(v -> {
                        queren(mList.get(position).id, position);
                    });
                } else {
                    holder.setVisibility(false);
                }
                break;
            case 4:
                if (mList.get(position).type.equals("4")) {//买家已收货
                    holder.setVisibility(true);
                    holder.mTvOrderType.setText("买家已收货");

                    holder.txt_left.setText("查看订单");
                    // Same unreviewed-item count as the status "4" branch of type 15; e.g. 2
                    // items, none reviewed, leaves num at 2 and shows "评价".
                    num = mList.get(position).info.size();
                    for (int i = 0; i < mList.get(position).info.size(); i++) {
                        if (!TextUtils.isEmpty(mList.get(position).info.get(i).ping_id)) {//已评价
                            num = num - 1;
                        }
                    }

                    if (num > 0) {
                        holder.txt_right.setText("评价");
                    } else {
                        holder.txt_right.setText("删除订单");
                    }

                    holder.txt_left.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", mList.get(position).id);
                        bundle.putSerializable("orderMsg", mList.get(position));
                        MyApplication.openActivity(context, OrderInfoActivity.class, bundle);
                    });

                    // Captures this row's count at bind time for the click handler below.
                    int finalNum1 = num;
                    holder.txt_right.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        if (holder.txt_right.getText().toString().equals("评价")) {
                            bundle.putInt("num", finalNum1);
                            bundle.putString("id", mList.get(position).id);
                            bundle.putSerializable("list", (Serializable) mList.get(position).info);
                            MyApplication.openActivity(context, MyOrderCommentActivity.class, bundle);
                        } else if (holder.txt_right.getText().toString().equals("删除订单")) {
                            delete(mList.get(position).id, position);
                        }
                    });
                } else {
                    holder.setVisibility(false);
                }
                break;
        }
    }

    /**
     * Posts the order id, with MyApplication.access_token in the header, to the order_edit
     * endpoint. When ret is "200", this order's status is set to "4" and all rows are refreshed.
     * Either way, the server's "mas" text is shown. A malformed response only prints the
     * JSONException.
     */
    private void queren(String id, int pos) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://api.example/index.php/shop/order_edit").addHeader("A-uthorization", "Bearer" + " " + MyApplication.access_token).addParams("id", id).build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("ret").equals("200")) {
                        // pos is the position captured when the row was bound; this changes the
                        // order at that index in mList.
                        mList.get(pos).type = "4";
                        notifyDataSetChanged();
                        ToastUtil.showToast(obj.getString("mas"));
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
     * Posts the order id to the del_order endpoint with the same header. When ret is "200", the
     * order at pos is removed from mList; otherwise only the "mas" message is shown.
     */
    private void delete(String id, int pos) {
        Log.e("id---", id);
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://api.example/index.php/shop/del_order").addHeader("A-uthorization", "Bearer" + " " + MyApplication.access_token).addParams("id", id).build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("ret").equals("200")) {
                        // remove(int) removes by index, shifting later orders down by one. The
                        // full refresh that follows rebinds them, so their click handlers capture
                        // the new positions.
                        mList.remove(pos);
                        notifyDataSetChanged();
                        ToastUtil.showToast(obj.getString("mas"));
                    } else {
                        ToastUtil.showToast(obj.getString("mas"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取容器中要显示的数据条数
    @Override
    public int getItemCount() {
        // Counts every order, including rows that the current type collapses to zero size.
        return mList.size();
    }

    @Override
    public long getItemId(int i) {
        // Returns 0 for every position, so these ids cannot tell rows apart.
        return 0;
    }


    /**
     * Caches the views of item_my_order once per holder. adapter1 is replaced on every bind.
     */
    public class NyViewholder extends RecyclerView.ViewHolder {
        RelativeLayout rl;
        TextView tv_shuliang;
        TextView tv_total;
        TextView txt_left;
        TextView txt_right;
        MyListView listView;
        MyOrderAdaapter2 adapter1;
        private TextView mTvOrderType;
        private LinearLayout mLl;
        private RelativeLayout mRlBtnBg;
        private View v_line;

        public NyViewholder(View itemView) {
            super(itemView);
            mTvOrderType = itemView.findViewById(R.id.tv_orderType_myOrder_item);
            mLl = itemView.findViewById(R.id.ll_myOrder_item);
            rl = itemView.findViewById(R.id.rl);
            tv_shuliang = itemView.findViewById(R.id.tv_shuliang);
            listView = itemView.findViewById(R.id.listview1);
            tv_total = itemView.findViewById(R.id.tv_total);
            txt_left = itemView.findViewById(R.id.txt_left);
            txt_right = itemView.findViewById(R.id.txt_right);
            v_line = itemView.findViewById(R.id.v_myOrder_item);
            mRlBtnBg = itemView.findViewById(R.id.rl_btnBg_myOrder_item);
        }

        /**
         * Changes visibility and size together. Shown rows get wrap-content height and
         * match-parent width; hidden rows become GONE with 0×0 size. The params are then set again
         * so the new size takes effect. The cast relies on the row having been inflated against
         * the RecyclerView.
         */
        public void setVisibility(boolean isVisible) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                param.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                param.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    /**
     * Posts type "1" and the order id to the Alipay order-info endpoint. When ret is "200", the
     * response's "info" string is wrapped in an ALipayGoldBean and handed to payAlipay. Any
     * exception, including a missing key, is printed and no payment starts.
     */
    final void getData2(String orderId) {
        ProgressDialogs.showProgressDialog(this.context);
        Log.e("id---", orderId);
        OkHttpUtils.post().url("https://api.example/index.php/paywx/order_info_alipay").addHeader("A-uthorization", "Bearer" + " " + MyApplication.access_token).addParams("type", "1").addParams("id", orderId).build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("ret").equals("200")) {
                        ALipayGoldBean bean1 = new ALipayGoldBean();
                        String info = obj.getString("info");
                        bean1.info = info;
                        payAlipay(bean1);
                        ToastUtil.showToast(obj.getString("mas"));
                    } else {
                        ToastUtil.showToast(obj.getString("mas"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread. Its result map
     * is posted as a Message to mHandler, and the Toast is shown from the handler's thread, not
     * from the worker.
     */
    public void payAlipay(ALipayGoldBean aLipayGoldBean) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);

                Map<String, String> result = alipay.payV2(aLipayGoldBean.info, true);
                android.os.Message msg = new android.os.Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);//支付宝支付
        payThread.start();
    }

    /**
     * Message code set in payAlipay's worker and matched by mHandler's switch; any other code is
     * ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs this
     * adapter, so handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Wraps the map returned by payV2; only its result status is checked below.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Posts type "1" and the order id to the wx_pay endpoint; money is not sent. When ret is
     * "200", seven fields of "info" are copied into PrePayWeChatEntity, with the JSON key
     * "package" going to packageValue. Any missing field throws, is caught and printed, and the
     * payment is not started.
     */
    final void getData(String orderId, String money) {
        ProgressDialogs.showProgressDialog(this.context);
        Log.e("id---", orderId);
        OkHttpUtils.post().url("https://api.example/index.php/paywx/wx_pay").addHeader("A-uthorization", "Bearer" + " " + MyApplication.access_token).addParams("type", "1").addParams("id", orderId).build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    PrePayWeChatEntity bean = new PrePayWeChatEntity();
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("ret").equals("200")) {
                        JSONObject obj2 = obj.getJSONObject("info");
                        bean.prepayid = obj2.getString("prepayid");
                        bean.appid = obj2.getString("appid");
                        bean.partnerid = obj2.getString("partnerid");
                        bean.noncestr = obj2.getString("noncestr");
                        bean.timestamp = obj2.getString("timestamp");
                        bean.sign = obj2.getString("sign");
                        bean.packageValue = obj2.getString("package");
                        // Stores money as given, for example "9.90".
                        SharedPreferencesUtil.putSharePre(context, "wxresultmoney", money);
                        // Both preference values are written before WeChatPay, so they are already
                        // stored when the payment request is sent.
                        SharedPreferencesUtil.putSharePre(context, "wxpaytype", "1");
                        WeChatPay(bean);
                        ToastUtil.showToast(obj.getString("mas"));
                    } else {
                        ToastUtil.showToast(obj.getString("mas"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns silently for null data. Otherwise it creates the API with the server's appid, copies
     * each prepay field one-to-one into a PayReq, and registers the appid before sending the
     * request.
     */
    private void WeChatPay(PrePayWeChatEntity data) {
        if (null == data) {
            return;
        }
        final IWXAPI api = WXAPIFactory.createWXAPI(context, data.appid);
        final PayReq req = new PayReq();
        req.appId = data.appid;
        req.partnerId = data.partnerid;
        req.prepayId = data.prepayid;
        req.packageValue = data.packageValue;
        req.nonceStr = data.noncestr;
        req.timeStamp = data.timestamp;
        req.sign = data.sign;
        api.registerApp(data.appid);
        api.sendReq(req);

    }

}
