/*
 * Shows a course preview for the kecheng_id and sort passed in the intent. The sort decides the
 * title, the label of the go button and where that button leads. initData posts to the server and
 * parses the reply into the bean field. It then fills the header texts and stores is_ok and url
 * for the click handler. It marks the child whose id matches the stored "videojilu"+kecheng_id
 * value, then binds a PreviewCuriculumAdapter with every group expanded. For sort "3" with is_ok
 * not 1, the button places an order through setOrder and opens a PayDialog. The dialog then goes
 * through either the Alipay path (payAlipay on a worker thread, reported back through mHandler,
 * which reloads on success) or the WeChat path (WeChatPay).
 */
package com.calvevia.app.ui.faxian;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.ALipayGoldBean;
import com.calvevia.app.bean.PayResult;
import com.calvevia.app.bean.PrePayWeChatEntity;
import com.calvevia.app.bean.PreviewCurriculumBean;
import com.calvevia.app.dialog.PayDialog;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.TabClass.ClassDetailActivity;
import com.calvevia.app.ui.WebViewActivity;
import com.calvevia.app.ui.kefuService.DirectMessagesActivity;
import com.calvevia.app.ui.mail.ShopInfoActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.MyExpandableListView;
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
 * description: 预览课程
 */
public class PreviewCurriculumActivity extends BaseActivity {
    /**
     * Keeps a reference to this activity for use inside the anonymous callbacks and lambdas below.
     */
    private PreviewCurriculumActivity context;

