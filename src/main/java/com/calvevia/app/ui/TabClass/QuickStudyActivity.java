/*
 * Lets the user order a single course passed in through Intent extras and pay for it with Alipay
 * or WeChat. initView fills the screen from the extras. Tapping the address row opens
 * MyAddressActivity, and onActivityResult writes the chosen contact into three TextViews that
 * submit later posts with the order. After the order request succeeds, a PayDialog picks the
 * method: getData2 fetches an Alipay order string and payAlipay runs it on a worker thread that
 * reports to mHandler, while getData fetches WeChat prepay fields and WeChatPay sends them through
 * the WeChat SDK. Each path carries the price jia_ge onward.
 */
package com.calvevia.app.ui.TabClass;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.ALipayGoldBean;
import com.calvevia.app.bean.AddressBean;
import com.calvevia.app.bean.AddressBean1;
import com.calvevia.app.bean.PayResult;
import com.calvevia.app.bean.PrePayWeChatEntity;
import com.calvevia.app.bean.RequestShopOrderBean;
import com.calvevia.app.dialog.PayDialog;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.mail.PaySuccessActivity;
import com.calvevia.app.ui.mine.MyAddressActivity;
import com.calvevia.app.util.AbStrUtil;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickStudyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView image;
    private TextView txt_title,txt_time,tv_price,tv_total_price,tv_buy,txt_name,txt_phone,txt_address;
    /**
     * All five are read from Intent extras in initView. id is the course id sent in the order
     * info, and jia_ge is the price shown and later passed on as the paid amount.
     */
    private String pic,name,class_hour,jia_ge,id;
    private EditText et_content;
    private RelativeLayout ll_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_study);
        initTitle("提交订单");
        initView();
    }

    private void initView() {
        // Extras are read without defaults, so a missing one leaves its field null. A null name
        // shows as empty, while class_hour and jia_ge are concatenated and would show as "null"
        // beside their unit text.
        id = getIntent().getStringExtra("id");
        pic = getIntent().getStringExtra("pic");
        name = getIntent().getStringExtra("name");
        class_hour = getIntent().getStringExtra("class_hour");
        jia_ge = getIntent().getStringExtra("jia_ge");
        image = findViewById(R.id.image);
        txt_title = findViewById(R.id.txt_title);
        txt_time = findViewById(R.id.txt_time);
        tv_price = findViewById(R.id.tv_price);
        tv_total_price = findViewById(R.id.tv_total_price);
        ImageLoader.getInstance().displayImage(pic,image);
        txt_title.setText(name);
        txt_time.setText(class_hour+"课时");
        tv_price.setText("￥"+jia_ge);
        // The total equals the unit price because submit always orders quantity 1.
        tv_total_price.setText("￥"+jia_ge);
        tv_buy = findViewById(R.id.tv_buy);
        tv_buy.setOnClickListener(this);
        ll_address = findViewById(R.id.ll_address);
        ll_address.setOnClickListener(this);
        txt_name = findViewById(R.id.txt_name);
        txt_phone = findViewById(R.id.txt_phone);
        txt_address = findViewById(R.id.txt_address);
        et_content = findViewById(R.id.et_content);
    }

    /**
     * Posts the order with the remark, the current text of the three address TextViews and a
     * one-element JSON array holding the course id with num 1. A successful reply opens the
     * payment chooser with the new order id.
     */
    private void submit(String content) {
        List<RequestShopOrderBean> list = new ArrayList<>();
        RequestShopOrderBean bean = new RequestShopOrderBean();
        bean.id = id;
        bean.num = 1;
        list.add(bean);
        Gson gson = new Gson();
        String json = gson.toJson(list);
        ProgressDialogs.showProgressDialog(QuickStudyActivity.this);
        Log.e("id",id);
        OkHttpUtils.post().url("https://shop.example/index.php/shop/order_add")
                .addHeader("A-uthorization","Bearer "+ MyApplication.access_token)
                .addParams("bei",content)
                .addParams("address",txt_address.getText().toString())
                .addParams("name",txt_name.getText().toString())
                .addParams("phone",txt_phone.getText().toString())
                .addParams("info",json)
                .build().execute(new StrCallback(){
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("ret").equals("200")) {
                        // A 200 reply can still refuse the order. This exact message marks a
                        // duplicate purchase, and returning here skips both the payment dialog and
                        // the toast below.
                        if (obj.getString("mas").equals("禁止重复够买!")) {
                            ToastUtil.showToast("禁止重复够买!");
                            return;
                        }
                        // The order id comes from the reply's info object, not from the course id.
                        // Inside this callback the name id refers to the callback's int parameter.
                        String orderId = obj.getJSONObject("info").getString("id");
                        ToastUtil.showLongToast("下单成功");
                        PayDialog.Builder builder = new PayDialog.Builder(QuickStudyActivity.this);
                        builder.setOnItemClickListener(new PayDialog.OnPayClickListener() {
                            @Override
                            public void onPayClick(int value) {
                                // Choice 1 goes to the Alipay request in getData2, and any other
                                // value goes to the WeChat request in getData.
                                if (value == 1) {
                                    getData2(orderId);
                                } else {
                                    getData(orderId);
                                }
                            }
                        }).show();
                    }
                    // This runs for every parsed reply, error or success, so after the dialog
                    // opens the server message is also toasted. A reply without ret or mas throws
                    // JSONException and shows nothing.
                    ToastUtil.showToast(obj.getString("mas"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the server for an Alipay order string for the given order id with type 2, and hands it
     * unchanged to payAlipay in ALipayGoldBean.info.
     */
    private void getData2(String id) {
        ProgressDialogs.showProgressDialog(QuickStudyActivity.this);
        Log.e("id---",id);
        OkHttpUtils.post().url("https://shop.example/index.php/paywx/order_info_alipay")
                .addHeader("A-uthorization","Bearer "+MyApplication.access_token)
                .addParams("type", "2")
                .addParams("id", id)
                .build().execute(new StrCallback(){
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("ret").equals("200")) {
                        ALipayGoldBean bean = new ALipayGoldBean();
                        bean.info = obj.getString("info");
                        payAlipay(bean);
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
     * The Handler is created as a field while the activity is built on the UI thread, so
     * handleMessage runs there. payAlipay's worker thread posts the Alipay result map with what 1,
     * and any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(QuickStudyActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Bundle bundle1 = new Bundle();
                        // The success screen gets the course price and type 2, the same pair the
                        // WeChat path stores in shared preferences.
                        bundle1.putString("money",jia_ge);
                        bundle1.putString("type","2");
                        MyApplication.openActivity(QuickStudyActivity.this, PaySuccessActivity.class,bundle1);
                    } else {
                        Toast.makeText(QuickStudyActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * The worker thread cannot touch views, so the result map travels back through mHandler with
     * what 1, where handleMessage reads the status and shows the outcome.
     */
    public void payAlipay(final ALipayGoldBean aLipayGoldBean) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(QuickStudyActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(aLipayGoldBean.info,true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * A null entity returns without doing anything. Otherwise every prepay field from getData is
     * copied into a PayReq, and the app id is registered with the WeChat API before sendReq.
     */
    private void WeChatPay(PrePayWeChatEntity data) {
        if (data == null) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, data.appid);
        PayReq req = new PayReq();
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


    /**
     * Requests WeChat prepay fields for the given order id with type 2, and the reply's package
     * key fills packageValue. Any missing key throws JSONException, which is caught below, so
     * WeChat is not launched.
     */
    private void getData(String id) {
        ProgressDialogs.showProgressDialog(QuickStudyActivity.this);
        Log.e("id---",id);
        OkHttpUtils.post().url("https://shop.example/index.php/paywx/wx_pay")
                .addHeader("A-uthorization","Bearer "+MyApplication.access_token)
                .addParams("type", "2")
                .addParams("id", id)
                .build().execute(new StrCallback() {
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
                        // Unlike the Alipay path, the amount and type go to shared preferences
                        // instead of a Bundle, since nothing in this class receives the WeChat
                        // payment result.
                        SharedPreferencesUtil.putSharePre(QuickStudyActivity.this,"wxresultmoney",jia_ge);
                        SharedPreferencesUtil.putSharePre(QuickStudyActivity.this,"wxpaytype","2");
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
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_buy:
                // txt_address is filled only by onActivityResult, so no order is sent until an
                // address has been picked in MyAddressActivity.
                if (TextUtils.isEmpty(txt_address.getText().toString())){
                    ToastUtil.showToast("请选择或填写收货地址");
                    return;
                }
                String content = AbStrUtil.etTostr(et_content);
                submit(content);
                break;
            case R.id.ll_address:
                Intent in = new Intent(QuickStudyActivity.this, MyAddressActivity.class);
                // Request code 6000 is matched in onActivityResult together with result code 7000.
                startActivityForResult(in,6000);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other code pair, such as the user backing out, leaves the name, phone and address
        // fields as they were.
        if (requestCode==6000&&resultCode==7000){
           AddressBean.contactBean bean = (AddressBean.contactBean) data.getSerializableExtra("bean");
            txt_name.setText(bean.name);
            txt_phone.setText(bean.phnoe);
            Gson gson = new Gson();
            // address_peizhi holds a JSON object parsed into AddressBean1. Its region is joined to
            // the street address with no separator, so region "A" and address "B" show as "AB".
            AddressBean1 bean1 = gson.fromJson(bean.address_peizhi,AddressBean1.class);
            txt_address.setText(bean1.region+bean.address);
        }
    }
}
