/*
 * Builds the profile tab. onCreateView inflates the layout, and onActivityCreated runs initView,
 * which makes this fragment the click listener for each tappable row; onClick then routes taps by
 * view id. Each onResume with a non-empty MyApplication.access_token sends three authenticated
 * POST requests: one for user info and two for images. Their callbacks write into this fragment's
 * fields and views and into MyApplication's static user fields. The cart badge is rebuilt from the
 * locally stored "cartjson" whether or not the user is logged in. Changing the avatar runs
 * onRequestPermissionsResult, then choice, then the gallery and crop screens, then
 * onActivityResult with request code 1, then uploaderHeader.
 */
package com.calvevia.app.ui.mine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.InfoBean;
import com.calvevia.app.bean.ShopInfoBean;
import com.calvevia.app.dialog.PermissionsDialog;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.ui.TabClass.DownloadProgressActivity;
import com.calvevia.app.ui.WebViewActivity;
import com.calvevia.app.ui.faxian.MyCurriculumListActivity;
import com.calvevia.app.ui.kefuService.DirectMessagesActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.ui.mail.BookingCarActivity;
import com.calvevia.app.util.ImageFileUtil;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment:我的
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root of the inflated layout. initView looks up every child through it, so it must already be
     * set by onCreateView.
     */
    private View view;
    private CircleImageView mCivUserHead;
    /**
     * gwc_num is the cart badge. onResume sets it from the summed item counts in "cartjson" and
     * hides it when the total is below 1.
     */
    private TextView mTvUserName, mTvCollege,gwc_num;
    /**
     * The four order-status badges. getData fills them from order_num.num1 to num4, in that order,
     * and hides any whose count is below 1.
     */
    private TextView dfk_num, dfh_num, dsh_num, dpj_num;
    /**
     * url holds yu_bao_xiao_url from the user info, adLinkUrl the ad link opened from
     * guanggao_mine, and adImage8Url the "pic" value of the type 8 image request.
     */
    private String url,adLinkUrl,adImage8Url;// 余保小跳转链接
    /**
     * guanggao_mine shows the type 6 image loaded by getGuangGao, and tapping it opens adLinkUrl.
     */
    private ImageView guanggao_mine,img_mine;
    /**
     * sex_mine shows the male or female icon based on MyApplication.sex. sxhongdian is the red dot
     * that appears when the unread message count is at least 1.
     */
    private ImageView sex_mine,sxhongdian;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // Passing container still gives the root its layout params.
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // View lookups happen here rather than in onCreateView, which relies on the view field
        // already holding the inflated layout.
        initView();
    }

    /**
     * Finds the badge, name and icon views and registers this fragment as the click listener for
     * each row id that onClick handles.
     */
    private void initView() {
        img_mine = view.findViewById(R.id.img_mine);
        view.findViewById(R.id.xinxi_mine).setOnClickListener(this);
        sxhongdian = view.findViewById(R.id.sxhongdian);
        mCivUserHead = view.findViewById(R.id.civ_userHead_fragment_mine);
        mCivUserHead.setOnClickListener(this);
        mTvUserName = view.findViewById(R.id.tv_userName_fragment_mine);
        mTvUserName.setOnClickListener(this);
        sex_mine = view.findViewById(R.id.sex_mine);
        mTvCollege = view.findViewById(R.id.tv_college_fragment_mine);
        view.findViewById(R.id.ll_allOrder_fragment_mine).setOnClickListener(this);
        view.findViewById(R.id.daifukuan_mine).setOnClickListener(this);
        view.findViewById(R.id.daifahuo_mine).setOnClickListener(this);
        view.findViewById(R.id.daishouhuo_mine).setOnClickListener(this);
        view.findViewById(R.id.daipingjia_mine).setOnClickListener(this);
        view.findViewById(R.id.shouhou_mine).setOnClickListener(this);         //售后
        view.findViewById(R.id.ll_shoppingCar_fragment_mine).setOnClickListener(this);
        view.findViewById(R.id.ll_takeAddress_fragment_mine).setOnClickListener(this);
        view.findViewById(R.id.youhuiquan_mine).setOnClickListener(this);
        view.findViewById(R.id.jifen_mine).setOnClickListener(this);
        guanggao_mine = view.findViewById(R.id.guanggao_mine);
        guanggao_mine.setOnClickListener(this);
        view.findViewById(R.id.ll_offlineCache_fragment_mine).setOnClickListener(this);   //离线缓存
        view.findViewById(R.id.ll_collect_fragment_mine).setOnClickListener(this);
        view.findViewById(R.id.ll_customerService_fragment_mine).setOnClickListener(this);   //客服
        view.findViewById(R.id.ll_videoRecord_fragment_mine).setOnClickListener(this);  //我的课程
        view.findViewById(R.id.jixun_mine_bottom).setOnClickListener(this);
        view.findViewById(R.id.kecheng_mine_bottom).setOnClickListener(this);
        view.findViewById(R.id.choujiang_mine_bottom).setOnClickListener(this);
        view.findViewById(R.id.pintuan_mine_bottom).setOnClickListener(this);
        view.findViewById(R.id.ll_technicalSupport_fragment_mine).setOnClickListener(this);
        view.findViewById(R.id.banben_mine_bottom).setOnClickListener(this);
        view.findViewById(R.id.kyzx_mine_bottom).setOnClickListener(this);
        view.findViewById(R.id.blb_mine_bottom).setOnClickListener(this);
        dfk_num = view.findViewById(R.id.dfk_num);
        dfh_num = view.findViewById(R.id.dfh_num);
        dsh_num = view.findViewById(R.id.dsh_num);
        dpj_num = view.findViewById(R.id.dpj_num);
        gwc_num = view.findViewById(R.id.gwc_num);
        // The name label gets the literal "登录" only when there is no token. onClick for the name
        // uses this exact text as its logged-out test, so both strings must change together. If
        // the user logs in later, initView does not run again, so the label keeps "登录" until
        // getData supplies a non-empty u_name.
        if (TextUtils.isEmpty(MyApplication.access_token)) {
            mTvUserName.setText("登录");
        }
    }

    @Override
    public void onClick(View v) {
        // Many cases follow the same pattern: with a token, open the target screen; without one,
        // show a login toast and open LoginActivity. The web rows pass a "url" string and an int
        // "flag" of 7 to WebViewActivity and need no login.
        switch (v.getId()) {
            case R.id.blb_mine_bottom:
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://m.calvevia.example/col.jsp?id=162");
                bundle.putInt("flag", 7);
                MyApplication.openActivity(getActivity(), WebViewActivity.class, bundle);
                break;

            // Opens the personal detail screen, but only when logged in.
            case R.id.xinxi_mine:
                if (!TextUtils.isEmpty(MyApplication.access_token)) {
                    MyApplication.openActivity(getActivity(), PersonActivity.class);
                } else {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.kecheng_mine_bottom:
                Bundle bundle21 = new Bundle();
                bundle21.putString("url", "https://m.calvevia.example/col.jsp?id=158");
                bundle21.putInt("flag", 7);
                MyApplication.openActivity(getActivity(), WebViewActivity.class, bundle21);
                break;
            case R.id.kyzx_mine_bottom:
                Bundle bundle22 = new Bundle();
                bundle22.putString("url", "https://m.calvevia.example/col.jsp?id=161");
                bundle22.putInt("flag", 7);
                MyApplication.openActivity(getActivity(), WebViewActivity.class, bundle22);
                break;
            case R.id.choujiang_mine_bottom:
                MyApplication.openActivity(getActivity(), HelpActivity.class);
                break;
            case R.id.pintuan_mine_bottom:
                MyApplication.openActivity(getActivity(), YSXYActivity.class);
                break;
            case R.id.jixun_mine_bottom:
                Bundle bundle24 = new Bundle();
                bundle24.putString("url", "https://m.calvevia.example/col.jsp?id=200");
                bundle24.putInt("flag", 7);
                MyApplication.openActivity(getActivity(), WebViewActivity.class, bundle24);
                break;
            case R.id.civ_userHead_fragment_mine:
                if (!TextUtils.isEmpty(MyApplication.access_token)) {
                    Bundle bundle3 = new Bundle();
                    // Passes MyApplication.id as "userId". getData sets that value from the
                    // server, so before the first successful reply it holds whatever MyApplication
                    // already had.
                    bundle3.putString("userId", MyApplication.id);
                    MyApplication.openActivity(getActivity(), PersonalLetterActivity.class, bundle3);
                } else {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.tv_userName_fragment_mine:
                // This checks the displayed text, not the token. The text is "登录" only if initView
                // saw no token and getData has not yet replaced it with a non-empty name.
                if (mTvUserName.getText().toString().equals("登录")) {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.ll_allOrder_fragment_mine:
            // All orders and after-sales fall through to the same branch and open MyOrdersActivity
            // at index 0. The four status rows below use indexes 1 to 4, the same order as badges
            // num1 to num4.
            case R.id.shouhou_mine:
                if (!TextUtils.isEmpty(MyApplication.access_token)) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("index", 0);
                    MyApplication.openActivity(getActivity(), MyOrdersActivity.class, bundle1);
                } else {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.daifukuan_mine:
                if (!TextUtils.isEmpty(MyApplication.access_token)) {
                    Bundle bundle4 = new Bundle();
                    bundle4.putInt("index", 1);
                    MyApplication.openActivity(getActivity(), MyOrdersActivity.class, bundle4);
                } else {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.daifahuo_mine:
                if (!TextUtils.isEmpty(MyApplication.access_token)) {
                    Bundle bundle5 = new Bundle();
                    bundle5.putInt("index", 2);
                    MyApplication.openActivity(getActivity(), MyOrdersActivity.class, bundle5);
                } else {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.daishouhuo_mine:
                if (!TextUtils.isEmpty(MyApplication.access_token)) {
                    Bundle bundle6 = new Bundle();
                    bundle6.putInt("index", 3);
                    MyApplication.openActivity(getActivity(), MyOrdersActivity.class, bundle6);
                } else {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.daipingjia_mine:
                if (!TextUtils.isEmpty(MyApplication.access_token)) {
                    Bundle bundle7 = new Bundle();
                    bundle7.putInt("index", 4);
                    MyApplication.openActivity(getActivity(), MyOrdersActivity.class, bundle7);
                } else {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.ll_shoppingCar_fragment_mine:
                if (!TextUtils.isEmpty(MyApplication.access_token)) {
                    MyApplication.openActivity(getActivity(), BookingCarActivity.class);
                } else {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.youhuiquan_mine:
                // Opens without a token check, unlike the order and cart rows.
                MyApplication.openActivity(getActivity(), ShopKCActivity.class);
                break;
            case R.id.banben_mine_bottom:
                MyApplication.openActivity(getActivity(), AboutUsActivity.class);
                break;
            case R.id.ll_takeAddress_fragment_mine:
                if (!TextUtils.isEmpty(MyApplication.access_token)) {
                    Bundle bundle2 = new Bundle();
                    // The address screen gets "flag" as the string "1", while the web rows put
                    // flag in as an int.
                    bundle2.putString("flag", "1");
                    MyApplication.openActivity(getActivity(), MyAddressActivity.class, bundle2);
                } else {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.jifen_mine:
                Bundle bundle211 = new Bundle();
                bundle211.putString("url", "https://new.calvevia.example/Web/class/index.html");
                bundle211.putInt("flag", 7);
                MyApplication.openActivity(getActivity(), WebViewActivity.class, bundle211);
                break;
            case R.id.ll_collect_fragment_mine:
                if (!TextUtils.isEmpty(MyApplication.access_token)) {
                    MyApplication.openActivity(getActivity(), MyCollectActivity.class);
                } else {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.ll_videoRecord_fragment_mine:   //我的课程
                if (!TextUtils.isEmpty(MyApplication.access_token)) {
                    Bundle bunde = new Bundle();
                    // The course list opens with the string extras "laiyuan" and "sort" set to
                    // "0".
                    bunde.putString("laiyuan", "mycurriculun");
                    bunde.putString("sort", "0");
                    MyApplication.openActivity(getActivity(), MyCurriculumListActivity.class, bunde);
                } else {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.ll_customerService_fragment_mine:
                if (!TextUtils.isEmpty(MyApplication.access_token)) {
                    MyApplication.openActivity(getActivity(), DirectMessagesActivity.class);
                } else {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.guanggao_mine:
                // adLinkUrl is filled only by a successful getGuangGao() response, so a tap on the
                // ad does nothing until then. The link goes to the system as an ACTION_VIEW intent,
                // so whichever app handles that URI opens it.
                if (!TextUtils.isEmpty(adLinkUrl)) {
                    Intent intent = new Intent();                  //此处实现跳转的方式
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(adLinkUrl));
                    getActivity().startActivity(intent);

                }
                break;
            case R.id.ll_offlineCache_fragment_mine:
                if (!TextUtils.isEmpty(MyApplication.access_token)) {
                    Bundle bundle3 = new Bundle();
                    // DownloadProgressActivity receives a "className" string extra; the offline
                    // cache row needs a login like the order rows.
                    bundle3.putString("className", "该字段无用");
                    MyApplication.openActivity(getActivity(), DownloadProgressActivity.class, bundle3);
                } else {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.ll_technicalSupport_fragment_mine:
                MyApplication.openActivity(getActivity(), JSSustainActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        // This runs on every return to the tab, so the requests repeat each time. Their replies
        // arrive asynchronously and update the views later.
        super.onResume();
        // Without a token, no requests go out and the sex icon and unread dot are left as they
        // were. Only the cart badge below is still refreshed.
        if (!TextUtils.isEmpty(MyApplication.access_token)) {
            getData();
            getGuangGao();
            getGuangGao2();
//sex
            if (!TextUtils.isEmpty(MyApplication.sex)) {
                if (!MyApplication.sex.equals("1")) {
                    sex_mine.setImageResource(R.mipmap.ic_sex_nv);
                } else {
                    sex_mine.setImageResource(R.mipmap.ic_sex_nan);
                }
            }
            // Reads the total unread count from the JMessage client. For example, 2 unread
            // messages show the dot and 0 hides it.
            int unreadCount = JMessageClient.getAllUnReadMsgCount();
            if (unreadCount>=1){
                sxhongdian.setVisibility(View.VISIBLE);
            }else {
                sxhongdian.setVisibility(View.GONE);
            }
        }
//        购物袋数量
        String cartjson =SharedPreferencesUtil.getSharePreStr(getActivity(),"cartjson");
        if(!TextUtils.isEmpty(cartjson)){
            Gson gson = new Gson();
            List<ShopInfoBean> cartListBean = gson.fromJson(cartjson, new TypeToken<List<ShopInfoBean>>() {}.getType());
            if (cartListBean!=null&&cartListBean.size()>=1) {
                int gwcnum = 0;
                if (cartListBean != null && cartListBean.size() >= 1) {
                    for (int i = 0; i < cartListBean.size(); i++) {
                        gwcnum += cartListBean.get(i).info.num;
                    }
                    if (gwcnum >= 1) {
                        gwc_num.setVisibility(View.VISIBLE);
                        gwc_num.setText(gwcnum + "");
                    } else {
                        gwc_num.setVisibility(View.GONE);
                    }
                } else {
                    gwc_num.setVisibility(View.GONE);
                }
            }else {
                gwc_num.setVisibility(View.GONE);
            }
        }else {
            gwc_num.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches forResult(1) in choice. data is null when the user backs out, and
        // then nothing happens. Only the first selected item is used: its crop output path is
        // decoded to a bitmap for the on-screen preview and also handed to uploaderHeader for
        // upload.
        if (requestCode == 1 && data != null) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            Bitmap bitmap = ImageFileUtil.loadResBitmap(selectList.get(0).getCutPath());
            uploaderHeader(selectList.get(0).getCutPath(), bitmap);
        }
    }

    private void getData() {

        // Posts to the user-info endpoint with the token as a Bearer value in a header. The reply
        // is parsed twice: first as raw JSON to catch the forced-logout status, then with Gson
        // into InfoBean for the profile data.
        OkHttpUtils.post()
                .url("https://new.calvevia.example/index.php/user/get_user_info")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // If "status" is missing, getString throws, the exception is caught,
                            // and parsing falls through to the InfoBean step. Status "-100"
                            // (logged in on another device, per the toast) opens LoginActivity and
                            // returns before any view is touched.
                            if (!TextUtils.isEmpty(jsonObject.getString("status"))){
                                if (jsonObject.getString("status").equals("-100")){
                                    // 被挤下线
                                    ToastUtil.showToast("已在其他设备登录，被迫下线");
                                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            // A ret of "200" means success. id, u_name and u_pic are copied to
                            // MyApplication unconditionally, even when empty. The fields after
                            // them are copied only when non-empty, so an empty value keeps the
                            // previous one. Any exception, such as a missing info object, is
                            // logged and leaves the views as they were.
                            InfoBean infoBean = new Gson().fromJson(response, InfoBean.class);
                            if (infoBean.ret.equals("200")) {
                                MyApplication.id = infoBean.info.id;
                                MyApplication.u_name = infoBean.info.u_name;
                                MyApplication.u_pic = infoBean.info.u_pic;

                                if (!TextUtils.isEmpty(infoBean.info.yu_bao_xiao_url)){
                                    // url is overwritten only by a non-empty yu_bao_xiao_url, so
                                    // an empty reply keeps the previous link.
                                    url = infoBean.info.yu_bao_xiao_url;
                                }
                                if (!TextUtils.isEmpty(infoBean.info.u_name)) {
                                    mTvUserName.setText(infoBean.info.u_name);
                                }
                                if (!TextUtils.isEmpty(infoBean.info.u_pic)) {
                                    ImageLoader.getInstance().displayImage(infoBean.info.u_pic, mCivUserHead);
                                }
                                if (!TextUtils.isEmpty(infoBean.info.yu_bao_xiao)) {
                                    mTvCollege.setText(infoBean.info.yu_bao_xiao);
                                }

                                if(!TextUtils.isEmpty(infoBean.info.phnoe)){
                                    MyApplication.phnoe = infoBean.info.phnoe;
                                }
                                if(!TextUtils.isEmpty(infoBean.info.yu_bao_time)){
                                    MyApplication.yu_bao_time = infoBean.info.yu_bao_time;
                                }
                                if (!TextUtils.isEmpty(infoBean.info.sex)){
                                    MyApplication.sex = infoBean.info.sex;
                                }
                                // Each badge shows its count when it is at least 1. For example,
                                // num1 = 3 shows "3" on the pending-payment badge, and 0 hides it.
                                // When order_num is null, all four badges keep their previous
                                // state.
                                if (infoBean.info.order_num != null) {
                                    if (infoBean.info.order_num.num1 >= 1) {
                                        dfk_num.setText(infoBean.info.order_num.num1 + "");
                                        dfk_num.setVisibility(View.VISIBLE);
                                    } else {
                                        dfk_num.setVisibility(View.GONE);
                                    }
                                    if (infoBean.info.order_num.num2 >= 1) {
                                        dfh_num.setText(infoBean.info.order_num.num2 + "");
                                        dfh_num.setVisibility(View.VISIBLE);
                                    } else {
                                        dfh_num.setVisibility(View.GONE);
                                    }
                                    if (infoBean.info.order_num.num3 >= 1) {
                                        dsh_num.setText(infoBean.info.order_num.num3 + "");
                                        dsh_num.setVisibility(View.VISIBLE);
                                    } else {
                                        dsh_num.setVisibility(View.GONE);
                                    }
                                    if (infoBean.info.order_num.num4 >= 1) {
                                        dpj_num.setText(infoBean.info.order_num.num4 + "");
                                        dpj_num.setVisibility(View.VISIBLE);
                                    } else {
                                        dpj_num.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows a progress dialog, turns the cropped image path into a File, and posts it as the
     * multipart field "pic" with the Bearer header. On ret "200", the bitmap already decoded in
     * onActivityResult is shown at once instead of reloading from the network. The returned
     * info.src is saved to both shared preferences "u_pic" and MyApplication.u_pic. Any other ret
     * shows the server's "msg" as a toast.
     */
    private void uploaderHeader(String path, Bitmap bitmap) {
        ProgressDialogs.showProgressDialog(getActivity());
        File file = ImageFileUtil.saveFilePath(path);     //将选择的图片path 保存为文件
        OkHttpUtils.post()                     //上传图片请求格式
                .url("https://new.calvevia.example/index.php/user/edit_pic")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addFile("pic", file.getName(), file)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // Logs the whole upload reply at error level under a fixed tag.
                        Log.e("上传头像。。。", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("ret").equals("200")) {
                                //头像上传成功
                                mCivUserHead.setImageBitmap(bitmap);     //本地显示头像
                                JSONObject info = jsonObject.getJSONObject("info");
                                SharedPreferencesUtil.putSharePre(getActivity(), "u_pic", info.getString("src"));
                                MyApplication.u_pic = info.getString("src");
                            } else {
                                ToastUtil.showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    /**
     * 获取读写内存权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. If it is granted, the picker opens in
        // single-select mode with cropping on; otherwise a dialog explains that storage read and
        // write permission is needed.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            choice(1, true);
        } else {
            PermissionsDialog.dialog(getActivity(), "需要读写内存权限");
        }
    }

    private void getGuangGao() {
        // Runs on each resume while logged in and asks for image type 6.
        OkHttpUtils.post()
                .url("https://new.calvevia.example/index.php/kechengs/get_back_image")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("type", "6")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Status "1" is success: "res" carries the image in "pic" and its link
                            // in "url". Type 6 fills the ad image and adLinkUrl. Failure text is
                            // read from the "mas" key.
                            if (object.getString("status").equals("1")) {
                                JSONObject jsonObject = object.getJSONObject("res");
                                String pic = jsonObject.getString("pic");
                                adLinkUrl = jsonObject.getString("url");
                                ImageLoader.getInstance().displayImage(pic, guanggao_mine);
                            } else {
                                // On a non-success status, the "mas" text is toasted, so a failing
                                // request shows a toast on every return to the tab.
                                ToastUtil.showToast(object.getString("mas"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    private void getGuangGao2() {
        // Sends the same request as getGuangGao but with type 8. The result goes only into
        // adImage8Url and no view is updated.
        OkHttpUtils.post()
                .url("https://new.calvevia.example/index.php/kechengs/get_back_image")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("type", "8")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Same endpoint and reply shape as getGuangGao() but with type 8; only
                            // "pic" is kept, stored in adImage8Url.
                            if (object.getString("status").equals("1")) {
                                JSONObject jsonObject = object.getJSONObject("res");
                                jsonObject.getString("pic");
                                adImage8Url = jsonObject.getString("pic");
                            } else {
                                ToastUtil.showToast(object.getString("mas"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * maxSelectNum sets the maximum count and picks single mode when it is 1. The result comes
     * back under request code 1, which onActivityResult checks. Cropping starts at a 1:1 ratio but
     * free-style cropping is on, so the cut image need not stay square.
     */
    public void choice(int maxSelectNum, boolean crop) {
        // Opens the gallery for images only, with a camera entry, a 4-column grid, previews,
        // 160x160 thumbnails and a compression threshold of 100. At least one image must be
        // picked.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(maxSelectNum == 1 ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(crop)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(true)
                .minimumCompressSize(100)
                .forResult(1);
    }

    @Override
    public void loadData() {
//sex
        if (!TextUtils.isEmpty(MyApplication.sex)) {
            if (!MyApplication.sex.equals("1")) {
                sex_mine.setImageResource(R.mipmap.ic_sex_nv);
            } else {
                sex_mine.setImageResource(R.mipmap.ic_sex_nan);
            }
        }

        // Uses the same rule as onResume: an unread count of at least 1 shows the red dot,
        // otherwise the dot is hidden.
        int unreadCount = JMessageClient.getAllUnReadMsgCount();
        if (unreadCount>=1){
            sxhongdian.setVisibility(View.VISIBLE);
        }else {
            sxhongdian.setVisibility(View.GONE);
        }
    }
}