    /**
     * Replaced on each initData response; the go click handler reads kecheng fields from it.
     */
    private PreviewCurriculumBean bean;
    private PreviewCuriculumAdapter adapter;
    private List<PreviewCurriculumBean.InfoBean> info = new ArrayList<>();
    private RelativeLayout ll,rl;
    private TextView go;
    private RelativeLayout brl;
    private String kecheng_id;
    private TextView titler,name,time,content;
    private MyExpandableListView listview;
    private String sortID;
    /**
     * Stays 0 until the first successful response, so a click before then takes the not-ok branch.
     */
    private int is_ok;
    private String url;
    /**
     * Order id from setOrder, read later by the pay dialog's click callback.
     */
    private String order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curriculum_preview);
        context=this;
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(context);
        initView();
        kecheng_id = getIntent().getStringExtra("kecheng_id");
        // The "sort" extra is compared with equals right away, so callers must always supply it.
        sortID = getIntent().getStringExtra("sort");
        // Any sort other than "1" to "4" falls through to the default title.
        if(sortID.equals("4")){
            titler.setText("权限开通");
        }else if(sortID.equals("3")){
            titler.setText("秒杀课程");
        }else if(sortID.equals("2")){
            titler.setText("书籍配套");
        }else if(sortID.equals("1")){
            titler.setText("免费课程");
        }else {
            titler.setText("我的课程");
        }
        // Runs after initView because the response callback writes into the views found there.
        initData();
    }

    private void initView() {
        this.findViewById(R.id.image_back).setOnClickListener(v -> {
            finish();
        });
        this.findViewById(R.id.kefu).setOnClickListener(v -> {
            MyApplication.openActivity(context, DirectMessagesActivity.class);
        });
        ll=findViewById(R.id.ll);
        rl=findViewById(R.id.rl);
        go=findViewById(R.id.go);
        brl=findViewById(R.id.brl);
        titler=findViewById(R.id.titler);

        name=findViewById(R.id.name);
        time=findViewById(R.id.time);
        content=findViewById(R.id.content);

        listview=findViewById(R.id.listview);
        // Passing null removes the default expand and collapse indicator.
        listview.setGroupIndicator(null);
        listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Log.e("-------------","--------------------");
                // Returning false leaves the click unconsumed, so default handling still runs
                // after the log line.
                return false;
            }
        });

        //立即学习(权限开通)
        go.setOnClickListener(new View.OnClickListener() {
            // Shared by the sort "2" branch, the default branch and the is_ok branch; the sort "4"
            // branch declares its own local bundle, which hides this field.
            private Bundle bundle;

            @Override
            public void onClick(View v) {
                // When is_ok is 1, every sort opens ClassDetailActivity with the same extras. The
                // per-sort targets apply only while is_ok is not 1.
                if(is_ok != 1){
                    // 权限开通
                    if(sortID.equals("4")){
                        titler.setText("权限开通");
                        Bundle bundle = new Bundle();
                        bundle.putString("url",url);
                        bundle.putInt("flag",7);
                        MyApplication.openActivity(context, WebViewActivity.class,bundle);
                    }else if(sortID.equals("3")){   //秒杀课程
                        setOrder();
                    }else if(sortID.equals("2")){ //书籍配套
                        bundle=new Bundle();
                        bundle.putString("id",bean.kecheng.shop_id);
                        MyApplication.openActivity(context, ShopInfoActivity.class,bundle);
                    }else if(!sortID.equals("1")){// 1 - 免费课程：不跳转
                        bundle=new Bundle();
                        bundle.putString("id",kecheng_id);
                        bundle.putString("name",bean.kecheng.name);
                        bundle.putString("class_hour",bean.kecheng.class_hour);
                        bundle.putString("jia_ge",bean.kecheng.jia_ge);
                        bundle.putInt("flag",2);
                        MyApplication.openActivity(context, ClassDetailActivity.class,bundle);
                    }
                }else{
                    bundle=new Bundle();
                    bundle.putString("id",kecheng_id);
                    bundle.putString("name",bean.kecheng.name);
                    bundle.putString("class_hour",bean.kecheng.class_hour);
                    bundle.putString("jia_ge",bean.kecheng.jia_ge);
                    bundle.putInt("flag",2);
                    MyApplication.openActivity(context, ClassDetailActivity.class,bundle);
                }
            }
        });

    }
    private void initData() {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://app.example/index.php/kechengs/get_trans")
                .addHeader("A-uthorization", "Bearer" + " " + MyApplication.access_token)
                .addParams("uid", MyApplication.id)
                .addParams("kecheng_id", kecheng_id)
                .addParams("sort_id",sortID)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // bean is replaced on every response, including the reload after a successful
                // Alipay payment.
                bean=new Gson().fromJson(response,PreviewCurriculumBean.class);
                if(bean.status.equals("1")){
                    if(!TextUtils.isEmpty(bean.kecheng.name)){
                        name.setText(bean.kecheng.name);
                    }else {
                        name.setText("");
                    }
                    if(!TextUtils.isEmpty(bean.kecheng.type)){
                        // The type text, when present, comes before the class hour count;
                        // otherwise only the count is shown.
                        time.setText(bean.kecheng.type+" · 总计"+bean.kecheng.class_hour+"课时");
                    }else {
                        time.setText("总计"+bean.kecheng.class_hour+"课时");
                    }
                    if(!TextUtils.isEmpty(bean.kecheng.course_desc)){
                        content.setText(bean.kecheng.course_desc);
                    }else {
                        content.setText("");
                    }
                    // Copied into fields so that the go click handler can act without looking at
                    // the response again.
                    is_ok = bean.kecheng.is_ok;
                    url = bean.kecheng.url;
                    //标题判断
                    if(sortID.equals("4")){
                        if(bean.kecheng.is_ok == 1){     // 判断是否是可看情况
                            go.setText("立即学习");
                        }else {
                            go.setText("权限开通");
                        }
                    }else if(sortID.equals("3")){
                        if(bean.kecheng.is_ok == 1){
                            go.setText("立即学习");
                        }else {
                            go.setText("秒杀价"+bean.kecheng.jia_ge);
                        }
                    }else if(sortID.equals("2")){
                        if(bean.kecheng.is_ok == 1){
                            go.setText("立即学习");
                        }else {
                            go.setText("购买书籍");
                        }
                    }else if(sortID.equals("1")){
                        go.setText("立即学习");
                    }else {
                        go.setText("立即学习");
                    }

                    // With a null or empty info list no adapter is set, so the list keeps whatever
                    // adapter it already had.
                    if(bean.info!=null&&bean.info.size()>=1){
                        // The key joins a prefix with the course id. For example, kecheng_id "7"
                        // reads the key "videojilu7", whose value is compared with child ids.
                        String videojilu  = SharedPreferencesUtil.getSharePreStr(context, "videojilu" + kecheng_id);
                        // If nothing is read back, each child's yidu stays as the server sent it.
                        if(videojilu != null){
                            for(int x = 0; x < bean.info.size(); x++){
                                if(bean.info.get(x).xinfo != null&&bean.info.get(x).xinfo.size()>=1){
                                    for(int y = 0; y < bean.info.get(x).xinfo.size(); y++){
                                        // Both sides of the condition test the same equality. With
                                        // videojilu "34", the child with id "34" gets yidu "34",
                                        // and every other child is reset to "". This leaves at
                                        // most the children with that id highlighted by the
                                        // adapter.
                                        if(bean.info.get(x).xinfo.get(y).id.equals(videojilu)
                                                || videojilu.equals(bean.info.get(x).xinfo.get(y).id)){
                                            bean.info.get(x).xinfo.get(y).yidu=bean.info.get(x).xinfo.get(y).id;
                                        }else {
                                            bean.info.get(x).xinfo.get(y).yidu = "";
                                        }
                                    }
                                }
                            }
                        }
                        // A new adapter is built on each load, so a reload fully replaces the
                        // shown rows.
                        adapter = new PreviewCuriculumAdapter(bean.info, context);
                        listview.setAdapter(adapter);
                        int groupCount = bean.info.size();
                        // Expands every group so that all children are visible without tapping.
                        for (int i = 0; i < groupCount; i++) {
                            listview.expandGroup(i);
                        }
                    }
                }else {
                    ToastUtil.showToast(bean.msg);
                }
            }
        });


    }
    // 秒杀课程下单
    private void setOrder() {
        // Creates an order for this course. On status "1" the returned "res" becomes the order id,
        // and a dialog offers the payment method.
        OkHttpUtils.post().url("https://app.example/index.php/Wxpay/recharge")
                .addHeader("A-uthorization", "Bearer" +" "+MyApplication.access_token)
                .addParams("kecheng_id", kecheng_id)
                .addParams("uid", MyApplication.id)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj=new JSONObject(response);
                    if(obj.getString("status").equals("1")) {
                        order=obj.getString("res");
                        new PayDialog.Builder(context)
                                .setOnItemClickListener(new PayDialog.OnPayClickListener() {
                                    @Override
                                    public void onPayClick(int position) {
                                        // Position 1 goes to the Alipay path; any other position
                                        // goes to WeChat.
                                        if(position==1){// 1、支付宝，其他、微信
                                            getALData(order);
                                        }else {
                                            getWXData(order);
                                        }
                                    }
                                })
                                .show();

                    }else {
                        ToastUtil.showToast(obj.getString("msg"));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**************************     支付宝、微信     *******************************************************************/

    //支付宝
    private void getALData(String id) {
        ProgressDialogs.showProgressDialog(context);
        // Sends the order id and reads the "info" string, which payAlipay passes to PayTask.payV2.
        OkHttpUtils.post().url("https://app.example/index.php/payment/dopay")
                .addHeader("A-uthorization", "Bearer" + " " + MyApplication.access_token)
                .addParams("order_id", id)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    ALipayGoldBean bean = new ALipayGoldBean();
                    bean.info = obj.getString("info");
                    // payAlipay starts its thread before the "mas" lookup, so an exception from
                    // that lookup only skips the toast.
                    payAlipay(bean);
                    ToastUtil.showToast(obj.getString("mas"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    //微信
    private void getWXData(String id) {
        ProgressDialogs.showProgressDialog(context);
        Log.e("id---",id);
        // Copies the fields of the "info" object into the entity, with the "package" key filling
        // packageValue. If any key is missing, a JSONException is thrown and caught, and WeChatPay
        // is not called.
        OkHttpUtils.post().url("https://app.example/index.php/Wxpay/dopay")
                .addHeader("A-uthorization", "Bearer" + " " + MyApplication.access_token)
                .addParams("order_id", id)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    PrePayWeChatEntity bean = new PrePayWeChatEntity();
                    JSONObject obj = new JSONObject(response);
                    JSONObject obj2 = obj.getJSONObject("info");
                    bean.prepayid = obj2.getString("prepayid");
                    bean.appid = obj2.getString("appid");
                    bean.partnerid = obj2.getString("partnerid");
                    bean.noncestr = obj2.getString("noncestr");
                    bean.timestamp = obj2.getString("timestamp");
                    bean.sign = obj2.getString("sign");
                    bean.packageValue = obj2.getString("package");
                    WeChatPay(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }
    // 唤起微信支付
    private void WeChatPay(PrePayWeChatEntity data) {
        if (data == null) return;
        //微信支付
        IWXAPI api = WXAPIFactory.createWXAPI(this, data.appid);
        final PayReq req = new PayReq();
        req.appId = data.appid;
        req.partnerId = data.partnerid;
        req.prepayId =data.prepayid;
        req.packageValue = data.packageValue;
        req.nonceStr = data.noncestr;
        req.timeStamp = data.timestamp;
        req.sign = data.sign;
        api.registerApp(data.appid);
        api.sendReq(req);
    }

    /**
     * Created on the thread that builds the activity, so payment results posted from the worker
     * thread are handled there and can touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //支付宝平台
                case 1:
                    // msg.obj is the result map that payAlipay puts under what 1.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        // Reloads after success so that is_ok, the button label and the list
                        // reflect the purchase.
                        initData();
                    } else {
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    // 支付宝支付
    public void payAlipay(ALipayGoldBean aLipayGoldBean) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment flow returns, which is why it runs inside this
                // Runnable on a separate thread.
                PayTask alipay = new PayTask(context);
                Map<String, String> result = alipay.payV2(aLipayGoldBean.info, true);
                Message msg = new Message();
                msg.what = 1;
                // what 1 matches the only case mHandler handles.
                msg.obj = result;

                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
