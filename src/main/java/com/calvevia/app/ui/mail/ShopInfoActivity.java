/*
 * Shows one product's details and lets the user collect it, add it to a locally stored cart, buy
 * it at once or open a conversation. onCreate reads the product id from the intent and loads the
 * collect and cart lists from shared preferences as JSON. It then binds views and calls getData,
 * which posts the id, fills the banner, prices and description, checks whether the product is
 * already in either list, and chains getCommentData to fill the review list. Both lists are held
 * in memory and written back whole to preferences after each change, while onActivityResult
 * reloads them and repeats the fetch. Three title tabs switch which of the scroll view, web view
 * and comment list is visible.
 */
package com.calvevia.app.ui.mail;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.calvevia.app.view.banner.CustomViewHolder;
import com.calvevia.app.view.bgABadgeView.BGABadgeTextView;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class ShopInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    //标题
    private RelativeLayout mRlCommodityTitle;
    private View mVCommodityLine;
    private RelativeLayout mRlDetailsTitle;
    private View mVDetailsLine;
    private RelativeLayout mRlEvaluateTitle;
    private View mVEvaluateLine;
    //标签
    private TextView tv_biaoqian_shopInfo_activity;

    private ScrollView mSvCommodityBg;
    private WebView webView1;
    private ListView lvComment;

    //banner
    private Banner banner;
    //商品名称
    private TextView mTvCommodityName;
    //商品描述
    private TextView mTvCommodityDescribe;
    //现价
    private TextView mTvCommodityNowPrice;
    //原价
    private TextView mTvCommodityOldPrice;
    //已有多少次购买
    private TextView mTvCommoditySalesNum;


    private BGABadgeTextView tv_msgNum;
    private TextView tv_add_cart, tv_quick_buy;
    private RelativeLayout fl_follow2, fl_follow3;
    private ImageView iv_follow2;
    private LinearLayout fl_inshop;
    /**
     * isCollect drives the collect icon, while isExist and isExistCart record whether this product
     * is already in collectList or cartList; they are set by the scans in getData or by the click
     * handlers.
     */
    private boolean isCollect, isExistCart,isExist;
    private ShopInfoCommentLvAdapter shopInfoCommentAdapter;

    /**
     * id comes from the launching intent and is the only parameter of the detail request; shopId
     * holds the product's cid once it is loaded, so the comment reply callback can fetch comments
     * again.
     */
    private String id, shopId, collectJson, cartListJson;
    /**
     * Null until a detail response with ret 200 is parsed; each click handler that needs product
     * data returns early while it is null.
     */
    private ShopInfoBean bean;
    /**
     * numCart is the sum of info.num across cartList and is shown on the badge; index and
     * indexCart are positions of this product in collectList and cartList, meaningful only while
     * isExist or isExistCart is true.
     */
    private int numCart = 0,index,indexCart;
    private TextView hdPrice1, hdPrice2, hdTime1, hdTime2, hdTime3, hdTime4;
    private LinearLayout hdLl;
    /**
     * Both lists mirror the collectjson and cartjson preference strings and are reserialized whole
     * after each change.
     */
    private List<ShopInfoBean> collectList = new ArrayList<>();
    private List<ShopInfoBean> cartList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info);
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.colors_3B98F7));
        // bq is an optional label; it is shown only when it is non-null and at least one character
        // long.
        id = getIntent().getStringExtra("id");
        String bq = getIntent().getStringExtra("bq");
        collectJson = SharedPreferencesUtil.getSharePreStr(this, "collectjson");
        cartListJson = SharedPreferencesUtil.getSharePreStr(this, "cartjson");
        // A missing or empty preference leaves the list empty; a non-empty string is parsed as a
        // JSON array of ShopInfoBean.
        if (!TextUtils.isEmpty(collectJson)) {
            collectList.addAll(new Gson().fromJson(collectJson, new TypeToken<List<ShopInfoBean>>() {
            }.getType()));
        }
        if (!TextUtils.isEmpty(cartListJson)) {
            cartList.addAll(new Gson().fromJson(cartListJson, new TypeToken<List<ShopInfoBean>>() {
            }.getType()));
        }
        Log.e("shopjson-------", collectJson);
        Log.e("cartjson", cartListJson);
        // initView must run before initTitleView, because initTitleView sets the visibility of
        // mSvCommodityBg, webView1 and lvComment, which initView looks up.
        initView();
        initTitleView();
        // getData runs asynchronously, so until the response arrives the screen shows only the
        // default tab with empty fields.
        getData();
        if (bq!=null&&bq.length()>=1){
            tv_biaoqian_shopInfo_activity.setText("| 20"+bq);
        }
    }

    /**
     * Binds the title bar and the three tabs. Each tab click shows one underline and one content
     * pane and hides the other two, so only one pane is visible at a time.
     */
    private void initTitleView() {
        mIvBack = findViewById(R.id.tv_back_shopInfo_activity);
        mRlCommodityTitle = findViewById(R.id.rl_commodityTitle_shopInfo_activity);
        mVCommodityLine = findViewById(R.id.v_commodityTitleLine_shopInfo_activity);
        mRlDetailsTitle = findViewById(R.id.rl_detailsTitle_shopInfo_activity);
        mVDetailsLine =  findViewById(R.id.v_detailsTitleLine_shopInfo_activity);
        mRlEvaluateTitle = findViewById(R.id.rl_evaluateTitle_shopInfo_activity);
        mVEvaluateLine =  findViewById(R.id.v_evaluateTitleLine_shopInfo_activity);
        tv_biaoqian_shopInfo_activity=findViewById(R.id.tv_biaoqian_shopInfo_activity);

        //退出
        mIvBack.setOnClickListener(v->{
            finish();});
        
        //默认显示商品界面
        mVCommodityLine.setVisibility(View.VISIBLE);
        mVDetailsLine.setVisibility(View.GONE);
        mVEvaluateLine.setVisibility(View.GONE);

        mSvCommodityBg.setVisibility(View.VISIBLE);
        webView1.setVisibility(View.GONE);
        lvComment.setVisibility(View.GONE);

        //商品切换显示
        mRlCommodityTitle.setOnClickListener(v->{
            mVCommodityLine.setVisibility(View.VISIBLE);
            mVDetailsLine.setVisibility(View.GONE);
            mVEvaluateLine.setVisibility(View.GONE);

            mSvCommodityBg.setVisibility(View.VISIBLE);
            webView1.setVisibility(View.GONE);
            lvComment.setVisibility(View.GONE);
        });

        //商品详情切换显示
        mRlDetailsTitle.setOnClickListener(v->{
            mVCommodityLine.setVisibility(View.GONE);
            mVDetailsLine.setVisibility(View.VISIBLE);
            mVEvaluateLine.setVisibility(View.GONE);

            mSvCommodityBg.setVisibility(View.GONE);
            webView1.setVisibility(View.VISIBLE);
            lvComment.setVisibility(View.GONE);
        });

        //评价切换显示
        mRlEvaluateTitle.setOnClickListener(v->{
            mVCommodityLine.setVisibility(View.GONE);
            mVDetailsLine.setVisibility(View.GONE);
            mVEvaluateLine.setVisibility(View.VISIBLE);

            mSvCommodityBg.setVisibility(View.GONE);
            webView1.setVisibility(View.GONE);
            lvComment.setVisibility(View.VISIBLE);
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        collectJson = SharedPreferencesUtil.getSharePreStr(this, "collectjson");
        cartListJson = SharedPreferencesUtil.getSharePreStr(this, "cartjson");
        collectList.clear();
        cartList.clear();
        isExistCart = false;
        isExist = false;
        isCollect = false;
        iv_follow2.setImageResource(R.mipmap.comm_info_collect);
        if (!TextUtils.isEmpty(collectJson)) {
            collectList.addAll(new Gson().fromJson(collectJson, new TypeToken<List<ShopInfoBean>>() {
            }.getType()));
        }
        if (!TextUtils.isEmpty(cartListJson)) {
            cartList.addAll(new Gson().fromJson(cartListJson, new TypeToken<List<ShopInfoBean>>() {
            }.getType()));
        }
        getData();
    }

    /**
     * 设置新消息角标数量
     */
    public void setRedNum(int num) {
        Log.e("num---","" + num);
        tv_msgNum.getBadgeViewHelper().setBadgeTextSizeSp(9); // 设置文字大小
        tv_msgNum.getBadgeViewHelper().setBadgeTextColorInt(getResources().getColor(R.color.colorWhite)); //文字颜色
        tv_msgNum.getBadgeViewHelper().setBadgeBgColorInt(getResources().getColor(R.color.txt_red));  // 角标内容区域的背景色
        tv_msgNum.getBadgeViewHelper().setDragable(true);
        tv_msgNum.getBadgeViewHelper().setBadgePaddingDp(4);// 空隙
        tv_msgNum.getBadgeViewHelper().setBadgeBorderWidthDp(1);
        tv_msgNum.getBadgeViewHelper().setBadgeBorderColorInt(getResources().getColor(R.color.txt_red));
        tv_msgNum.showCirclePointBadge();
        tv_msgNum.showTextBadge("" + num);

    }

    /**
     * Binds the bottom bar, banner, content panes and price fields; the collect, conversation,
     * cart screen, add-to-cart and quick-buy controls all route their clicks to onClick.
     */
    private void initView() {
        tv_msgNum = findViewById(R.id.tv_msgNum);
        tv_add_cart = findViewById(R.id.tv_add_cart);
        tv_quick_buy = findViewById(R.id.tv_quick_buy);
        tv_add_cart.setOnClickListener(this);
        tv_quick_buy.setOnClickListener(this);
        fl_follow2 = findViewById(R.id.fl_follow2);
        fl_follow2.setOnClickListener(this);
        fl_follow3 = findViewById(R.id.fl_follow3);
        fl_follow3.setOnClickListener(this);
        iv_follow2 = findViewById(R.id.iv_follow2);
        fl_inshop = findViewById(R.id.fl_inshop);
        fl_inshop.setOnClickListener(this);

        banner = findViewById(R.id.banner);
        webView1 = findViewById(R.id.wv_shopinfo_activity);
        lvComment = findViewById(R.id.lv_shopInfoComment_activity);
        webView1.setVisibility(View.GONE);
        lvComment.setVisibility(View.GONE);
        mSvCommodityBg = findViewById(R.id.sv_commodityBg_shopInfo_activity);
        //商品名称
        mTvCommodityName = findViewById(R.id.tv_commodityName_shopInfo_activity);
        //商品描述
        mTvCommodityDescribe = findViewById(R.id.tv_commodityDescribe_shopInfo_activity);
        //现价
        mTvCommodityNowPrice = findViewById(R.id.tv_nowPrice_shopInfo_activity);
        //原价
        mTvCommodityOldPrice = findViewById(R.id.tv_oldPrice_sopInfo_activity);
        //已有多少次购买
        mTvCommoditySalesNum = findViewById(R.id.tv_salesNum_shopInfo_activity);


        hdPrice1 = findViewById(R.id.hd_price1);
        hdPrice2 = findViewById(R.id.hd_price2);
        hdTime1 = findViewById(R.id.hd_time1);
        hdTime2 = findViewById(R.id.hd_time2);
        hdTime3 = findViewById(R.id.hd_time3);
        hdTime4 = findViewById(R.id.hd_time4);
        hdLl = findViewById(R.id.hd_ll);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_follow2:
                if (bean == null) {
                    return;
                }
                // Each tap flips the icon at once, but the stored list changes only when the
                // isExist flag disagrees with the new state, which keeps one entry per product.
                isCollect = !isCollect;
                if (isCollect) {
                    iv_follow2.setImageResource(R.mipmap.comm_info_cancel_collect);
                    bean.info.shop.isCollect = true;
                    // isExist guards against a duplicate entry. index is the position of this
                    // product in collectList, set here to the last slot or by the scan in
                    // getData, and the removal below depends on it. The whole list is rewritten to
                    // collectjson after each change.
                    if (!isExist) {
                        collectList.add(bean);
                        isExist = true;
                        index = collectList.size() - 1;
                        SharedPreferencesUtil.putSharePre(this, "collectjson", new Gson().toJson(collectList));
                    }
                } else {
                    iv_follow2.setImageResource(R.mipmap.comm_info_collect);
                    if (isExist) {
                        collectList.remove(index);
                        isExist = false;
                        SharedPreferencesUtil.putSharePre(this, "collectjson", new Gson().toJson(collectList));
                    }
                }
                break;
            case R.id.fl_follow3:
                MyApplication.openActivity(this, DirectMessagesActivity.class);//会话
                break;
            case R.id.fl_inshop:
                Intent intents = new Intent(this, BookingCarActivity.class);
                // Request code 100: on return, onActivityResult rereads both lists from
                // preferences and reloads the product.
                startActivityForResult(intents, 100);
                break;
            case R.id.tv_add_cart://加车
                if (bean == null) {
                    return;
                }
                ToastUtil.showToast("加入购物车成功");
                // If the product is already in the cart, the stored entry at indexCart gets one
                // more unit. Otherwise bean itself is added with num incremented, so bean and the
                // list entry are the same object and later taps through indexCart change both.
                if (isExistCart) {
                    cartList.get(indexCart).info.num++;
                    numCart = 0;
                    // The badge total is recomputed from the whole list rather than incremented.
                    // For example, entries with num 1 and 2 plus one more tap on the second give 1
                    // + 3 = 4.
                    if (cartList != null && cartList.size() >= 1) {
                        for (int i = 0; i < cartList.size(); i++) {
                            numCart = numCart + cartList.get(i).info.num;
                        }
                    }
                    setRedNum(numCart);
                } else {
                    bean.info.num++;
                    cartList.add(bean);
                    isExistCart = true;
                    indexCart = cartList.size() - 1;
                    numCart = 0;
                    if (cartList != null && cartList.size() >= 1) {
                        for (int i = 0; i < cartList.size(); i++) {
                            numCart = numCart + cartList.get(i).info.num;
                        }
                    }
                    setRedNum(numCart);
                }
                // The whole cart, including bean in its current state, is reserialized to
                // cartjson.
                SharedPreferencesUtil.putSharePre(this, "cartjson", new Gson().toJson(cartList));
                break;
            case R.id.tv_quick_buy://快速购买
                if (bean == null) {
                    return;
                }
                // Quick buy needs a non-empty access token; without one the user is sent to login
                // instead.
                if (!TextUtils.isEmpty(MyApplication.access_token)) {
                    List<ShopInfoBean> infos = new ArrayList<>();
                    // Round-tripping bean through Gson builds an independent copy, so setting num
                    // to 1 for this purchase leaves the cart count held in bean untouched.
                    ShopInfoBean buyBean = new Gson().fromJson(new Gson().toJson(bean), ShopInfoBean.class);
                    buyBean.info.num = 1;
                    infos.add(buyBean);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", (Serializable) infos);
                    // total is the current price of a single unit, which matches num 1.
                    bundle.putString("total", bean.info.shop.xian_price);
                    bundle.putString("laiyuan", "book");
                    bundle.putInt("is_bk_sp", 1);
                    MyApplication.openActivity(this, ShopBuyActivity.class, bundle);
                } else {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(this, LoginActivity.class);
                }
                break;
        }

    }

    /**
     * Posts the product id with the bearer token. On success it parses the body into bean, fills
     * the views, rescans both stored lists for an entry with the same cid, recomputes the badge
     * and then requests comments. Parse failures only print a stack trace, which leaves the screen
     * unfilled.
     */
    private void getData() {
        OkHttpUtils.post().url("https://shop.example/index.php/Shop/shop_xiang_qing")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("id", id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // org.json getString throws when the key is absent, so a body without
                            // status skips this check through the catch and goes on to the ret
                            // check.
                            if (obj.getString("status") != null && obj.getString("status").equals("-100")) {
                                ToastUtil.showToast("已在其他设备登录，被迫下线");
                                MyApplication.openActivity(ShopInfoActivity.this, LoginActivity.class);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A ret other than 200 shows the server's mas message; a missing ret
                            // or malformed JSON is caught below.
                            if (obj.getString("ret").equals("200")) {
                                bean = new Gson().fromJson(response, ShopInfoBean.class);
                                // The banner is set up and started only when the picture list is
                                // present.
                                if (bean.info.shop.feng_pic!=null){
                                    banner.setAutoPlay(true)
                                            .setLoop(true)
                                            .setIndicatorGravity(6)
                                            .setPages(bean.info.shop.feng_pic, new CustomViewHolder())
                                            .setBannerStyle(0)
                                            .setBannerAnimation(Transformer.Scale)
                                            .start();
                                }

                                mTvCommodityNowPrice.setText("¥  "+bean.info.shop.xian_price);
                                mTvCommodityOldPrice.setText("¥"+bean.info.shop.yuan_price);
                                mTvCommodityOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                mTvCommoditySalesNum.setText("已有"+bean.info.shop.yue_shou+"购买");
                                mTvCommodityName.setText(""+bean.info.shop.name);
                                mTvCommodityDescribe.setText(""+bean.info.shop.shop_desc);

                                webView1.loadUrl(bean.info.shop.xiang_qing);
                                //检查加车状态
                                for (int i = 0; i < cartList.size(); i++) {
                                    if (cartList.get(i).info.cid.equals(bean.info.cid)) {
                                        isExistCart = true;
                                        indexCart = i;
                                        break;
                                    }
                                }
                                // The badge counts units, not entries, and is set even when the
                                // cart is empty, which shows 0.
                                numCart = 0;
                                for (int i = 0; i < cartList.size(); i++) {
                                    numCart = numCart + cartList.get(i).info.num;
                                }
                                setRedNum(numCart);
                                //检查收藏状态
                                for (int i = 0; i < collectList.size(); i++) {
                                    if (bean != null && collectList.get(i).info.cid.equals(bean.info.cid)) {
                                        isExist = true;
                                        iv_follow2.setImageResource(R.mipmap.comm_info_cancel_collect);
                                        isCollect = true;
                                        index = i;
                                        break;
                                    }
                                }

                                // shopId is kept for the reply callback, which fetches comments
                                // again without the original argument.
                                shopId = bean.info.cid;
                                getCommentData(bean.info.cid);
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
     * Posts the product id and the current user id. When res is non-empty it builds a fresh
     * adapter, whose reply callback calls this method again with shopId, so a new reply reloads
     * the list. An empty or unparsable response leaves any previous adapter in place.
     */
    private void getCommentData(String shop_id) {
        OkHttpUtils.post().url("https://shop.example/index.php/Shop/shop_pinglun")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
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
                            // This local bean shadows the field of the same name and is read only
                            // for the comment list.
                            ShopInfoCommentBean bean = new Gson().fromJson(response, ShopInfoCommentBean.class);
                            if (bean.res != null && bean.res.size() > 0) {
                                shopInfoCommentAdapter=new ShopInfoCommentLvAdapter(bean.res,ShopInfoActivity.this, shop_id, new ShopInfoCommentLvAdapter.ReplyCallBack() {
                                    @Override
                                    public void replyCallBack() {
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

    @Override
    protected void onStart() {
        super.onStart();
        // Autoplay resumes only if a loaded response has set up the banner and it is not already
        // running; onStop pauses it under the mirrored condition.
        if (banner != null && banner.isPrepare() && !banner.isStart()) {
            banner.startAutoPlay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (banner != null && banner.isPrepare() && banner.isStart()) {
            banner.stopAutoPlay();
        }
    }
}
