/*
 * Shows one video course for sale. It fetches the item named by the intent's id, plays its first
 * video, and fills the price, description, teacher and timetable views. The user can collect the
 * item, add it to the cart or buy it at once. onCreate restores the collect and cart lists from
 * shared preferences as JSON, then starts the details, timetable and teacher requests; the comment
 * request starts from the details callback, and each callback writes straight into views. getData
 * matches the current item against both lists by cid and sets the flags and positions that onClick
 * relies on, and every change to either list is saved back as the whole list's JSON under the same
 * key.
 */
package com.calvevia.app.ui.mail;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.CustomJzvd.MyJzvdStd;
import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.ShopInfoBean;
import com.calvevia.app.bean.ShopInfoCommentBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.kefuService.DirectMessagesActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CircleImageView;
import com.calvevia.app.view.MyListView;
import com.calvevia.app.view.bgABadgeView.BGABadgeTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks through onClick, so each view passed to setOnClickListener(this) in
 * initView needs a case there; an id without a case does nothing.
 */
public class ShopInfoForVideoActivity extends BaseActivity implements View.OnClickListener{
    private MyJzvdStd videoPlayerView;
    private TextView mTvCommodityName,shopinfo_forvideo_videotime;
    private TextView mTvCommodityDescribe;
    private ImageView mIvBack;
    private TextView mTvCommodityNowPrice;
    private TextView mTvCommodityOldPrice;
    private TextView mTvCommoditySalesNum;
    private View mVCommodityLine;
    private View mVDetailsLine;
    private View mVEvaluateLine;
    private RelativeLayout mRlCommodityTitle, mRlDetailsTitle, mRlEvaluateTitle;
    private ScrollView mSvCommodityBg;
    private ListView lvComment;
    private TextView mTvActivityMsg;
    private TextView mTvDiscount;
    private BGABadgeTextView tv_msgNum;
    private WebView webView1;
    private LinearLayout ll;
    private RelativeLayout rl;
    private TextView tv_add_cart;
    private TextView tv_quick_buy;
    /**
     * cid of the loaded item, stored only when getData succeeds; the comment reply callback
     * re-requests with it, so it is null until the first details response arrives.
     */
    private String shopId;
    private RelativeLayout fl_follow2;
    private RelativeLayout fl_follow3;
    private LinearLayout fl_inshop;
    private ImageView iv_follow2;
    /**
     * Tracks whether the collect icon shows the collected state; each tap on the collect view
     * flips it before collectList is changed.
     */
    private boolean isCollect;
    /**
     * Raw JSON read from shared preferences under collectjson and cartjson; when a string is empty
     * the matching list stays empty.
     */
    private String cartListJson, collectJson;
    /**
     * Backs ShopInfoAdapter; getData adds at most one review and only while the list is empty, so
     * repeated loads after onActivityResult add no duplicates.
     */
    private List<ShopInfoBean.Pingjia2> pingjia2List = new ArrayList<>();
    private ShopInfoCommentLvAdapter shopInfoCommentAdapter;
    /**
     * Collected items, parsed from and written back to collectjson; entries are matched to the
     * current item by info.cid.
     */
    private List<ShopInfoBean> collectList = new ArrayList<>();
    /**
     * Cart items, parsed from and written back to cartjson; each entry carries its own quantity in
     * info.num, which the badge total adds up.
     */
    private List<ShopInfoBean> cartList = new ArrayList<>();
    /**
     * index and indexCart are positions in collectList and cartList found by getData. They stay
     * valid only while those lists keep the order they had at that lookup. numCart holds the sum
     * of info.num over every cart entry, not the number of entries.
     */
    private int index, indexCart, numCart = 0;
    /**
     * Whether the current item was found in collectList or cartList; set by getData and updated by
     * the collect and add-to-cart clicks, they tell whether index and indexCart point at a real
     * entry.
     */
    private boolean isExist, isExistCart;
    private ShopInfoAdapter adapter;
    private String id;
    /**
     * Item parsed from the details response; it is null until that response arrives, and the
     * collect, cart and buy clicks return early while it is null.
     */
    private ShopInfoBean bean;
    /**
     * Same object as this, kept so the anonymous request callbacks can pass the activity, as when
     * building KCBListAdapter.
     */
    private ShopInfoForVideoActivity context;
    private WebView w_teacher;
    private String teacher_id;
    /**
     * Teacher page address, built in setTeacher's callback from the first id in its response and
     * loaded into w_teacher.
     */
    private String url;
    /**
     * Payment mode passed to ShopBuyActivity: no means full payment, and it becomes yes only
     * through the installment row while is_fq is 1.
     */
    private String fenqi = "no";
    private String class_hour;
    private LinearLayout shopinfo_forvideo_pay_mianxi_ll;
    private ImageView shopinfo_forvideo_pay_quankuan_img;
    private ImageView shopinfo_forvideo_pay_mianxi_img;
    private String fq_price; // 分期价格
    private String is_fq; // 是否支持分期
    private MyListView shopinfo_forvideo_kechengbiao;
    private KCBListAdapter listAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopinfo_video);
        context=this;
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        // id keys the details, timetable and teacher requests below and is sent as it came in the
        // intent.
        id = getIntent().getStringExtra("id");
        class_hour = getIntent().getStringExtra("class_hour");

        // The saved lists are restored before any request starts, so getData can match the item
        // against them when its answer arrives.
        collectJson = SharedPreferencesUtil.getSharePreStr(this, "collectjson");
        cartListJson = SharedPreferencesUtil.getSharePreStr(this, "cartjson");
        if (!TextUtils.isEmpty(collectJson)) {
            collectList.addAll(new Gson().fromJson(collectJson, new TypeToken<List<ShopInfoBean>>() {
            }.getType()));
        }
        if (!TextUtils.isEmpty(cartListJson)) {
            cartList.addAll(new Gson().fromJson(cartListJson, new TypeToken<List<ShopInfoBean>>() {
            }.getType()));
        }
        Log.e("shopjson-------",collectJson);
        Log.e("cartjson",cartListJson);
        // initView must run before initTitleView, because initTitleView sets the visibility of
        // webView1, lvComment and mSvCommodityBg, which initView looks up. Both must finish
        // before the requests below, whose callbacks write to those views.
        initView();
        initTitleView();
        // getData, getListData and setTeacher run in parallel and their answers may arrive in any
        // order; only the comment request waits, because getData starts it once the cid is known.
        getData();    // 获取数据
        getListData(); //获取课程表数据
        setTeacher();
    }
    private void initView() {
        ll = findViewById(R.id.rl3_shopInfoVideo_activity);
        rl = findViewById(R.id.title_bg_shopInfoVideo_activity);
        mTvActivityMsg = findViewById(R.id.tv_activityMsg_shopInfoVideo_activity);
        mTvDiscount = findViewById(R.id.tv_discount_shopInfoVideo_activity);
        videoPlayerView = findViewById(R.id.player);
        tv_msgNum = findViewById(R.id.tv_msgNum_shopInfoVideo_activity);
        // The adapter is created here, before any response, so getData can call
        // notifyDataSetChanged on it after adding a review.
        adapter = new ShopInfoAdapter(ShopInfoForVideoActivity.this,pingjia2List);
        tv_add_cart = findViewById(R.id.tv_add_cart_shopInfoVideo_activity);
        tv_quick_buy = findViewById(R.id.tv_quick_buy_shopInfoVideo_activity);
        tv_add_cart.setOnClickListener(this);
        tv_quick_buy.setOnClickListener(this);
        fl_follow2 = findViewById(R.id.fl_follow2_shopInfoVideo_activity);
        fl_follow2.setOnClickListener(this);
        fl_follow3 = findViewById(R.id.fl_follow3_shopInfoVideo_activity);
        fl_follow3.setOnClickListener(this);
        iv_follow2 = findViewById(R.id.iv_follow2_shopInfoVideo_activity);
        fl_inshop = findViewById(R.id.fl_inshop_shopInfoVideo_activity);
        fl_inshop.setOnClickListener(this);
        webView1= findViewById(R.id.wv_shopInfoVideo_activity);
        lvComment = findViewById(R.id.lv_shopInfoVideo_activity);
        w_teacher = findViewById(R.id.w_teacher);
        // Both start hidden, so the first title's content is what shows while data loads.
        webView1.setVisibility(View.GONE); // 默认第一个详情
        lvComment.setVisibility(View.GONE); // 默认第一个详情
        mSvCommodityBg= findViewById(R.id.sv_commodityBg_shopInfoVideo_activity);
        mTvCommodityName = findViewById(R.id.tv_commodityName_shopInfoVideo_activity);
        mTvCommodityDescribe = findViewById(R.id.tv_commodityDescribe_shopInfoVideo_activity);
        mTvCommodityNowPrice = findViewById(R.id.tv_nowPrice_shopInfoVideo_activity);
        mTvCommodityOldPrice = findViewById(R.id.tv_oldPrice_shopInfoVideo_activity);
        mTvCommoditySalesNum = findViewById(R.id.tv_salesNum_shopInfoVideo_activity);
        findViewById(R.id.shopinfo_forvideo_pay_quankuan_ll).setOnClickListener(this);
        shopinfo_forvideo_pay_quankuan_img = findViewById(R.id.shopinfo_forvideo_pay_quankuan_img);
        // Kept as a field because getData shows or hides this installment row according to is_fq.
        shopinfo_forvideo_pay_mianxi_ll = findViewById(R.id.shopinfo_forvideo_pay_mianxi_ll);
        shopinfo_forvideo_pay_mianxi_ll.setOnClickListener(this);
        shopinfo_forvideo_pay_mianxi_img = findViewById(R.id.shopinfo_forvideo_pay_mianxi_img);
        TextView shopinfo_forvideo_pay_mianxi_tv = findViewById(R.id.shopinfo_forvideo_pay_mianxi_tv);
        shopinfo_forvideo_videotime = findViewById(R.id.shopinfo_forvideo_videotime);
        shopinfo_forvideo_kechengbiao = findViewById(R.id.shopinfo_forvideo_kechengbiao);
    }
    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Each case works on the state left by getData, so taps that arrive before the details
        // response are ignored where bean is needed.
        switch (view.getId()) {
            case R.id.fl_follow2_shopInfoVideo_activity:
                if (bean == null) return;
                // The flag flips first, so the branch below handles the state after the tap: true
                // means the item has just been collected.
                isCollect = !isCollect;
                if (isCollect) {
                    iv_follow2.setImageResource(R.mipmap.comm_info_cancel_collect);
                    bean.info.shop.isCollect = true;
                    // Appends only when the item is not already present; index then points at the
                    // new last entry, so the next tap can remove it again.
                    if (!isExist) {
                        collectList.add(bean);
                        isExist = true;
                        index = collectList.size() - 1;
                        SharedPreferencesUtil.putSharePre(this, "collectjson", new Gson().toJson(collectList));
                    }
                } else {
                    iv_follow2.setImageResource(R.mipmap.comm_info_collect);
                    if (isExist) {
                        // Removes by the stored position, not by cid, so index must still point at
                        // this item's entry in collectList.
                        collectList.remove(index);
                        isExist = false;
                        SharedPreferencesUtil.putSharePre(this, "collectjson", new Gson().toJson(collectList));
                    }
                }
                break;
            case R.id.fl_follow3_shopInfoVideo_activity:
                MyApplication.openActivity(ShopInfoForVideoActivity.this, DirectMessagesActivity.class);
                break;
            case R.id.fl_inshop_shopInfoVideo_activity:
                MyApplication.openActivity(ShopInfoForVideoActivity.this, BookingCarActivity.class);
                break;
            // Full payment is always allowed; the two images swap which option shows as selected.
            case R.id.shopinfo_forvideo_pay_quankuan_ll:
                fenqi = "no";
                shopinfo_forvideo_pay_quankuan_img.setImageResource(R.mipmap.shop_curriculum_price_fanshi_dui);
                shopinfo_forvideo_pay_mianxi_img.setImageResource(R.mipmap.shop_curriculum_price_fanshi);
                break;
            case R.id.shopinfo_forvideo_pay_mianxi_ll:
                // Installments can be chosen only when the details response set is_fq to 1; before
                // that response is_fq is null and a toast refuses the choice.
                if (is_fq!=null && is_fq.equals("1")) {
                    fenqi = "yes";
                    shopinfo_forvideo_pay_quankuan_img.setImageResource(R.mipmap.shop_curriculum_price_fanshi);
                    shopinfo_forvideo_pay_mianxi_img.setImageResource(R.mipmap.shop_curriculum_price_fanshi_dui);
                } else {
                    Toast.makeText(ShopInfoForVideoActivity.this, "当前商品不支持分期支付", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_add_cart_shopInfoVideo_activity:
                if (bean == null) return;
                ToastUtil.showToast("加入购物车成功");
                // An item already in the cart gets its stored entry's count raised by one;
                // otherwise bean itself is appended with its count raised.
                if (isExistCart) {
                    cartList.get(indexCart).info.num++;
                    numCart=0;
                    if (cartList != null && cartList.size() >= 1) {
                        // The badge shows the sum of all quantities, recounted from scratch after
                        // the change rather than adjusted by one.
                        for (int i = 0; i < cartList.size(); i++) {
                            numCart = numCart + cartList.get(i).info.num;
                        }
                    }
                    setRedNum(numCart);
                } else {
                    bean.info.num = bean.info.num + 1;
                    // bean is added by reference, so later increments through
                    // cartList.get(indexCart) also change bean.info.num.
                    cartList.add(bean);
                    isExistCart=true;
                    indexCart=cartList.size()-1;
                    // Example: cart entries with num 2 and 3 plus a new item whose num was 0 give
                    // it num 1 and a badge of 6.
                    numCart=0;
                    if (cartList != null && cartList.size() >= 1) {
                        for (int i = 0; i < cartList.size(); i++) {
                            numCart = numCart + cartList.get(i).info.num;
                        }
                    }
                    setRedNum(numCart);
                }
                // The whole cart is saved after either branch, so the stored JSON matches cartList
                // after each add.
                SharedPreferencesUtil.putSharePre(this, "cartjson", new Gson().toJson(cartList));
                break;
            case R.id.tv_quick_buy_shopInfoVideo_activity:
                if (bean == null) return;
                // Buying needs a non-empty access token; without one the user is sent to
                // LoginActivity instead.
                if(!TextUtils.isEmpty(MyApplication.access_token)){
                    List<ShopInfoBean> infos = new ArrayList<>();
                    // A Gson round trip makes a separate copy, so forcing num to 1 leaves bean and
                    // its cart entry untouched.
                    ShopInfoBean buyBean = new Gson().fromJson(new Gson().toJson(bean), ShopInfoBean.class);
                    buyBean.info.num = 1;
                    infos.add(buyBean);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", (Serializable) infos);
                    // total is the price text as displayed, including the ¥ prefix added in
                    // getData, not a bare number.
                    bundle.putString("total", mTvCommodityNowPrice.getText().toString());
                    bundle.putString("laiyuan", "video");
                    bundle.putString("fenqi", fenqi);
                    bundle.putInt("is_bk_sp", 2);
                    MyApplication.openActivity(ShopInfoForVideoActivity.this, ShopBuyActivity.class, bundle);
                }else{
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(ShopInfoForVideoActivity.this,LoginActivity.class);
                }
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every Jzvd player when the activity pauses, so the video does not keep playing
        // behind another screen.
        Jzvd.releaseAllVideos();
    }


    @Override
    public void onBackPressed() {
        // When Jzvd.backPress returns true it has handled the press for its player, and the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen; the call to super still runs afterward.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only when the activity handles configuration changes itself instead of being
        // recreated; ll and rl hide in landscape and show again in portrait, and any other
        // orientation changes nothing.
        int orientation = getResources().getConfiguration().orientation; //获取屏幕方向
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            ll.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            ll.setVisibility(View.VISIBLE);
            rl.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen started from here may have changed the saved collect or cart lists, so both are
        // read again.
        collectJson = SharedPreferencesUtil.getSharePreStr(this, "collectjson");
        cartListJson = SharedPreferencesUtil.getSharePreStr(this, "cartjson");
        // Clearing first keeps the reload from appending to the entries already held.
        collectList.clear();
        cartList.clear();
        if (!TextUtils.isEmpty(collectJson)) {
            collectList.addAll(new Gson().fromJson(collectJson, new TypeToken<List<ShopInfoBean>>() {
            }.getType()));
        }
        if (!TextUtils.isEmpty(cartListJson)) {
            cartList.addAll(new Gson().fromJson(cartListJson, new TypeToken<List<ShopInfoBean>>() {
            }.getType()));
        }
        // getData runs again so the flags, positions and badge count match the reloaded lists.
        getData();
    }
    private void getData() {
        // Loads the item details and refreshes all state that depends on the item and on the two
        // saved lists.
        OkHttpUtils
                .post()
                .url("https://mall.example/index.php/Shop/shop_xiang_qing")
                .addHeader("A-uthorization",  "Bearer " + MyApplication.access_token)
                .addParams("id", id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // A status of -100 opens LoginActivity and stops; a body without status
                        // throws JSONException here, which is only logged, and parsing goes on
                        // below.
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("status") != null && obj.getString("status").equals("-100")) {
                                ToastUtil.showToast("已在其他设备登录，被迫下线");
                                MyApplication.openActivity(ShopInfoForVideoActivity.this, LoginActivity.class);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only ret 200 counts as success; any other value shows the mas field
                            // as a toast and leaves the views as they were.
                            if (obj.getString("ret").equals("200")) {
                                bean = new Gson().fromJson(response, ShopInfoBean.class);
                                shopinfo_forvideo_videotime.setText(""+bean.info.shop.class_hour);
//                                获取是否支持分期支付
                                is_fq = bean.info.shop.is_fq;
                                // The installment row is shown only when is_fq is 1 and hidden for
                                // any other value or null.
                                if (is_fq != null && is_fq.equals("1")) {
                                    shopinfo_forvideo_pay_mianxi_ll.setVisibility(View.VISIBLE);
                                } else {
                                    shopinfo_forvideo_pay_mianxi_ll.setVisibility(View.GONE);
                                }
                                fq_price = bean.info.shop.fq_price;
                                setMingShiUI(bean.info.shop.ming_shi_id); // 初始化明师信息contentLayout
                                // The first feng_pic entry is used as the video address and
                                // playback starts at once; with no entries the player is left
                                // without a source.
                                if (bean.info.shop.feng_pic != null && bean.info.shop.feng_pic.size() > 0) {
                                    videoPlayerView.setUp(bean.info.shop.feng_pic.get(0),"",0);
                                    videoPlayerView.startVideo();
                                }
                                mTvCommodityNowPrice.setText("¥" + bean.info.shop.xian_price); // 现在价格
                                mTvCommodityOldPrice.setText("¥" + bean.info.shop.yuan_price); // 原来价格
                                // Strike-through marks the original price next to the current one.
                                mTvCommodityOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 删除线
                                mTvCommoditySalesNum.setText("已有" + bean.info.shop.yue_shou + "购买");
                                mTvCommodityName.setText(bean.info.shop.name);
                                mTvCommodityDescribe.setText(bean.info.shop.shop_desc);
                                mTvActivityMsg.setText(bean.info.shop.desc);
                                mTvDiscount.setText("低至"+bean.info.shop.zhekou+"折");
                                webView1.loadUrl(bean.info.shop.xiang_qing);

                                if (pingjia2List.size() == 0 && bean.info.shop_ping != null) {
                                    pingjia2List.add(bean.info.shop_ping);
                                }
                                // isExistCart is reset before the scan so a true from an earlier
                                // load cannot carry over; the first entry with the same cid wins
                                // and its position goes to indexCart.
                                isExistCart = false;
                                for (int i = 0; i < cartList.size(); i++) {
                                    if (cartList.get(i).info.cid.equals(bean.info.cid)) {
                                        isExistCart = true;
                                        indexCart = i;
                                        break;
                                    }
                                }
                                // numCart is the sum of every entry's quantity, for example
                                // entries with num 1 and 4 give 5.
                                numCart=0;
                                for (int i = 0; i < cartList.size(); i++) {
                                    numCart = numCart + cartList.get(i).info.num;
                                }
                                setRedNum(numCart);
                                // On a match the collected icon is shown, isCollect becomes true
                                // and index records the position for a later removal.
                                isExist = false;
                                for (int i = 0; i < collectList.size(); i++) {
                                    if (bean != null && collectList.get(i).info.cid.equals(bean.info.cid)) {
                                        isExist = true;
                                        iv_follow2.setImageResource(R.drawable.shoucangxuanzhong);
                                        isCollect = true;
                                        index = i;
                                        break;
                                    }
                                }
                                shopId = bean.info.cid;
                                // Comments are requested only here, once the cid from this
                                // response is known.
                                getCommentData(bean.info.cid);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取课程表数据
     */
    private void getListData() {
        OkHttpUtils
                .post()
                .url("https://mall.example/index.php/shop/get_shop_kcb_list")
                .addHeader("A-uthorization",  "Bearer " + MyApplication.access_token)
                .addParams("id", id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Success here is status 1, unlike the ret 200 checked by the details
                            // request.
                            if (obj.getString("status").equals("1")) {
                                JSONObject object = obj.getJSONObject("res");
                                ArrayList<String> names = new ArrayList<>();
                                ArrayList<String> contents = new ArrayList<>();
                               // getString throws when any of the twenty keys is missing, so the
                               // whole timetable is skipped rather than shown in part.
                               names.add(""+object.getString("j_1"));
                               names.add(""+object.getString("j_2"));
                               names.add(""+object.getString("j_3"));
                               names.add(""+object.getString("j_4"));
                               names.add(""+object.getString("j_5"));
                               names.add(""+object.getString("j_6"));
                               names.add(""+object.getString("j_7"));
                               names.add(""+object.getString("j_8"));
                               names.add(""+object.getString("j_9"));
                               names.add(""+object.getString("j_10"));
                                contents.add(""+object.getString("k_1"));
                                contents.add(""+object.getString("k_2"));
                                contents.add(""+object.getString("k_3"));
                                contents.add(""+object.getString("k_4"));
                                contents.add(""+object.getString("k_5"));
                                contents.add(""+object.getString("k_6"));
                                contents.add(""+object.getString("k_7"));
                                contents.add(""+object.getString("k_8"));
                                contents.add(""+object.getString("k_9"));
                                contents.add(""+object.getString("k_10"));

                                // KCBListAdapter gets two lists of ten, where position n in names
                                // goes with position n in contents, as j_n pairs with k_n.
                                listAdapter= new KCBListAdapter(context, names, contents);
                                shopinfo_forvideo_kechengbiao.setAdapter(listAdapter);
                            } else {
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Fetches the teacher ids for the item and loads the first teacher's page into w_teacher,
     * which the third title shows.
     */
    public void setTeacher(){
        String shopid = id;
        Log.i("TAG1",shopid);
        OkHttpUtils
                .post()
                .url("https://mall.example/index.php/shop/get_ming_shi")
                .addHeader("A-uthorization",  "Bearer " + MyApplication.access_token)
                .addParams("id",shopid)
                .build()
                .execute(new StrCallback(){
                    @Override
                    public void onResponse(String response, int i) {
                        super.onResponse(response, i);
                        try {
                            JSONObject object = new JSONObject(response);
                            Log.i("TAG2",object.toString());
                            // Only the first element of res is used; an empty or missing array
                            // throws, the error is logged, and w_teacher stays empty with url
                            // still null.
                            JSONArray array = object.getJSONArray("res");
                            teacher_id = array.getString(0);
                            Log.i("TAG2",teacher_id);
                            // url is kept in a field so the third title's click can log it.
                            url = "https://mall.example/index.php/index/teacher_x_qing/id/"+teacher_id+".html";
                            w_teacher.loadUrl(url);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests the reviews for shop_id together with the user's id and shows them in lvComment.
     */
    private void getCommentData(String shop_id) {
        OkHttpUtils
                .post()
                .url("https://mall.example/index.php/Shop/shop_pinglun")
                .addHeader("A-uthorization",  "Bearer " + MyApplication.access_token)
                .addParams("shop_id", shop_id)
                .addParams("uid", MyApplication.id)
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
                            // This local bean shadows the field of the same name; the loaded item
                            // is not touched.
                            ShopInfoCommentBean bean = new Gson().fromJson(response, ShopInfoCommentBean.class);
                            // When the response has no reviews, the adapter already set, if any,
                            // stays in place.
                            if (bean.res != null && bean.res.size()>0) {
                                shopInfoCommentAdapter = new ShopInfoCommentLvAdapter(bean.res, ShopInfoForVideoActivity.this, shop_id, new ShopInfoCommentLvAdapter.ReplyCallBack() {
                                    @Override
                                    public void replyCallBack() {
                                        // After a reply the same request runs again with shopId,
                                        // and its response builds a new adapter with fresh data.
                                        getCommentData(shopId);
                                    }
                                });
                                lvComment.setAdapter(shopInfoCommentAdapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * 初始化标题栏
     */
    private void initTitleView() {
        mIvBack = findViewById(R.id.tv_back_shopInfoVideo_activity);
        mRlCommodityTitle = findViewById(R.id.rl_commodityTitle_shopInfoVideo_activity);
        mVCommodityLine = findViewById(R.id.v_commodityTitleLine_shopInfoVideo_activity);
        mRlDetailsTitle = findViewById(R.id.rl_detailsTitle_shopInfoVideo_activity);
        mVDetailsLine = findViewById(R.id.v_detailsTitleLine_shopInfoVideo_activity);
        mRlEvaluateTitle = findViewById(R.id.rl_evaluateTitle_shopInfoVideo_activity);
        mVEvaluateLine = findViewById(R.id.v_evaluateTitleLine_shopInfoVideo_activity);

        mIvBack.setOnClickListener(v -> finish());
        // The screen starts on the first title: its underline and the scroll view are shown, while
        // the details page, review list and teacher page are hidden.
        mVCommodityLine.setVisibility(View.VISIBLE);
        mVDetailsLine.setVisibility(View.GONE);
        mVEvaluateLine.setVisibility(View.GONE);
        mSvCommodityBg.setVisibility(View.VISIBLE);
        webView1.setVisibility(View.GONE);
        lvComment.setVisibility(View.GONE);
        w_teacher.setVisibility(View.GONE);
        // Each title click makes one underline and one content view visible and hides the rest, so
        // all three listeners must name the same set of views.
        mRlCommodityTitle.setOnClickListener(v -> {
            mVCommodityLine.setVisibility(View.VISIBLE);
            mVDetailsLine.setVisibility(View.GONE);
            mVEvaluateLine.setVisibility(View.GONE);
            mSvCommodityBg.setVisibility(View.VISIBLE);
            webView1.setVisibility(View.GONE);
            lvComment.setVisibility(View.GONE);
            w_teacher.setVisibility(View.GONE);
        });
        // The second title shows webView1, which getData loads from xiang_qing.
        mRlDetailsTitle.setOnClickListener(v -> {
            mVCommodityLine.setVisibility(View.GONE);
            mVDetailsLine.setVisibility(View.VISIBLE);
            mVEvaluateLine.setVisibility(View.GONE);
            mSvCommodityBg.setVisibility(View.GONE);
            webView1.setVisibility(View.VISIBLE);
            lvComment.setVisibility(View.GONE);
            w_teacher.setVisibility(View.GONE);
        });
        // The third title shows the w_teacher page. lvComment stays hidden here as in the other
        // tabs.
        mRlEvaluateTitle.setOnClickListener(v -> {
            mVCommodityLine.setVisibility(View.GONE);
            mVDetailsLine.setVisibility(View.GONE);
            mVEvaluateLine.setVisibility(View.VISIBLE);
            mSvCommodityBg.setVisibility(View.GONE);
            webView1.setVisibility(View.GONE);
            lvComment.setVisibility(View.GONE);
            w_teacher.setVisibility(View.VISIBLE);
            // url is still null until the teacher request has answered
            Log.i("TAG",String.valueOf(url));
        });
    }
    /**
     * Fills up to five fixed teacher slots. For n teachers from 1 to 5 the first n slots are shown
     * and the rest hidden, and each picture loads only when its address is non-empty. A null or
     * empty list returns at once, and a list of six or more matches no branch, so the slots keep
     * their layout visibility.
     */
    private void setMingShiUI(List<ShopInfoBean.MingShiBean> teachers){
        if (teachers == null || teachers.size() < 1) {
            return;
        }
        LinearLayout shopinfo_forvideo_teacher1_ll = findViewById(R.id.shopinfo_forvideo_teacher1_ll);
        CircleImageView shopinfo_forvideo_teacher1_img = findViewById(R.id.shopinfo_forvideo_teacher1_img);
        TextView shopinfo_forvideo_teacher1_name = findViewById(R.id.shopinfo_forvideo_teacher1_name);
        LinearLayout shopinfo_forvideo_teacher2_ll = findViewById(R.id.shopinfo_forvideo_teacher2_ll);
        CircleImageView shopinfo_forvideo_teacher2_img = findViewById(R.id.shopinfo_forvideo_teacher2_img);
        TextView shopinfo_forvideo_teacher2_name = findViewById(R.id.shopinfo_forvideo_teacher2_name);
        LinearLayout shopinfo_forvideo_teacher3_ll = findViewById(R.id.shopinfo_forvideo_teacher3_ll);
        CircleImageView shopinfo_forvideo_teacher3_img = findViewById(R.id.shopinfo_forvideo_teacher3_img);
        TextView shopinfo_forvideo_teacher3_name = findViewById(R.id.shopinfo_forvideo_teacher3_name);
        LinearLayout shopinfo_forvideo_teacher4_ll = findViewById(R.id.shopinfo_forvideo_teacher4_ll);
        CircleImageView shopinfo_forvideo_teacher4_img = findViewById(R.id.shopinfo_forvideo_teacher4_img);
        TextView shopinfo_forvideo_teacher4_name = findViewById(R.id.shopinfo_forvideo_teacher4_name);
        LinearLayout shopinfo_forvideo_teacher5_ll = findViewById(R.id.shopinfo_forvideo_teacher5_ll);
        CircleImageView shopinfo_forvideo_teacher5_img = findViewById(R.id.shopinfo_forvideo_teacher5_img);
        TextView shopinfo_forvideo_teacher5_name = findViewById(R.id.shopinfo_forvideo_teacher5_name);
        // Example: three teachers show slots 1 to 3 with their pictures and names and hide slots 4
        // and 5.
        if(teachers.size()==1){
            shopinfo_forvideo_teacher1_ll.setVisibility(View.VISIBLE);
            shopinfo_forvideo_teacher2_ll.setVisibility(View.GONE);
            shopinfo_forvideo_teacher3_ll.setVisibility(View.GONE);
            shopinfo_forvideo_teacher4_ll.setVisibility(View.GONE);
            shopinfo_forvideo_teacher5_ll.setVisibility(View.GONE);
            if(teachers.get(0).pic!=null && teachers.get(0).pic.length()>=1){
                ImageLoader.getInstance().displayImage(teachers.get(0).pic,shopinfo_forvideo_teacher1_img);
            }
            shopinfo_forvideo_teacher1_name.setText(""+teachers.get(0).name);
        }else if(teachers.size()==2){
            shopinfo_forvideo_teacher1_ll.setVisibility(View.VISIBLE);
            shopinfo_forvideo_teacher2_ll.setVisibility(View.VISIBLE);
            shopinfo_forvideo_teacher3_ll.setVisibility(View.GONE);
            shopinfo_forvideo_teacher4_ll.setVisibility(View.GONE);
            shopinfo_forvideo_teacher5_ll.setVisibility(View.GONE);
            if(teachers.get(0).pic!=null && teachers.get(0).pic.length()>=1){
                ImageLoader.getInstance().displayImage(teachers.get(0).pic,shopinfo_forvideo_teacher1_img);
            }
            if(teachers.get(1).pic!=null && teachers.get(1).pic.length()>=1){
                ImageLoader.getInstance().displayImage(teachers.get(1).pic,shopinfo_forvideo_teacher2_img);
            }
            shopinfo_forvideo_teacher1_name.setText(""+teachers.get(0).name);
            shopinfo_forvideo_teacher2_name.setText(""+teachers.get(1).name);
        }else if(teachers.size()==3){
            shopinfo_forvideo_teacher1_ll.setVisibility(View.VISIBLE);
            shopinfo_forvideo_teacher2_ll.setVisibility(View.VISIBLE);
            shopinfo_forvideo_teacher3_ll.setVisibility(View.VISIBLE);
            shopinfo_forvideo_teacher4_ll.setVisibility(View.GONE);
            shopinfo_forvideo_teacher5_ll.setVisibility(View.GONE);
            if(teachers.get(0).pic!=null && teachers.get(0).pic.length()>=1){
                ImageLoader.getInstance().displayImage(teachers.get(0).pic,shopinfo_forvideo_teacher1_img);
            }
            if(teachers.get(1).pic!=null && teachers.get(1).pic.length()>=1){
                ImageLoader.getInstance().displayImage(teachers.get(1).pic,shopinfo_forvideo_teacher2_img);
            }
            if(teachers.get(2).pic!=null && teachers.get(2).pic.length()>=1){
                ImageLoader.getInstance().displayImage(teachers.get(2).pic,shopinfo_forvideo_teacher3_img);
            }
            shopinfo_forvideo_teacher1_name.setText(""+teachers.get(0).name);
            shopinfo_forvideo_teacher2_name.setText(""+teachers.get(1).name);
            shopinfo_forvideo_teacher3_name.setText(""+teachers.get(2).name);
        }else if(teachers.size()==4){
            shopinfo_forvideo_teacher1_ll.setVisibility(View.VISIBLE);
            shopinfo_forvideo_teacher2_ll.setVisibility(View.VISIBLE);
            shopinfo_forvideo_teacher3_ll.setVisibility(View.VISIBLE);
            shopinfo_forvideo_teacher4_ll.setVisibility(View.VISIBLE);
            shopinfo_forvideo_teacher5_ll.setVisibility(View.GONE);
            if(teachers.get(0).pic!=null && teachers.get(0).pic.length()>=1){
                ImageLoader.getInstance().displayImage(teachers.get(0).pic,shopinfo_forvideo_teacher1_img);
            }
            if(teachers.get(1).pic!=null && teachers.get(1).pic.length()>=1){
                ImageLoader.getInstance().displayImage(teachers.get(1).pic,shopinfo_forvideo_teacher2_img);
            }
            if(teachers.get(2).pic!=null && teachers.get(2).pic.length()>=1){
                ImageLoader.getInstance().displayImage(teachers.get(2).pic,shopinfo_forvideo_teacher3_img);
            }
            if(teachers.get(3).pic!=null && teachers.get(3).pic.length()>=1){
                ImageLoader.getInstance().displayImage(teachers.get(3).pic,shopinfo_forvideo_teacher4_img);
            }
            shopinfo_forvideo_teacher1_name.setText(""+teachers.get(0).name);
            shopinfo_forvideo_teacher2_name.setText(""+teachers.get(1).name);
            shopinfo_forvideo_teacher3_name.setText(""+teachers.get(2).name);
            shopinfo_forvideo_teacher4_name.setText(""+teachers.get(3).name);
        }else if(teachers.size()==5){
            shopinfo_forvideo_teacher1_ll.setVisibility(View.VISIBLE);
            shopinfo_forvideo_teacher2_ll.setVisibility(View.VISIBLE);
            shopinfo_forvideo_teacher3_ll.setVisibility(View.VISIBLE);
            shopinfo_forvideo_teacher4_ll.setVisibility(View.VISIBLE);
            shopinfo_forvideo_teacher5_ll.setVisibility(View.VISIBLE);
            if(teachers.get(0).pic!=null && teachers.get(0).pic.length()>=1){
                ImageLoader.getInstance().displayImage(teachers.get(0).pic,shopinfo_forvideo_teacher1_img);
            }
            if(teachers.get(1).pic!=null && teachers.get(1).pic.length()>=1){
                ImageLoader.getInstance().displayImage(teachers.get(1).pic,shopinfo_forvideo_teacher2_img);
            }
            if(teachers.get(2).pic!=null && teachers.get(2).pic.length()>=1){
                ImageLoader.getInstance().displayImage(teachers.get(2).pic,shopinfo_forvideo_teacher3_img);
            }
            if(teachers.get(3).pic!=null && teachers.get(3).pic.length()>=1){
                ImageLoader.getInstance().displayImage(teachers.get(3).pic,shopinfo_forvideo_teacher4_img);
            }
            if(teachers.get(4).pic!=null && teachers.get(4).pic.length()>=1){
                ImageLoader.getInstance().displayImage(teachers.get(4).pic,shopinfo_forvideo_teacher5_img);
            }
            shopinfo_forvideo_teacher1_name.setText(""+teachers.get(0).name);
            shopinfo_forvideo_teacher2_name.setText(""+teachers.get(1).name);
            shopinfo_forvideo_teacher3_name.setText(""+teachers.get(2).name);
            shopinfo_forvideo_teacher4_name.setText(""+teachers.get(3).name);
            shopinfo_forvideo_teacher5_name.setText(""+teachers.get(4).name);
        }
    }
    /**
     * 设置红标
     *
     * @param num
     */
    public void setRedNum(int num) {
        // The badge is styled again on each call before its content is chosen; above 99 shows 99+,
        // 1 to 99 shows the number, and zero or less hides it while keeping its space.
        Log.e("num---",""+num);
        tv_msgNum.getBadgeViewHelper().setBadgeTextSizeSp(9);
        tv_msgNum.getBadgeViewHelper().setBadgeTextColorInt(getResources().getColor(R.color.colorWhite));
        tv_msgNum.getBadgeViewHelper().setBadgeBgColorInt(getResources().getColor(R.color.txt_red));
        tv_msgNum.getBadgeViewHelper().setDragable(true);
        tv_msgNum.getBadgeViewHelper().setBadgePaddingDp(4);
        tv_msgNum.getBadgeViewHelper().setBadgeBorderWidthDp(1);
        tv_msgNum.getBadgeViewHelper().setBadgeBorderColorInt(getResources().getColor(R.color.txt_red));
        // The point badge set here is replaced by a text badge below whenever num is at least 1.
        tv_msgNum.showCirclePointBadge();
        // Example: a total of 150 shows 99+, and a total of 7 shows 7.
        if (num > 99) {
            tv_msgNum.showTextBadge("99+");
            tv_msgNum.setVisibility(View.VISIBLE);
        } else if (num <= 99 && num >= 1) {
            tv_msgNum.showTextBadge(num + "");
            tv_msgNum.setVisibility(View.VISIBLE);
        } else {
            tv_msgNum.setVisibility(View.INVISIBLE);
        }
    }
}
