/*
 * Shows a checkout screen for the shop rows passed in by Intent and turns them into an order and a
 * payment. onCreate reads the extras, and init wires the views and the adapter's quantity
 * callbacks, which keep num and total in step with the rows. Submitting posts the order. On
 * success, the bought items are removed from the cart saved in SharedPreferences, and a PayDialog
 * picks either the Alipay path (getData2, payAlipay, mHandler) or the WeChat path (getData,
 * WeChatPay). The name, phone and address fields are filled only in onActivityResult, after
 * MyAddressActivity returns.
 */
package com.calvevia.app.ui.mail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.ALipayGoldBean;
import com.calvevia.app.bean.AddressBean;
import com.calvevia.app.bean.AddressBean1;
import com.calvevia.app.bean.PayResult;
import com.calvevia.app.bean.PrePayWeChatEntity;
import com.calvevia.app.bean.RequestShopOrderBean;
import com.calvevia.app.bean.ShopInfoBean;
import com.calvevia.app.dialog.PayDialog;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.mine.MyAddressActivity;
import com.calvevia.app.util.AbStrUtil;
import com.calvevia.app.util.DoubleUtil;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch on the view id serves the address row, the submit button, both shipping rows
 * and the anonymous-purchase row.
 */
public class ShopBuyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_submit_order, tv_total_money;
    private XRecyclerView recyclerView;
    /**
     * The adapter holds this same list, so quantity changes made here show on screen after
     * notifyDataSetChanged.
     */
    private List<ShopInfoBean> shops = new ArrayList<ShopInfoBean>();
    /**
     * Order amount as a decimal string with no leading yuan sign, so the quantity callbacks can
     * parse it with Double.parseDouble. It is also what gets stored and passed on after payment.
     */
    private String total;
    /** Pieces across all rows, kept in step with total by the quantity buttons. */
    private int num;
    private ShopBuyAdapter adapter;
    private ShopBuyActivity context;
    private RelativeLayout city_ll;//地址
    private TextView txt_name, txt_phone, txt_address;
    private EditText et_content;
    /**
     * Sent as logistics_name; the two shipping rows overwrite it.
     */
    private String wuliu = "普通包邮";
    /**
     * Sent as is_fq; it becomes "1" only when Sfenqi is "yes" outside the book source.
     */
    private String fenqi = "0";//是否分期购买
    /**
     * Picks the payment label text and, outside the book source, is_fq. "yes" means installment;
     * any other non-empty value means full payment.
     */
    private String Sfenqi = "no";//是否分期购买
    private LinearLayout shopping_cart_psfs_ll;//配送方式
    private LinearLayout shopping_cart_psfs_ptby;//配送方式：普通包邮
    private ImageView shopping_cart_psfs_ptby_img;//配送方式：普通包邮
    private LinearLayout shopping_cart_psfs_sfby;//配送方式：顺丰包邮
    private ImageView shopping_cart_psfs_sfby_img;//配送方式：顺丰包邮
    private LinearLayout shopping_cart_zffs_ll;//支付方式
    private TextView shopping_cart_zffs_tv;//支付方式
    private LinearLayout shopping_cart_nmgm;//匿名购买
    private ImageView shopping_cart_nmgm_img;//匿名购买
    /**
     * Starts true; each tap on the anonymous row flips it and swaps the check image to match.
     */
    private boolean niming = true;

    /**
     * Source tag from the Intent. "book" shows the shipping block and hides the payment-method
     * block, and submit then sends is_bk_sp as "1".
     */
    private String laiyuan;
    /**
     * Read from the Intent with a default of 1; submit builds its own is_bk_sp string from laiyuan
     * instead.
     */
    private int is_bk_sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_buy);
        context = this;
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        // The "list" extra must be a serializable List of ShopInfoBean; its entries are added to
        // shops, which the adapter is then built on.
        shops.addAll((List<ShopInfoBean>) getIntent().getSerializableExtra("list"));
        // Strips one leading full-width or half-width yuan sign, e.g. "￥25.50" becomes "25.50".
        // The "total" extra must be present for this call to succeed.
        total = getIntent().getStringExtra("total").replaceAll("^[￥¥]", "");

        laiyuan = getIntent().getStringExtra("laiyuan");

        // Replaces the default "no" and may be null, which init checks before use.
        Sfenqi = getIntent().getStringExtra("fenqi");

        is_bk_sp = getIntent().getIntExtra("is_bk_sp",1);

        init();
    }

    private void init() {
        findViewById(R.id.image_back).setOnClickListener(v -> finish());
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new ShopBuyAdapter(this, shops);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(adapter);

        tv_total_money = findViewById(R.id.tv_total_money);

        // Sums the per-row quantities, e.g. rows with 2 and 3 pieces give num 5; total is taken
        // from the Intent as is and not recomputed from the rows.
        num = 0;
        for (int i = 0; i < shops.size(); i++) {

            num = num + shops.get(i).info.num;

        }

        tv_total_money.setText("共" + num + "件，合计：" + total);
        tv_submit_order = findViewById(R.id.tv_submit_order);
        tv_submit_order.setOnClickListener(this);
        city_ll = findViewById(R.id.city_ll);
        city_ll.setOnClickListener(this);
        txt_name = findViewById(R.id.txt_name);
        txt_phone = findViewById(R.id.txt_phone);
        txt_address = findViewById(R.id.txt_address);
        et_content = findViewById(R.id.shopping_cart_ddbz_edit);

        shopping_cart_psfs_ll = findViewById(R.id.shopping_cart_psfs_ll);
        shopping_cart_psfs_ptby = findViewById(R.id.shopping_cart_psfs_ptby);
        shopping_cart_psfs_ptby_img = findViewById(R.id.shopping_cart_psfs_ptby_img);
        shopping_cart_psfs_sfby = findViewById(R.id.shopping_cart_psfs_sfby);
        shopping_cart_psfs_sfby_img = findViewById(R.id.shopping_cart_psfs_sfby_img);

        shopping_cart_psfs_ptby.setOnClickListener(this);
        shopping_cart_psfs_sfby.setOnClickListener(this);

        shopping_cart_zffs_ll = findViewById(R.id.shopping_cart_zffs_ll);
        shopping_cart_zffs_tv = findViewById(R.id.shopping_cart_zffs_tv);

        shopping_cart_nmgm = findViewById(R.id.shopping_cart_nmgm);
        shopping_cart_nmgm_img = findViewById(R.id.shopping_cart_nmgm_img);

        shopping_cart_nmgm.setOnClickListener(this);

        // laiyuan must be non-null here, since equals is called on it.
        if (laiyuan.equals("book")) {
            shopping_cart_zffs_ll.setVisibility(View.GONE);
            shopping_cart_psfs_ll.setVisibility(View.VISIBLE);
        } else {
            shopping_cart_zffs_ll.setVisibility(View.VISIBLE);
            shopping_cart_psfs_ll.setVisibility(View.GONE);

            // A null or empty Sfenqi leaves the payment label unchanged and fenqi at "0".
            if (Sfenqi != null && Sfenqi.length() >= 1) {
                if (Sfenqi.equals("yes")){
                    shopping_cart_zffs_tv.setText("分期支付");
                    fenqi = "1";
                }else {
                    shopping_cart_zffs_tv.setText("全款支付");
                }
            }

        }

        adapter.setOnItemNumberClicks(new ShopBuyAdapter.OnItemNumberClicks() {
            @Override
            public void onJia(int pos) {
                // Adds one unit price to the running total, e.g. total "25.5" with xian_price "10"
                // becomes "35.5", then redraws the summary text and the rows.
                shops.get(pos).info.num++;
                num++;
                total = DoubleUtil.add(Double.parseDouble(total), Double.parseDouble(shops.get(pos).info.shop.xian_price)) + "";
                tv_total_money.setText("共" + num + "件，合计：" + total);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onJian(int pos) {
                // A row never drops below one piece. From 2 pieces at price "10", total "35.5"
                // becomes "25.5"; at 1 piece, the tap leaves num and total unchanged and only
                // rewrites the count as 1.
                if (shops.get(pos).info.num >= 2) {
                    shops.get(pos).info.num--;
                    num--;
                    total = DoubleUtil.add(Double.parseDouble(total), -Double.parseDouble(shops.get(pos).info.shop.xian_price)) + "";
                } else {
                    shops.get(pos).info.num = 1;
                }

                tv_total_money.setText("共" + num + "件，合计：" + total);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.city_ll:
                Intent intent = new Intent(this, MyAddressActivity.class);
                // Request code 6000 pairs with result code 7000 in onActivityResult.
                startActivityForResult(intent, 6000);
                break;
            case R.id.tv_submit_order:
                // The address text is set only by onActivityResult, so no order can be sent until
                // an address has been picked.
                if (TextUtils.isEmpty(txt_address.getText().toString())) {
                    ToastUtil.showToast("请选择或填写收货地址");
                    return;
                }
                // Remark text, sent to the server as bei.
                String content = AbStrUtil.etTostr(et_content);

                submit(content);

                break;

            case R.id.shopping_cart_psfs_ptby:
                wuliu = "普通包邮";
                shopping_cart_psfs_sfby_img.setImageResource(R.mipmap.shop_curriculum_price_fanshi);
                shopping_cart_psfs_ptby_img.setImageResource(R.mipmap.shop_curriculum_price_fanshi_dui);
                break;

            case R.id.shopping_cart_psfs_sfby:
                wuliu = "顺丰到付";
                shopping_cart_psfs_sfby_img.setImageResource(R.mipmap.shop_curriculum_price_fanshi_dui);
                shopping_cart_psfs_ptby_img.setImageResource(R.mipmap.shop_curriculum_price_fanshi);
                break;

            case R.id.shopping_cart_nmgm:
                if (niming){
                    niming = false;
                    shopping_cart_nmgm_img.setImageResource(R.mipmap.shop_curriculum_price_fanshi);
                }else {
                    niming = true;
                    shopping_cart_nmgm_img.setImageResource(R.mipmap.shop_curriculum_price_fanshi_dui);
                }
                break;

        }
    }

    private void submit(String content) {

        ProgressDialogs.showProgressDialog(context);

        // Sends only cid and quantity for each row, as a JSON array in the info param; no prices
        // or total go to the server.
        List<RequestShopOrderBean> list = new ArrayList<>();
        for (int i = 0; i < shops.size(); i++) {
            RequestShopOrderBean bean = new RequestShopOrderBean();
            bean.id = shops.get(i).info.cid;
            bean.num = shops.get(i).info.num;
            list.add(bean);
        }
        Gson gson = new Gson();
        String json = gson.toJson(list);
        Log.e("json", json);

        String isBkSp;
        // Source flag for the server: "1" for the book source, "2" for any other.
        if (laiyuan.equals("book")) {
            isBkSp = "1";
        } else {
            isBkSp = "2";
        }

        // The form carries the bearer token plus address, name and phone as shown on screen. The
        // reply must hold ret, and on "200" an info object with id.
        OkHttpUtils.post().url("https://api.example/index.php/shop/new_order_add")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("bei", content)
                .addParams("address", txt_address.getText().toString())
                .addParams("name", txt_name.getText().toString())
                .addParams("phone", txt_phone.getText().toString())
                .addParams("logistics_name", wuliu)
                .addParams("is_fq", fenqi)
                .addParams("info", json)
                .addParams("is_bk_sp", isBkSp)
                .build().execute(new StrCallback() {

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    // ret is compared as a string; any other value shows the server's mas message
                    // and opens no payment dialog.
                    if (obj.getString("ret").equals("200")) {

                        JSONObject info = obj.getJSONObject("info");

                        String orderId = info.getString("id");

                        //去除已经购买的
                        List<ShopInfoBean> savedCart = new ArrayList<>();
                        // The saved cart is a JSON list of ShopInfoBean kept under the key
                        // cartjson.
                        String cartJson = SharedPreferencesUtil.getSharePreStr(ShopBuyActivity.this.context, "cartjson");
                        Log.e("cartjsonn",cartJson);
                        // An empty stored value leaves savedCart empty, so the write below stores
                        // an empty JSON array.
                        if (!TextUtils.isEmpty(cartJson)) {
                            savedCart.addAll(new Gson().fromJson(cartJson, new TypeToken<List<ShopInfoBean>>() {}.getType()));
                        }
                        // Walking from the end lets remove(i) run without shifting entries still
                        // to be checked. Each saved entry whose cid matches any bought row is
                        // dropped, and the inner break stops after the first match.
                        for (int i = savedCart.size() - 1; i >= 0; i--) {
                            for (int j = 0; j < shops.size(); j++) {
                                if (shops.get(j).info.cid.equals(savedCart.get(i).info.cid)) {
                                    savedCart.remove(i);
                                    break;
                                }
                            }
                        }
                        cartJson = new Gson().toJson(savedCart);
                        // Writes the reduced cart back, so purchased items no longer appear in it
                        // even if payment is never finished.
                        SharedPreferencesUtil.putSharePre(ShopBuyActivity.this.context, "cartjson", cartJson);

                        // The dialog position picks the payment channel: 1 goes to the Alipay
                        // order-info request, and any other position goes to the WeChat prepay
                        // request; both use the new order id.
                        new PayDialog.Builder(context).setOnItemClickListener(new PayDialog.OnPayClickListener() {
                            @Override
                            public void onPayClick(int position) {
                                if (position == 1) {
                                    getData2(orderId);
                                } else {
                                    getData(orderId);
                                }
                            }
                        }).show();
                    } else {
                        ToastUtil.showToast(obj.getString("mas"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 6000/7000 pair is handled. bean.address_peizhi is a JSON string parsed into
        // AddressBean1, and the shown address is its region joined directly to bean.address with
        // no separator.
        if (requestCode == 6000 && resultCode == 7000) {
            AddressBean.contactBean bean = (AddressBean.contactBean) data.getSerializableExtra("bean");
            txt_name.setText(bean.name);
            txt_phone.setText(bean.phnoe);
            AddressBean1 bean1 = new Gson().fromJson(bean.address_peizhi, AddressBean1.class);
            txt_address.setText(bean1.region + bean.address);

        }
    }

    /**
     * 支付宝支付获取交易流水号
     */
    private void getData2(String id) {

        //显示进度条
        ProgressDialogs.showProgressDialog(context);

        Log.e("id---", id);

        // Asks the server for a payment order string for this order id; on ret "200", the raw info
        // string is handed to payAlipay unchanged.
        OkHttpUtils.post().url("https://api.example/index.php/paywx/order_info_alipay")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("type", "1")
                .addParams("id", id)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("ret").equals("200")) {

                        ALipayGoldBean bean1 = new ALipayGoldBean();

                        bean1.info = obj.getString("info");

                        // payAlipay returns as soon as its thread starts, so the toast below shows
                        // before the payment result arrives.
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
     * 微信支付获取交易流水号
     */
    private void getData(String id) {

        //显示进度条
        ProgressDialogs.showProgressDialog(context);

        Log.e("id---", id);

        // Fetches the WeChat prepay fields for the order. Every key read from info must exist, or
        // getString throws and the catch only prints it.
        OkHttpUtils
                .post()
                .url("https://api.example/index.php/paywx/wx_pay")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("type", "1")
                .addParams("id", id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            final PrePayWeChatEntity bean = new PrePayWeChatEntity();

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

                                //存储实际支付的金额
                                SharedPreferencesUtil.putSharePre(context, "wxresultmoney", total);
                                //存储支付类型
                                SharedPreferencesUtil.putSharePre(context, "wxpaytype", "1");

                                // The amount and pay type are stored before the SDK call, because
                                // WeChatPay returns no result here.
                                ToastUtil.showToast(obj.getString("mas"));

                                // Hands the filled prepay fields to WeChatPay, which launches the
                                // SDK request.
                                WeChatPay(bean);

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
     * 支付宝支付
     */
    public void payAlipay(final ALipayGoldBean aLipayGoldBean) {
        // The payment call runs on a new thread and waits there for the payment UI to return. Its
        // result map is then posted to mHandler as message 1, so UI work happens back on the main
        // thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                Map<String, String> result = alipay.payV2(aLipayGoldBean.info, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        //在子线程中调起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * 微信支付
     */
    private void WeChatPay(PrePayWeChatEntity data) {
        // A null entity ends the method without starting payment.
        if (data == null) {
            return;
        }

        // The API is created and registered with the server-supplied appid before sendReq. The
        // PayReq fields are copied one to one from the prepay response, including package into
        // packageValue.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, data.appid);
        final PayReq req = new PayReq();
        req.appId = data.appid;
        req.partnerId = data.partnerid;
        req.prepayId = data.prepayid;
        req.packageValue = data.packageValue;
        req.nonceStr = data.noncestr;
        req.timeStamp = data.timestamp;
        req.sign = data.sign;
        api.registerApp(data.appid);
        // sendReq only hands the request to the WeChat app; the payment outcome is not returned to
        // this method.
        api.sendReq(req);
    }

    /**
     * Built during activity construction on the main thread, so handleMessage runs there and can
     * show toasts and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // PayResult wraps the map returned by payV2; only its status string decides
                    // the outcome here.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();

                        Bundle bundle = new Bundle();
                        // Passes the current total and pay type "1" to PaySuccessActivity.
                        bundle.putString("money", total);
                        bundle.putString("type", "1");
                        MyApplication.openActivity(context, PaySuccessActivity.class, bundle);

                    } else {
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
            }
        }
    };
}
