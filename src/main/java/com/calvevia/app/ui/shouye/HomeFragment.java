/*
 * Builds the home screen: once a session token exists it loads a day-countdown header, a banner
 * image, three lists of practice categories and an optional floating promotion, and it uploads the
 * user's rough location. onCreateView finds the views and wires three ViewPager pages to three
 * RecyclerView adapters. It then either redirects (to CompleteUserActivity when the stored is_ws
 * is "0", to LoginActivity when there is no token) or fires the network loads, whose callbacks
 * fill the lists and views. A category item opens XiTiActivity only after its id was recorded by a
 * completed share through showShare and changeFen; otherwise a share dialog is offered. Location
 * and storage work wait on runtime permissions, resumed in onRequestPermissionsResult under
 * request codes 1 and 0.
 */
package com.calvevia.app.ui.shouye;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.HomeBottomAdapter;
import com.calvevia.app.adapter.ViewPagerViewAdapter;
import com.calvevia.app.bean.GetFenImgBean;
import com.calvevia.app.bean.ShouyeBean;
import com.calvevia.app.bean.TikuPraticeBean;
import com.calvevia.app.dialog.PermissionsDialog;
import com.calvevia.app.dialog.ShareDialog;
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.ui.daka.SignInActivity;
import com.calvevia.app.ui.faxian.PreviewCurriculumActivity;
import com.calvevia.app.ui.jingsai.JingSaiActivity;
import com.calvevia.app.ui.kaoshi.DaTiKaoShiActivity;
import com.calvevia.app.ui.kaoshi.DaTiKaoShiListActivity;
import com.calvevia.app.ui.login.CompleteUserActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.ui.mail.ShopInfoActivity;
import com.calvevia.app.ui.mail.ShopInfoForVideoActivity;
import com.calvevia.app.ui.sousuo.SearchWActivity;
import com.calvevia.app.ui.tiku.CollectListActivity;
import com.calvevia.app.ui.tiku.WrongListActivity;
import com.calvevia.app.ui.tiku.XiTiActivity;
import com.calvevia.app.ui.tiku.ZhengZhiZhuanXiangActivity;
import com.calvevia.app.ui.zhishidian.ZhiShiDianActivity;
import com.calvevia.app.util.PermissionUtil;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.AutofitViewPager;
import com.calvevia.app.view.PopupWindowShowImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every header, shortcut and tab view registered in initView, and
 * onClick dispatches on the view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the three category pages; the selected index is mirrored on the three menu tabs
     * through initMenu.
     */
    private AutofitViewPager vPager;
    private TextView mTvCountDown;
    private TextView mTvHeadMsg;
    private ImageView mIv;
    /**
     * Builds the share popup and dims or restores the window background around it in showShare.
     */
    private PopWindowManager manager;
    /**
     * Non-null only while a share popup is showing; showShare checks it so that no second popup
     * opens, and the dismiss listener sets it back to null.
     */
    private PopupWindow shareWindow;
    /**
     * Anchor view the share popup is shown against, at the bottom.
     */
    private RelativeLayout root;
    /**
     * Set by getLngAndLat; locationListener removes itself through it and onDestroy uses it to
     * stop pending updates, so it stays null if location was never requested.
     */
    private LocationManager locationManager;

    /**
     * Floating icon used for promotions whose new_type is not 7; a tap reopens the promotion
     * popup.
     */
    private ImageView mIvSuspend;
    /**
     * Floating icon used instead when new_type is 7; a tap opens the promotion url directly,
     * without the popup.
     */
    private ImageView mIvSuspend2;

    /**
     * Promotion popup built in getFenImg; it stays null until a promotion with a non-empty lpic
     * arrives.
     */
    private PopupWindowShowImageView popupWindowShowImageView;

    private RecyclerView xRecyclerView1, xRecyclerView2, xRecyclerView3;
    /**
     * Backing lists for the three adapters. The load methods clear and refill these same instances
     * and then notify the matching adapter, and the fields are never reassigned.
     */
    private List<TikuPraticeBean.u_type> list1 = new ArrayList<>();
    private List<TikuPraticeBean.u_type> list2 = new ArrayList<>();
    private List<TikuPraticeBean.u_type> list3 = new ArrayList<>();
    private HomeBottomAdapter homeBottomAdapter1, homeBottomAdapter2, homeBottomAdapter3;

    /**
     * Each tab has a title view ending in 1 and a badge view ending in 2, which initMenu recolors;
     * a badge gets a background only while its tab is selected.
     */
    private TextView menu_one1, menu_one2;
    private TextView menu_two1, menu_two2;
    private TextView menu_three1, menu_three2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        Eyes.transparencyBar(getActivity());
        Eyes.StatusBarLightMode(getActivity());
        // manager must exist before any item click can reach showShare.
        manager = new PopWindowManager();
        initView(view);
        // initBottom sets an adapter on vPager, which initView looks up, so initView has to run
        // first.
        initBottom();
        // MyApplication.openimg gates the promotion: 1 fetches it, and any other value resets the
        // window alpha to 1.0, fully opaque, instead.
        if (MyApplication.openimg == 1) {
            getFenImg();
        } else {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1.0f;
            getActivity().getWindow().setAttributes(lp);
        }
        // Set to 2 after the check, so a later onCreateView skips the fetch for as long as the
        // value stays 2.
        MyApplication.openimg = 2;
        // Location is requested only with a token, because postLocation sends it as a bearer
        // header. If the permission check fails now, onRequestPermissionsResult calls getLngAndLat
        // when request code 1 is granted.
        if (!TextUtils.isEmpty(MyApplication.access_token)) {
            if (PermissionUtil.LocationPermissionAlbum(HomeFragment.this)) {
                getLngAndLat();
            }
        }

        // A stored is_ws of "0" opens CompleteUserActivity and finishes the host activity before
        // any home data is requested.
        String is_ws = SharedPreferencesUtil.getSharePreStr(getActivity(), "is_ws");

        if (is_ws.equals("0")) {
            MyApplication.openActivity(getActivity(), CompleteUserActivity.class);
            getActivity().finish();
        } else {
            // These five requests run concurrently and each callback updates only its own views,
            // so the order in which they complete does not matter.
            if (!TextUtils.isEmpty(MyApplication.access_token)) {
                getImageUrl();  //获取顶部图片
                loadHomeInfo();
                loadShiTiTypes();
                loadZhuanXiangTypes();
                loadMingShiTypes();

            } else {
                // Without a token the host activity is finished after LoginActivity opens, so
                // nothing is loaded.
                ToastUtil.showToast("请进行登录");
                MyApplication.openActivity(getActivity(), LoginActivity.class);
                getActivity().finish();

            }
        }

        return view;
    }

    /**
     * Looks up every view that the callbacks later touch, and registers this fragment as the click
     * listener for the tabs, the shortcut entries, ranking, sign-in and search. It must run before
     * initBottom and before any network callback writes to these fields.
     */
    private void initView(View view) {
        root=view.findViewById(R.id.root);
        mTvCountDown = view.findViewById(R.id.tv_countDown_home_fragment);

        ImageView paiming = view.findViewById(R.id.tv_paiming_home_fragment);
        ImageView daka = view.findViewById(R.id.tv_sign_home_fragment);
        paiming.setOnClickListener(this);
        daka.setOnClickListener(this);
        Glide.with(getActivity())
                .load(R.drawable.ic_home_daka)
                .into(daka);
        Glide.with(getActivity())
                .load(R.drawable.ic_home_paiming)
                .into(paiming);


        mTvHeadMsg = view.findViewById(R.id.tv_headMessage_home_fragment);
        mIv = view.findViewById(R.id.iv_home_fragment);
        vPager = view.findViewById(R.id.vPager);


        view.findViewById(R.id.phonetext).setOnClickListener(this);
        mIvSuspend = view.findViewById(R.id.iv_suspendIcon_home_fragment);
        mIvSuspend2 = view.findViewById(R.id.iv_suspendIcon_home_fragment2);

        //目录菜单
        view.findViewById(R.id.rb_1).setOnClickListener(this);
        view.findViewById(R.id.rb_5).setOnClickListener(this);
        view.findViewById(R.id.rb_6).setOnClickListener(this);
        view.findViewById(R.id.rb_2).setOnClickListener(this);
        view.findViewById(R.id.rb_3).setOnClickListener(this);
        view.findViewById(R.id.rb_4).setOnClickListener(this);
        view.findViewById(R.id.rb_7).setOnClickListener(this);
        view.findViewById(R.id.rb_8).setOnClickListener(this);
        ImageView rb_8_img = view.findViewById(R.id.rb_8_img);
        // Filled later by loadHomeInfo from the ybm data.
        rb_8_tv = view.findViewById(R.id.rb_8_tv);
        Glide.with(getActivity())
                .load(R.drawable.ic_header_zuixin)
                .into(rb_8_img);
        // Each tab container is clickable as a whole; only its two text views are kept, for
        // recoloring.
        view.findViewById(R.id.menu_one).setOnClickListener(this);
        menu_one1 = view.findViewById(R.id.menu_one1);
        menu_one2 = view.findViewById(R.id.menu_one2);
        view.findViewById(R.id.menu_two).setOnClickListener(this);
        menu_two1 = view.findViewById(R.id.menu_two1);
        menu_two2 = view.findViewById(R.id.menu_two2);
        view.findViewById(R.id.menu_three).setOnClickListener(this);
        menu_three1 = view.findViewById(R.id.menu_three1);
        menu_three2 = view.findViewById(R.id.menu_three2);
    }

    /**
     * Moves the pager to position and recolors the tabs so that exactly the selected one has the
     * accent title, the badge background and white badge text; other positions leave the colors
     * unchanged. Tab clicks and onPageSelected both call it. ViewPager ignores setCurrentItem for
     * the page already showing, so the call from the page listener does not loop.
     */
    private void initMenu(int position) {
        vPager.setCurrentItem(position);
        if (position == 0) {
            menu_one1.setTextColor(getResources().getColor(R.color.colors_3B98F7));
            menu_one2.setBackground(getResources().getDrawable(R.mipmap.bg_home_menu_tv));
            menu_one2.setTextColor(getResources().getColor(R.color.white));
            menu_two1.setTextColor(getResources().getColor(R.color.colors_333333));
            menu_two2.setBackground(null);
            menu_two2.setTextColor(getResources().getColor(R.color.colors_999999));
            menu_three1.setTextColor(getResources().getColor(R.color.colors_333333));
            menu_three2.setBackground(null);
            menu_three2.setTextColor(getResources().getColor(R.color.colors_999999));
        } else if (position == 1) {
            menu_one1.setTextColor(getResources().getColor(R.color.colors_333333));
            menu_one2.setBackground(null);
            menu_one2.setTextColor(getResources().getColor(R.color.colors_999999));
            menu_two1.setTextColor(getResources().getColor(R.color.colors_3B98F7));
            menu_two2.setBackground(getResources().getDrawable(R.mipmap.bg_home_menu_tv));
            menu_two2.setTextColor(getResources().getColor(R.color.white));
            menu_three1.setTextColor(getResources().getColor(R.color.colors_333333));
            menu_three2.setBackground(null);
            menu_three2.setTextColor(getResources().getColor(R.color.colors_999999));
        } else if (position == 2) {
            menu_one1.setTextColor(getResources().getColor(R.color.colors_333333));
            menu_one2.setBackground(null);
            menu_one2.setTextColor(getResources().getColor(R.color.colors_999999));
            menu_two1.setTextColor(getResources().getColor(R.color.colors_333333));
            menu_two2.setBackground(null);
            menu_two2.setTextColor(getResources().getColor(R.color.colors_999999));
            menu_three1.setTextColor(getResources().getColor(R.color.colors_3B98F7));
            menu_three2.setBackground(getResources().getDrawable(R.mipmap.bg_home_menu_tv));
            menu_three2.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Inflates three copies of the same list layout, one per category list, and hands them to the
     * pager in the order recorded below. All three item listeners apply the same recorded-share
     * gate before opening XiTiActivity.
     */
    private void initBottom() {
        ArrayList<View> viewList = new ArrayList<>();
        final View view1 = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_zy, null);
        xRecyclerView1 = view1.findViewById(R.id.recy);
        xRecyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
        homeBottomAdapter1 = new HomeBottomAdapter(getContext(), list1);
        xRecyclerView1.setAdapter(homeBottomAdapter1);

        final View view2 = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_zy, null);
        xRecyclerView2 = view2.findViewById(R.id.recy);
        xRecyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        homeBottomAdapter2 = new HomeBottomAdapter(getContext(), list2);
        xRecyclerView2.setAdapter(homeBottomAdapter2);

        final View view3 = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_zy, null);
        xRecyclerView3 = view3.findViewById(R.id.recy);
        xRecyclerView3.setLayoutManager(new LinearLayoutManager(getContext()));
        homeBottomAdapter3 = new HomeBottomAdapter(getContext(), list3);
        xRecyclerView3.setAdapter(homeBottomAdapter3);

        // Page order is view2, view3, view1. Page 0 (menu_one) therefore shows list2 from
        // loadZhuanXiangTypes, page 1 shows list3 from loadMingShiTypes, and page 2 shows list1
        // from loadShiTiTypes.
        // Keep this in step with initMenu if the order changes.
        viewList.add(view2);
        viewList.add(view3);
        viewList.add(view1);

        ViewPagerViewAdapter adapter = new ViewPagerViewAdapter(viewList);
        vPager.setAdapter(adapter);
        // The limit equals the page count, 3, so no page is destroyed and each RecyclerView keeps
        // its adapter and scroll position while the user swipes.
        vPager.setOffscreenPageLimit(adapter.getCount());
        // initMenu is not called here, so at start the tabs keep the colors the layout gives them
        // until a tab click or page change.
        vPager.setCurrentItem(0);
        vPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                initMenu(position);
            }
        });
        homeBottomAdapter1.setOnItemClickListener(new HomeBottomAdapter.RVOnItemClickListener() {
            @Override
            public void onItemClick(final int pos) {
                String fenxiangidlist = SharedPreferencesUtil.getSharePreStr(getActivity(), "fenxiangidlist");
                // The stored string is a run of markers written by changeFen, and wrapping each id
                // in fen and xiang keeps ids from matching inside one another. For example, with a
                // stored "fen12xiang", id "12" matches, but id "1" looks for "fen1xiang" and does
                // not.
                if (fenxiangidlist.contains("fen" + list1.get(pos).id + "xiang")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", list1.get(pos).id);
                    bundle.putString("name", list1.get(pos).name);
                    // The whole category object travels as a Serializable extra along with its id
                    // and name; ly is 1 for items from list1.
                    bundle.putSerializable("uTypeData", list1.get(pos));
                    bundle.putString("ly", "1");
                    MyApplication.openActivity(getContext(), XiTiActivity.class, bundle);
                } else {
                    // Without a recorded share the user is asked to share first. Confirming opens
                    // the share popup for this item's id, and only a completed share unlocks the
                    // item.
                    new ShareDialog.Builder(getContext()).setConfirmClickListener(new ShareDialog.Builder.OnConFirmClickListener() {
                        @Override
                        public void onConfirmClick() {
                            showShare(list1.get(pos).id);
                        }
                    }).show();
                }
            }
        });
        homeBottomAdapter2.setOnItemClickListener(new HomeBottomAdapter.RVOnItemClickListener() {

            @Override
            public void onItemClick(final int pos) {
                String fenxiangidlist = SharedPreferencesUtil.getSharePreStr(getActivity(), "fenxiangidlist");
                if (fenxiangidlist.contains("fen" + list2.get(pos).id + "xiang")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", list2.get(pos).id);
                    bundle.putString("name", list2.get(pos).name);
                    bundle.putSerializable("uTypeData", list2.get(pos));

                    // Same gate as the first list, with ly 2 for items from list2.
                    bundle.putString("ly", "2");
                    MyApplication.openActivity(getContext(), XiTiActivity.class, bundle);
                } else {
                    new ShareDialog.Builder(getContext()).setConfirmClickListener(new ShareDialog.Builder.OnConFirmClickListener() {
                        @Override
                        public void onConfirmClick() {
                            showShare(list2.get(pos).id);
                        }
                    }).show();
                }
            }
        });
        homeBottomAdapter3.setOnItemClickListener(new HomeBottomAdapter.RVOnItemClickListener() {
            @Override
            public void onItemClick(final int pos) {
                String fenxiangidlist = SharedPreferencesUtil.getSharePreStr(getActivity(), "fenxiangidlist");
                if (fenxiangidlist.contains("fen" + list3.get(pos).id + "xiang")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", list3.get(pos).id);
                    bundle.putString("name", list3.get(pos).name);
                    bundle.putSerializable("uTypeData", list3.get(pos));

                    // ly 3 marks items from list3.
                    bundle.putString("ly", "3");
                    MyApplication.openActivity(getContext(), XiTiActivity.class, bundle);
                } else {
                    new ShareDialog.Builder(getContext()).setConfirmClickListener(new ShareDialog.Builder.OnConFirmClickListener() {
                        @Override
                        public void onConfirmClick() {
                            showShare(list3.get(pos).id);
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * Tabs switch pages. Ranking, sign-in, search, rb_1, rb_7 and rb_8 open directly. rb_2 to rb_6
     * first require a token; without one they show a toast and open LoginActivity, and the host
     * activity is left running.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_paiming_home_fragment:
                MyApplication.openActivity(getActivity(), PaiMingActivity.class);
                break;
            case R.id.tv_sign_home_fragment:
                MyApplication.openActivity(getActivity(), SignInActivity.class);
                break;
            case R.id.menu_one:
                initMenu(0);
                break;
            case R.id.menu_two:
                initMenu(1);
                break;
            case R.id.menu_three:
                initMenu(2);
                break;
            case R.id.rb_1:  //知识点
                MyApplication.openActivity(getActivity(), ZhiShiDianActivity.class);
                break;
            case R.id.rb_2:  //专向练习
                if (!TextUtils.isEmpty(MyApplication.access_token)) {
                    MyApplication.openActivity(getActivity(), ZhengZhiZhuanXiangActivity.class);
                } else {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.rb_3:
                if (!TextUtils.isEmpty(MyApplication.access_token)) {
                    Bundle bundle = new Bundle();
                    // rb_3 and rb_4 open the same list activity and differ only in type1, 1 or 2.
                    bundle.putInt("type1", 1);
                    MyApplication.openActivity(getActivity(), DaTiKaoShiListActivity.class, bundle);
                } else {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                }

                break;
            case R.id.rb_4:
                if (!TextUtils.isEmpty(MyApplication.access_token)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type1", 2);
                    MyApplication.openActivity(getActivity(), DaTiKaoShiListActivity.class, bundle);
                } else {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                }

                break;
            case R.id.rb_5:  //错题本
                if (!TextUtils.isEmpty(MyApplication.access_token)) {
                    MyApplication.openActivity(getActivity(), WrongListActivity.class);
                } else {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                }

                break;
            case R.id.rb_6: //收藏夹
                if (!TextUtils.isEmpty(MyApplication.access_token)) {
                    MyApplication.openActivity(getActivity(), CollectListActivity.class);
                } else {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                }

                break;
            case R.id.rb_7:   //精英赛
                MyApplication.openActivity(getActivity(), JingSaiActivity.class);

                break;
            case R.id.rb_8:
                MyApplication.openActivity(getActivity(), MessageActivity.class);
                break;
            case R.id.phonetext:
                MyApplication.openActivity(getActivity(), SearchWActivity.class);
                break;
        }
    }

    /**
     * Fetches the header data, fills the countdown, the message line and rb_8_tv, and stores ybm,
     * time and u_name on MyApplication. The response is parsed twice: first only for a
     * forced-logout status, then for the ret code.
     */
    private void loadHomeInfo() {
        OkHttpUtils
                .post()
                .url("https://api.backend.example/index.php/user/get_tian")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);

                        // A response without a status key makes getString throw a JSONException,
                        // which is caught here, and processing continues with the ret check below;
                        // only a status of -100 stops it.
                        try {
                            JSONObject obj = new JSONObject(response);

                            if (obj.getString("status") != null && obj.getString("status").equals("-100")) {
                                ToastUtil.showToast("已在其他设备登录，被迫下线");
                                MyApplication.openActivity(getActivity(), LoginActivity.class);
                                // Returning skips the second parse, so no header data is filled
                                // after a forced logout.
                                return;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject obj = new JSONObject(response);

                            if (obj.getString("ret").equals("200")) {
                                ShouyeBean bean = new Gson().fromJson(response, ShouyeBean.class);
                                String countdownText;
                                // A null or empty tian and a tian of exactly "0" both show the
                                // same fixed text; any other value, such as "120", gets the sized
                                // spans below.
                                if (bean.info.tian != null && bean.info.tian.length() >= 1) {
                                    if (bean.info.tian.length() == 1 && bean.info.tian.equals("0")) {  //倒计时为0时显示祝福语
                                        mTvCountDown.setText("祝所有考生旗开得胜");
                                    } else {
                                        countdownText = "倒计时" + bean.info.tian + "天";
                                        SpannableString spannableString = new SpannableString(countdownText);
                                        AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(20, true);
                                        // "倒计时" is 3 characters and "天" is 1, so the spans are the
                                        // prefix, the number and the suffix. For tian "120", countdownText is
                                        // "倒计时120天" (length 7): [0,3) at 20dp, [3,6) at 27dp,
                                        // [6,7) at 20dp. The true flag makes the sizes dip.
                                        spannableString.setSpan(span1, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(27, true);
                                        spannableString.setSpan(span2, 3, countdownText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(20, true);
                                        spannableString.setSpan(span3, countdownText.length() - 1, countdownText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        mTvCountDown.setText(spannableString);
                                    }
                                } else {
                                    mTvCountDown.setText("祝所有考生旗开得胜");
                                }
                                // An empty blessing sets the view to an empty string, so no
                                // earlier text remains.
                                if (!TextUtils.isEmpty(bean.info.blessing)) {
                                    mTvHeadMsg.setText(bean.info.blessing);
                                } else {
                                    mTvHeadMsg.setText("");
                                }

                                // ybm is optional; when it is absent, MyApplication.ybm and
                                // rb_8_tv keep their previous values.
                                if (bean.info.ybm != null) {
                                    MyApplication.ybm = bean.info.ybm;
                                    rb_8_tv.setText(bean.info.ybm.ybm_name.sc);
                                }
                                // Unlike ybm, time and u_name are written on every ret 200
                                // response.
                                MyApplication.time = bean.info.time;
                                MyApplication.u_name = bean.info.xiao.name;

                            } else if (obj.getString("ret").equals("404")) {

                                // For ret 404 only these two mas texts count as an expired login;
                                // any other 404 passes silently.
                                if (obj.getString("mas").equals("登陆已过期!!2") || obj.getString("mas").equals("登陆已过期!!1")) {
                                    ToastUtil.showToast("已在其他设备登录，被迫下线");
                                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                                }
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
     * Requests the top image with type 9 and loads the returned res.pic url into mIv. An empty pic
     * leaves the view unchanged, and a status other than 1 shows the server's mas as a toast.
     */
    private void getImageUrl() {
        OkHttpUtils
                .post()
                .url("https://api.backend.example/index.php/kechengs/get_back_image")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("type", "9")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // Every failure here, including a missing status key or res object, falls
                        // into the single Exception handler and is only logged.
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("status") != null && obj.getString("status").equals("-100")) {
                                ToastUtil.showToast("已在其他设备登录，被迫下线");
                                MyApplication.openActivity(getActivity(), LoginActivity.class);
                                return;
                            }
                            if (obj.getString("status").equals("1")) {

                                String pic = obj.getJSONObject("res").getString("pic");
                                if (!TextUtils.isEmpty(pic)) {
                                    Glide.with(getContext())
                                            .load(pic)
                                            .into(mIv);
                                }
                            } else {
                                ToastUtil.showToast(obj.getString("mas"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //首页浮窗
    private void getFenImg() {
        // Unlike the other requests, this is a GET without the bearer header. A promotion appears
        // only when ret is 200 and lpic is non-empty.
        OkHttpUtils.get()
                .url("https://api.backend.example/index.php/version/get_fen_img")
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
                            GetFenImgBean getFenImgBean = new Gson().fromJson(response, GetFenImgBean.class);
                            if (getFenImgBean.ret.equals("200")) {
                                if (!TextUtils.isEmpty(getFenImgBean.info.lpic)) {
                                    // new_type 7 shows the second icon and loads no image into it
                                    // here; every other type shows lpic in the first icon.
                                    if (getFenImgBean.info.new_type == 7) {
                                        mIvSuspend2.setVisibility(View.VISIBLE);
                                        mIvSuspend.setVisibility(View.GONE);
                                    } else {
                                        mIvSuspend.setVisibility(View.VISIBLE);
                                        mIvSuspend2.setVisibility(View.GONE);
                                        Glide.with(getContext())
                                                .load(getFenImgBean.info.lpic)
                                                .into(mIvSuspend);
                                    }

                                    // The popup shows info.pic, which can differ from the icon's
                                    // lpic.
                                    popupWindowShowImageView = new PopupWindowShowImageView(getContext());
                                    popupWindowShowImageView.initPopupWindow(getFenImgBean.info.pic);
                                    // This handler runs later, on a tap, outside the surrounding
                                    // try block, so that catch does not cover it.
                                    popupWindowShowImageView.setOnclik(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Routes by new_type: 1 and 7 open info.url with
                                            // ACTION_VIEW, 2 to 5 cut ids out of info.url at fixed
                                            // offsets, 6 opens SignInActivity, and any other value
                                            // only closes the popup.
                                            if (getFenImgBean.info.new_type == 1) {
                                                Intent intent = new Intent();
                                                intent.setData(Uri.parse(getFenImgBean.info.url));
                                                intent.setAction(Intent.ACTION_VIEW);
                                                getContext().startActivity(intent);
                                            } else if (getFenImgBean.info.new_type == 2) { //类型2点击跳转
                                                // The id runs from the fourth character up to
                                                // &name=, and the name starts at the id length plus
                                                // 9, which is three leading characters plus the six
                                                // of &name=. For "ab=42&name=Foo&biao_name=Bar",
                                                // tiid is "42" and tianme is substring(11, 14),
                                                // "Foo".
                                                String url = getFenImgBean.info.url;
                                                int nameIndex = url.indexOf("&name=");
                                                String tiid = url.substring(3, nameIndex);
                                                int biaoNameIndex = url.indexOf("&biao_name=");
                                                String tianme = url.substring(tiid.length() + 9, biaoNameIndex);
                                                Bundle bundle2 = new Bundle();
                                                bundle2.putString("id", tiid);
                                                bundle2.putString("name", tianme);
                                                bundle2.putInt("type1", 1);
                                                MyApplication.openActivity(getActivity(), DaTiKaoShiActivity.class, bundle2);
                                            } else if (getFenImgBean.info.new_type == 3) { //类型3点击跳转
                                                // Same parsing as type 2; only type1, here 2,
                                                // differs in the extras.
                                                String url = getFenImgBean.info.url;
                                                int nameIndex = url.indexOf("&name=");
                                                String tiid = url.substring(3, nameIndex);
                                                int biaoNameIndex = url.indexOf("&biao_name=");
                                                String tianme = url.substring(tiid.length() + 9, biaoNameIndex);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("id", tiid);
                                                bundle.putString("name", tianme);
                                                bundle.putInt("type1", 2);
                                                MyApplication.openActivity(getActivity(), DaTiKaoShiActivity.class, bundle);
                                            } else if (getFenImgBean.info.new_type == 4) {  //课程跳转
                                                // Here the offset 12 is three leading characters
                                                // plus the nine of &sort_id=. For
                                                // "ab=7&sort_id=3&name=X", tiid is "7" and sortId is
                                                // substring(13, 14), "3".
                                                String url = getFenImgBean.info.url;
                                                int sortIndex = url.indexOf("&sort_id=");
                                                String tiid = url.substring(3, sortIndex);
                                                int nameIndex = url.indexOf("&name=");
                                                String sortId = url.substring(tiid.length() + 12, nameIndex);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("sort", sortId);
                                                bundle.putString("kecheng_id", tiid);
                                                MyApplication.openActivity(getActivity(), PreviewCurriculumActivity.class, bundle);

                                            } else if (getFenImgBean.info.new_type == 5) {  //商品跳转
                                                // The id runs from the fourth character up to
                                                // &is_sp=, and only the url's last character picks
                                                // the screen: "0" opens ShopInfoActivity, anything
                                                // else ShopInfoForVideoActivity. For "ab=9&is_sp=1",
                                                // id is "9" and the video screen opens.
                                                String url = getFenImgBean.info.url;
                                                int i = url.indexOf("&is_sp=");
                                                String tiid = url.substring(3, i);
                                                if (url.substring(url.length() - 1).equals("0")) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("id", tiid);
                                                    MyApplication.openActivity(getActivity(), ShopInfoActivity.class, bundle);
                                                } else {
                                                    Bundle bundle = new Bundle();

                                                    bundle.putString("id", tiid);
                                                    MyApplication.openActivity(getActivity(), ShopInfoForVideoActivity.class, bundle);
                                                }
                                            } else if (getFenImgBean.info.new_type == 6) {  //签到
                                                MyApplication.openActivity(getActivity(), SignInActivity.class);
                                            } else if (getFenImgBean.info.new_type == 7) { //链接跳转
                                                // With an empty url type 7 opens nothing, but the
                                                // popup is still dismissed below.
                                                if (!TextUtils.isEmpty(getFenImgBean.info.url)) {
                                                    Intent intent = new Intent();
                                                    intent.setAction(Intent.ACTION_VIEW);
                                                    intent.setData(Uri.parse(getFenImgBean.info.url));
                                                    getActivity().startActivity(intent);

                                                }
                                            }
                                            // Every branch reaches this line, so the popup closes
                                            // after any tap on its content.
                                            popupWindowShowImageView.dismissPopupWindow();
                                        }
                                    });
                                    // The popup's second click handler only closes it.
                                    popupWindowShowImageView.setClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            popupWindowShowImageView.dismissPopupWindow();
                                        }
                                    });
                                    // This class sets no listener on the icons before a promotion
                                    // arrives, so until then tapping them does nothing.
                                    mIvSuspend.setOnClickListener(v -> {
                                        popupWindowShowImageView.showPopupWindow(getView());
                                    });
                                    mIvSuspend2.setOnClickListener(view1 -> {
                                        if (!TextUtils.isEmpty(getFenImgBean.info.url)) {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(getFenImgBean.info.url));
                                            getActivity().startActivity(intent);
                                        }
                                    });
                                    // The popup opens at once on arrival; after that it is
                                    // reopened only from mIvSuspend.
                                    popupWindowShowImageView.showPopupWindow(getView());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void loadData() {
        // Copies the launcher image asset once to shared_logo.jpg in external storage. The
        // saveImage flag is tested first, so after one copy ApplyPermissionAlbum is not called and
        // no permission request repeats. If a permission is missing, ApplyPermissionAlbum requests
        // it and returns false, and the copy happens instead in onRequestPermissionsResult under
        // code 0.
        if (!SharedPreferencesUtil.getSharePreBoolean(getActivity(), "saveImage") && ApplyPermissionAlbum()) {
            Log.e("访问内存卡权限。。。", "");
            // The flag is set before copying, and copyFilesFassets only logs its own errors, so a
            // failed copy is not tried again here.
            SharedPreferencesUtil.putSharePre(getActivity(), "saveImage", true);
            copyFilesFassets("ic_launcher.png", Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shared_logo.jpg");
        }
    }

    /**
     * Label of the rb_8 entry; found in initView and set from ybm.ybm_name.sc in loadHomeInfo.
     */
    private TextView rb_8_tv;

    public void loadShiTiTypes() {
        // Loads list1, shown on pager page 2, with type 1. A ret other than 200 shows mas as a
        // toast and leaves the old items showing, because list1 is cleared only on success.
        OkHttpUtils.post()
                .url("https://api.backend.example/index.php/Shiti/ti_type_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("type", "1")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("ret").equals("200")) {
                                TikuPraticeBean bean = new Gson().fromJson(response, TikuPraticeBean.class);
                                list1.clear();
                                for (int i = 0; i < bean.info.u_type.size(); i++) {
                                    // For an id of 8 the key read is "8zuotishijian". A stored
                                    // value of at least five characters becomes the item's
                                    // lastTime; shorter or missing values leave the item
                                    // unchanged. This class only reads these keys and never writes
                                    // them.
                                    String lastTime = SharedPreferencesUtil.getSharePreStr(getActivity(), bean.info.u_type.get(i).id + "zuotishijian");
                                    if (lastTime != null && lastTime.length() >= 5) {
                                        TikuPraticeBean.u_type u_type = bean.info.u_type.get(i);
                                        u_type.lastTime = lastTime;
                                        list1.add(u_type);
                                    } else {
                                        list1.add(bean.info.u_type.get(i));
                                    }
                                }
                                homeBottomAdapter1.notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast(object.getString("mas"));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //专项练习
    public void loadZhuanXiangTypes() {
        // Refills list2, shown on pager page 0, in the same way as loadShiTiTypes, but sends
        // MyApplication.id as uid instead of a type. Its last catch takes any Exception, so
        // runtime errors in the loop are logged here, while the other two loaders catch only the
        // two JSON exceptions.
        OkHttpUtils.post()
                .url("https://api.backend.example/index.php/shitizt/ti_type_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("uid", MyApplication.id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("ret").equals("200")) {
                                TikuPraticeBean bean_1 = new Gson().fromJson(response, TikuPraticeBean.class);
                                list2.clear();
                                for (int i = 0; i < bean_1.info.u_type.size(); i++) {
                                    String lastTime = SharedPreferencesUtil.getSharePreStr(getActivity(), bean_1.info.u_type.get(i).id + "zuotishijian");
                                    if (lastTime != null && lastTime.length() >= 5) {
                                        TikuPraticeBean.u_type u_type = bean_1.info.u_type.get(i);
                                        u_type.lastTime = lastTime;
                                        list2.add(u_type);
                                    } else {
                                        list2.add(bean_1.info.u_type.get(i));
                                    }
                                }
                                homeBottomAdapter2.notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast(object.getString("mas"));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //名师跟练
    public void loadMingShiTypes() {
        // Refills list3, shown on pager page 1, in the same way from a third endpoint, also with
        // type 1.
        OkHttpUtils.post()
                .url("https://api.backend.example/index.php/shitien/ti_type_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("type", "1")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {
                                TikuPraticeBean bean = new Gson().fromJson(response, TikuPraticeBean.class);
                                list3.clear();
                                for (int i = 0; i < bean.info.u_type.size(); i++) {
                                    String lastTime = SharedPreferencesUtil.getSharePreStr(getActivity(), bean.info.u_type.get(i).id + "zuotishijian");
                                    if (lastTime != null && lastTime.length() >= 5) {
                                        TikuPraticeBean.u_type u_type = bean.info.u_type.get(i);
                                        u_type.lastTime = lastTime;
                                        list3.add(u_type);
                                    } else {
                                        list3.add(bean.info.u_type.get(i));
                                    }
                                }
                                homeBottomAdapter3.notifyDataSetChanged();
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
     * One-shot listener: the first location update is reverse-geocoded and uploaded, and then the
     * listener unregisters itself, stopping the 1000 ms update requests. The other three callbacks
     * do nothing.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {
            // getAddress runs first and starts the upload; removeUpdates follows even when
            // geocoding fails, since getAddress catches its own errors.
            getAddress(location);
            locationManager.removeUpdates(locationListener);
        }
    };

    /**
     * Reads a cached location and returns it as "longitude,latitude", or "0.0,0.0" when none is
     * found; callers in this class ignore the string. The upload happens only through
     * locationListener, which this method registers only when GPS is disabled or has no cached
     * location. For example, a cached GPS reading of latitude 39.9 and longitude 116.4 returns
     * "116.4,39.9" and requests no updates.
     */
    private String getLngAndLat() {
        double latitude = 0.0;
        double longitude = 0.0;
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        //从gps获取经纬度
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                //改从网络获取
                return getLngAndLatWithNetwork();
            } else {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
        //GPS不可用时从网络获取
        else {
            //从网络获取经纬度
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
            // Updates were requested just before this read, so the listener can still upload a
            // location even if the cached value is null here.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
        return longitude + "," + latitude;
    }

    /**
     * 网络获取地理位置
     */
    public String getLngAndLatWithNetwork() {
        // The local LocationManager shadows the field. locationListener later removes itself
        // through the field, which getLngAndLat has already assigned before it calls this method.
        double latitude = 0.0;
        double longitude = 0.0;
        LocationManager locationManager = (LocationManager)
                getActivity().getSystemService(Context.LOCATION_SERVICE);

        // Updates are requested only when the network provider exists and is enabled; the cached
        // value is read either way and may be null, giving "0.0,0.0".
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
            }
        }
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        return longitude + "," + latitude;
    }

    /**
     * Written by getAddress just before it calls postLocation, which reads it.
     */
    private String address;

    /**
     * 逆解析地址
     */
    private List<Address> getAddress(Location location) {
        // Asks Geocoder for at most one result and joins its locality, sub-locality and
        // thoroughfare with spaces. An empty result list or a geocoder failure throws inside the
        // try and is only logged, so no upload happens, and a null location skips the upload too.
        // locationListener ignores the returned list.
        List<Address> result = null;
        Geocoder gc;
        try {
            if (location != null) {
                gc = new Geocoder(getActivity(), Locale.getDefault());
                result = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                address = result.get(0).getLocality() + " " + result.get(0).getSubLocality() + " " + result.get(0).getThoroughfare();
                //上传位址
                postLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上传位置
     */
    private void postLocation() {
        // Sends address as the weizhi parameter. The response is parsed, but a ret of 200 triggers
        // nothing, so the result never reaches the UI.
        Log.e("address", address);
        OkHttpUtils
                .post()
                .url("https://api.backend.example/index.php/user/user_weizhi")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("weizhi", address)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("ret").equals("200")) {
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * An empty grantResults (an interrupted request) is ignored. Only the first permission in each
     * request is checked. Code 1 is location and code 0 is the storage and camera set from
     * ApplyPermissionAlbum.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            if (requestCode == 1) {
                // A location grant runs getLngAndLat again; a denial shows PermissionsDialog.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLngAndLat();
                } else {
                    PermissionsDialog.dialog(getActivity(), "需要获取手机位置");
                }
            }
            if (requestCode == 0) {
                // Mirrors loadData: the saveImage flag is set, then the asset is copied, so
                // loadData does not ask again.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SharedPreferencesUtil.putSharePre(getActivity(), "saveImage", true);
                    copyFilesFassets("ic_launcher.png", Environment.getExternalStorageDirectory().
                            getAbsolutePath() + File.separator + "shared_logo.jpg");
                } else {
                    PermissionsDialog.dialog(getActivity(), "需要访问内存卡和拍照权限");
                }
            }
        }
    }

    public void changeFen(String id) {
        // Appends the marker for id to fenxiangidlist, which the item listeners in initBottom
        // search. No check for an existing marker is made, so sharing the same item twice appends
        // it twice. For example, a stored "fen7xiang" plus id 12 becomes "fen7xiangfen12xiang".
        String str = SharedPreferencesUtil.getSharePreStr(getActivity(), "fenxiangidlist");
        str += "fen" + id + "xiang";
        SharedPreferencesUtil.putSharePre(getActivity(), "fenxiangidlist", str);
    }

    public void showShare(String id) {
        // At most one share popup exists, and while shareWindow is non-null further calls do
        // nothing. The listener captures id, and only onComplete records it through changeFen;
        // error and cancel just close the popup. Any dismissal clears shareWindow and restores the
        // background alpha to 1, so the next call builds a new popup for its own id.
        if (shareWindow == null) {
            shareWindow = manager.createShareWindow(getActivity(), new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    changeFen(id);
                    shareWindow.dismiss();
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    shareWindow.dismiss();

                }

                @Override
                public void onCancel(Platform platform, int i) {
                    shareWindow.dismiss();

                }
            });
            shareWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
            manager.backgroundAlpha(getActivity(), 0.4f);
            shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    shareWindow = null;
                    manager.backgroundAlpha(getActivity(), 1f);
                }
            });
        }
    }


    public boolean ApplyPermissionAlbum() {
        // Returns true only when write storage, read storage and camera are all granted. If any
        // one is missing it requests all three together under code 0 and returns false, so the
        // caller's work has to wait for onRequestPermissionsResult.
        boolean flag = false;
        int albumPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (albumPermission != PackageManager.PERMISSION_GRANTED) {
            flag = true;
        }
        int readPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            flag = true;
        }

        //拍照权限
        int cemerapermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (cemerapermission != PackageManager.PERMISSION_GRANTED) {
            flag = true;
        }
        if (flag) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 0);
            return false;
        }
        return true;

    }

    /**
     * 复制文件到手机根目录
     */
    public void copyFilesFassets(String oldPath, String newPath) {
        try {
            // Copies one asset, or an asset directory recursively, to newPath. AssetManager.list
            // gives an empty array for a plain file, which is how files are told from directories.
            // For a directory "img" holding "a.png", newPath is created as a folder and the file
            // goes to newPath/a.png; "ic_launcher.png" lists nothing and is copied as a single
            // file.
            String fileNames[] = getActivity().getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) {//如果是目录
                File file = new File(newPath);
                file.mkdirs();//如果文件夹不存在，则递归
                for (String fileName : fileNames) {
                    copyFilesFassets(oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {//如果是文件
                try (InputStream is = getActivity().getAssets().open(oldPath);
                     FileOutputStream fos = new FileOutputStream(new File(newPath))) {
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream;
                    // try-with-resources closes both streams even if a write throws.
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                        fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                    }
                    fos.flush();//刷新缓冲区
                    is.close();
                    fos.close();
                }
            }
        } catch (Exception e) {
            // IO errors are only logged, so callers cannot tell whether the copy happened.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops pending location updates so that locationListener does not run after the fragment
        // is gone; the null check covers the case where getLngAndLat never ran.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }
}
