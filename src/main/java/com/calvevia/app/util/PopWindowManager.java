/*
 * Builds the app's popup windows, keeps each one in its own field, and lets a screen close or
 * query all of them at once. Every create method inflates a layout, builds a PopupWindow, stores
 * it in the field for that kind and returns it unshown, so the caller must position and show it.
 * Taps either close the window or go to listeners the caller passes in, and a few handlers call
 * back into JSZuTiSelectActivity or JSBGDaTiActivity. createBGSelectWindow writes answers into the
 * shared questions list and pushes it back to JSBGDaTiActivity, with submitMultipleChoice and
 * setXuanXiang as helpers. dismissAllPop and isShowing read the same fifteen fields, and
 * backgroundAlpha dims the activity window while a popup is up.
 */
package com.calvevia.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.jzvd.CustomJzvd.MyJzvdStd2;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.DaTiListImageAdapter;
import com.calvevia.app.adapter.ViewPagerViewAdapter;
import com.calvevia.app.bean.JSBGDaTiBean;
import com.calvevia.app.bean.JSBGXXBean;
import com.calvevia.app.bean.JSDaTiBean;
import com.calvevia.app.bean.JSTypeListBean;
import com.calvevia.app.bean.LiNianTiBean;
import com.calvevia.app.ui.jingsai.JSBGCardAdapter;
import com.calvevia.app.ui.jingsai.JSBGDaTiActivity;
import com.calvevia.app.ui.jingsai.JSBGPXXZAdapter;
import com.calvevia.app.ui.jingsai.JSBGXZAdapterAdapter;
import com.calvevia.app.ui.jingsai.JSLXCardAdapter;
import com.calvevia.app.ui.jingsai.JSZTLAdapter;
import com.calvevia.app.ui.jingsai.JSZuTiSelectActivity;
import com.calvevia.app.view.CircleImageView;
import com.calvevia.app.view.HeightViewPager;
import com.calvevia.app.view.JSBGPXView;
import com.calvevia.app.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理类
 */
public class PopWindowManager {

    /**
     * 功能：关闭所有已打开的popupwindow
     */
    public void dismissAllPop() {
        // Each field is dismissed and then set to null, so isShowing reports false for it
        // afterwards and the next create call starts from an empty field. All fifteen popup fields
        // are handled here and in isShowing, so a new popup field has to be added to both methods
        // or it will be missed.
        if (dakaWindow != null) {
            dakaWindow.dismiss();
            dakaWindow = null;
        }
        if (againWindow != null) {
            againWindow.dismiss();
            againWindow = null;
        }
        if (jubaoWindow != null) {
            jubaoWindow.dismiss();
            jubaoWindow = null;
        }
        if (paixuWindow != null) {
            paixuWindow.dismiss();
            paixuWindow = null;
        }
        if (shareWindow != null) {
            shareWindow.dismiss();
            shareWindow = null;
        }
        if (ImageWindow != null) {
            ImageWindow.dismiss();
            ImageWindow = null;
        }
        if (faxianWindow != null) {
            faxianWindow.dismiss();
            faxianWindow = null;
        }
        if (listImageWindow != null) {
            listImageWindow.dismiss();
            listImageWindow = null;
        }
        if (shipinWindow != null) {
            shipinWindow.dismiss();
            shipinWindow = null;
        }
        if (BGSelectWindow != null) {
            BGSelectWindow.dismiss();
            BGSelectWindow = null;
        }
        if (deleteWindow != null) {
            deleteWindow.dismiss();
            deleteWindow = null;
        }
        if (JSZTLWindow != null) {
            JSZTLWindow.dismiss();
            JSZTLWindow = null;
        }
        if (JSZTLCardWindow != null) {
            JSZTLCardWindow.dismiss();
            JSZTLCardWindow = null;
        }

        if (JSBGCardWindow != null) {
            JSBGCardWindow.dismiss();
            JSBGCardWindow = null;
        }

        if (JSBGXXWindow != null) {
            JSBGXXWindow.dismiss();
            JSBGXXWindow = null;
        }
    }


    /**
     * 功能：有popupwindow正在显示
     *
     * @return true表示有
     */
    public boolean isShowing() {
        // The fields are checked one at a time, and the method returns at the first window that is
        // showing. A null field counts as not showing, so windows never created, or already
        // cleared by dismissAllPop, are skipped. The order changes only how many checks run, never
        // the result.
        if (null != dakaWindow && dakaWindow.isShowing()) return true;
        if (null != againWindow && againWindow.isShowing()) return true;
        if (null != jubaoWindow && jubaoWindow.isShowing()) return true;
        if (null != paixuWindow && paixuWindow.isShowing()) return true;
        if (null != shareWindow && shareWindow.isShowing()) return true;
        if (null != ImageWindow && ImageWindow.isShowing()) return true;
        if (null != faxianWindow && faxianWindow.isShowing()) return true;
        if (null != listImageWindow && listImageWindow.isShowing()) return true;
        if (null != shipinWindow && shipinWindow.isShowing()) return true;
        if (null != BGSelectWindow && BGSelectWindow.isShowing()) return true;
        if (null != deleteWindow && deleteWindow.isShowing()) return true;
        if (null != JSZTLWindow && JSZTLWindow.isShowing()) return true;
        if (null != JSZTLCardWindow && JSZTLCardWindow.isShowing()) return true;
        if (null != JSBGXXWindow && JSBGXXWindow.isShowing()) return true;
        if (null != JSBGCardWindow && JSBGCardWindow.isShowing()) return true;
        return false;
    }

    /**
     * 分享弹窗
     */
    private PopupWindow shareWindow;

    /**
     * 功能：创建分享弹出框
     *
     * @param activity 本界面的Activity
     */
    @SuppressLint("InflateParams")
    public PopupWindow createShareWindow(Activity activity, PlatformActionListener listener) {
        // Every overload of createShareWindow writes the same shareWindow field. Creating one
        // replaces the reference kept from an earlier call, so dismissAllPop and isShowing then
        // reach only the most recent share window.
        View shareWindowView = LayoutInflater.from(activity).inflate(R.layout.popup_share, null);
        // The window spans the screen width and wraps its content height. The false passed to the
        // constructor is overridden by setFocusable(true) just after, so the window takes key
        // events such as back.
        shareWindow = new PopupWindow(shareWindowView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        shareWindow.setFocusable(true);// 取得焦点
        shareWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        shareWindow.setAnimationStyle(R.style.AnimationBottomFade200);//动画

        // The view ids come from popup_share. Listeners are attached to four platform rows and to
        // the cancel text.
        LinearLayout weixin = shareWindowView.findViewById(R.id.weixin);
        LinearLayout pengyouquan = shareWindowView.findViewById(R.id.pengyouquan);
        LinearLayout qq = shareWindowView.findViewById(R.id.qq);
        LinearLayout qqzong = shareWindowView.findViewById(R.id.qqzong);
        LinearLayout weibo = shareWindowView.findViewById(R.id.weibo);
        TextView qx = shareWindowView.findViewById(R.id.quxiao);

        // The lambda reads the shareWindow field when clicked rather than a local copy, so it
        // dismisses whichever share window was created last. After dismissAllPop has cleared the
        // field, the field is null.
        qx.setOnClickListener(v -> shareWindow.dismiss());

        // Each platform tap builds a new OnekeyShare, so settings made for one platform never
        // carry into another, and setPlatform fixes it to a single platform. Title and text are
        // read from the static MyApplication.shareTitle and shareText at tap time, not when the
        // window is built. A platform tap leaves this window open, and only cancel or the caller
        // closes it.
        weixin.setOnClickListener(view -> {
            OnekeyShare oks = new OnekeyShare();
            oks.setPlatform(Wechat.NAME);
            oks.setCallback(listener);
            oks.disableSSOWhenAuthorize();
            oks.setTitle(MyApplication.shareTitle);
            oks.setTitleUrl("https://app.medstudy.example/Web/public/index.html");
            oks.setText(MyApplication.shareText);
            // The image is expected as shared_logo.jpg in the root of external storage. The path
            // is only built here and the file is neither created nor checked, so it must already
            // exist before a share can carry it.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shared_logo.jpg";
            oks.setImagePath(path);
            oks.setUrl("https://app.medstudy.example/Web/public/index.html");
            oks.setComment("经过持续不断的更新，杏林通在您的陪伴下逐渐完善，功能也逐渐丰富起来");
            oks.setSite("ShareSDK");
            oks.setSiteUrl("https://app.medstudy.example/Web/public/index.html");
            // 启动分享GUI
            oks.show(activity);
        });
        // Same content as the first row, sent with the WechatMoments platform name.
        pengyouquan.setOnClickListener(view -> {
            OnekeyShare oks = new OnekeyShare();
            oks.setPlatform(WechatMoments.NAME);
            oks.setCallback(listener);
            oks.disableSSOWhenAuthorize();
            oks.setTitle(MyApplication.shareTitle);
            oks.setTitleUrl("https://app.medstudy.example/Web/public/index.html");
            oks.setText(MyApplication.shareText);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shared_logo.jpg";
            oks.setImagePath(path);
            oks.setUrl("https://app.medstudy.example/Web/public/index.html");
            oks.setComment("经过持续不断的更新，杏林通在您的陪伴下逐渐完善，功能也逐渐丰富起来");
            oks.setSite("ShareSDK");
            oks.setSiteUrl("https://app.medstudy.example/Web/public/index.html");
            // 启动分享GUI
            oks.show(activity);
        });
        // Same content again, sent with the QQ platform name.
        qq.setOnClickListener(view -> {
            OnekeyShare oks = new OnekeyShare();
            oks.setPlatform(QQ.NAME);
            oks.setCallback(listener);
            oks.disableSSOWhenAuthorize();
            oks.setTitle(MyApplication.shareTitle);
            oks.setTitleUrl("https://app.medstudy.example/Web/public/index.html");
            oks.setText(MyApplication.shareText);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shared_logo.jpg";
            oks.setImagePath(path);
            oks.setUrl("https://app.medstudy.example/Web/public/index.html");
            oks.setComment("经过持续不断的更新，杏林通在您的陪伴下逐渐完善，功能也逐渐丰富起来");
            oks.setSite("ShareSDK");
            oks.setSiteUrl("https://app.medstudy.example/Web/public/index.html");
            // 启动分享GUI
            oks.show(activity);
        });
        // Same content again, sent with the QZone platform name.
        qqzong.setOnClickListener(view -> {
            OnekeyShare oks = new OnekeyShare();
            oks.setPlatform(QZone.NAME);
            oks.setCallback(listener);
            oks.disableSSOWhenAuthorize();
            oks.setTitle(MyApplication.shareTitle);
            oks.setTitleUrl("https://app.medstudy.example/Web/public/index.html");
            oks.setText(MyApplication.shareText);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shared_logo.jpg";
            oks.setImagePath(path);
            oks.setUrl("https://app.medstudy.example/Web/public/index.html");
            oks.setComment("经过持续不断的更新，杏林通在您的陪伴下逐渐完善，功能也逐渐丰富起来");
            oks.setSite("ShareSDK");
            oks.setSiteUrl("https://app.medstudy.example/Web/public/index.html");
            // 启动分享GUI
            oks.show(activity);
        });
        // Returned unshown: the caller chooses where to show it and may dim the screen with
        // backgroundAlpha.
        return shareWindow;
    }


    /**
     * 功能：创建分享弹出框
     *
     * @param activity 本界面的Activity
     */
    @SuppressLint("InflateParams")
    public PopupWindow createShareWindow(Activity activity, String url, String titler, String text, PlatformActionListener listener) {
        View shareWindowView = LayoutInflater.from(activity).inflate(R.layout.popup_share, null);
        shareWindow = new PopupWindow(shareWindowView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        shareWindow.setFocusable(true);// 取得焦点
        shareWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        shareWindow.setAnimationStyle(R.style.AnimationBottomFade200);//动画

        LinearLayout weixin = shareWindowView.findViewById(R.id.weixin);
        LinearLayout pengyouquan = shareWindowView.findViewById(R.id.pengyouquan);
        LinearLayout qq = shareWindowView.findViewById(R.id.qq);
        LinearLayout qqzong = shareWindowView.findViewById(R.id.qqzong);
        LinearLayout weibo = shareWindowView.findViewById(R.id.weibo);
        TextView qx = shareWindowView.findViewById(R.id.quxiao);

        qx.setOnClickListener(v -> shareWindow.dismiss());

        // titler is used as both the title and the comment, and url as both the link and the site
        // link. The title link stays on the fixed home page used by the first overload. The three
        // strings are captured when the window is built, so the caller cannot change what a later
        // tap sends.
        weixin.setOnClickListener(view -> {
            OnekeyShare oks = new OnekeyShare();
            oks.setPlatform(Wechat.NAME);
            oks.setCallback(listener);
            oks.disableSSOWhenAuthorize();
            oks.setTitle(titler);
            oks.setTitleUrl("https://app.medstudy.example/Web/public/index.html");
            oks.setText(text);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shared_logo.jpg";
            oks.setImagePath(path);
            oks.setUrl(url);
            oks.setComment(titler);
            oks.setSite("ShareSDK");
            oks.setSiteUrl(url);
            // 启动分享GUI
            oks.show(activity);
        });
        // Same caller-given content as the first row, sent with the WechatMoments platform name.
        pengyouquan.setOnClickListener(view -> {
            OnekeyShare oks = new OnekeyShare();
            oks.setPlatform(WechatMoments.NAME);
            oks.setCallback(listener);
            oks.disableSSOWhenAuthorize();
            oks.setTitle(titler);
            oks.setTitleUrl("https://app.medstudy.example/Web/public/index.html");
            oks.setText(text);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shared_logo.jpg";
            oks.setImagePath(path);
            oks.setUrl(url);
            oks.setComment(titler);
            oks.setSite("ShareSDK");
            oks.setSiteUrl(url);
            // 启动分享GUI
            oks.show(activity);
        });
        // Same caller-given content, sent with the QQ platform name.
        qq.setOnClickListener(view -> {
            OnekeyShare oks = new OnekeyShare();
            oks.setPlatform(QQ.NAME);
            oks.setCallback(listener);
            oks.disableSSOWhenAuthorize();
            oks.setTitle(titler);
            oks.setTitleUrl("https://app.medstudy.example/Web/public/index.html");
            oks.setText(text);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shared_logo.jpg";
            oks.setImagePath(path);
            oks.setUrl(url);
            oks.setComment(titler);
            oks.setSite("ShareSDK");
            oks.setSiteUrl(url);
            // 启动分享GUI
            oks.show(activity);
        });
        // Same caller-given content, sent with the QZone platform name.
        qqzong.setOnClickListener(view -> {
            OnekeyShare oks = new OnekeyShare();
            oks.setPlatform(QZone.NAME);
            oks.setCallback(listener);
            oks.disableSSOWhenAuthorize();
            oks.setTitle(titler);
            oks.setTitleUrl("https://app.medstudy.example/Web/public/index.html");
            oks.setText(text);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shared_logo.jpg";
            oks.setImagePath(path);
            oks.setUrl(url);
            oks.setComment(titler);
            oks.setSite("ShareSDK");
            oks.setSiteUrl(url);
            // 启动分享GUI
            oks.show(activity);
        });
        return shareWindow;
    }

    /**
     * 功能：创建分享弹出框，imgUrl不为空时分享本地图片文件
     *
     * @param activity 本界面的Activity
     */
    @SuppressLint("InflateParams")
    public PopupWindow createShareWindow(Activity activity, File file, String imgUrl, PlatformActionListener listener) {
        View shareWindowView = LayoutInflater.from(activity).inflate(R.layout.popup_share, null);
        shareWindow = new PopupWindow(shareWindowView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        shareWindow.setFocusable(true);// 取得焦点
        shareWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        shareWindow.setAnimationStyle(R.style.AnimationBottomFade200);//动画

        LinearLayout weixin = shareWindowView.findViewById(R.id.weixin);
        LinearLayout pengyouquan = shareWindowView.findViewById(R.id.pengyouquan);
        LinearLayout qq = shareWindowView.findViewById(R.id.qq);
        LinearLayout qqzong = shareWindowView.findViewById(R.id.qqzong);
        LinearLayout weibo = shareWindowView.findViewById(R.id.weibo);
        TextView qx = shareWindowView.findViewById(R.id.quxiao);

        qx.setOnClickListener(v -> shareWindow.dismiss());

        // imgUrl is only tested for emptiness, and its text is never shared. When it is non-empty,
        // the share carries only file's path as the image plus the site name and link, with no
        // title, text or link, so file must not be null then. When imgUrl is null or empty, file
        // is not used and the share matches the first overload.
        weixin.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(imgUrl)) {
                OnekeyShare oks = new OnekeyShare();
                oks.setPlatform(Wechat.NAME);
                oks.setCallback(listener);
                oks.disableSSOWhenAuthorize();
                oks.setImagePath(file.getPath());
                oks.setSite("ShareSDK");
                oks.setSiteUrl("https://app.medstudy.example/Web/public/index.html");
                // 启动分享GUI
                oks.show(activity);
            } else {
                OnekeyShare oks = new OnekeyShare();
                oks.setPlatform(Wechat.NAME);
                oks.setCallback(listener);
                oks.disableSSOWhenAuthorize();
                oks.setTitle(MyApplication.shareTitle);
                oks.setTitleUrl("https://app.medstudy.example/Web/public/index.html");
                oks.setText(MyApplication.shareText);
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shared_logo.jpg";
                oks.setImagePath(path);
                oks.setUrl("https://app.medstudy.example/Web/public/index.html");
                oks.setComment("经过持续不断的更新，杏林通在您的陪伴下逐渐完善，功能也逐渐丰富起来");
                oks.setSite("ShareSDK");
                oks.setSiteUrl("https://app.medstudy.example/Web/public/index.html");
                // 启动分享GUI
                oks.show(activity);
            }
        });
        // Same two branches as the first row, with the WechatMoments platform name.
        pengyouquan.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(imgUrl)) {
                OnekeyShare oks = new OnekeyShare();
                oks.setPlatform(WechatMoments.NAME);
                oks.setCallback(listener);
                oks.disableSSOWhenAuthorize();
                oks.setImagePath(file.getPath());
                oks.setSite("ShareSDK");
                oks.setSiteUrl("https://app.medstudy.example/Web/public/index.html");
                // 启动分享GUI
                oks.show(activity);
            } else {
                OnekeyShare oks = new OnekeyShare();
                oks.setPlatform(WechatMoments.NAME);
                oks.setCallback(listener);
                oks.disableSSOWhenAuthorize();
                oks.setTitle(MyApplication.shareTitle);
                oks.setTitleUrl("https://app.medstudy.example/Web/public/index.html");
                oks.setText(MyApplication.shareText);
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shared_logo.jpg";
                oks.setImagePath(path);
                oks.setUrl("https://app.medstudy.example/Web/public/index.html");
                oks.setComment("经过持续不断的更新，杏林通在您的陪伴下逐渐完善，功能也逐渐丰富起来");
                oks.setSite("ShareSDK");
                oks.setSiteUrl("https://app.medstudy.example/Web/public/index.html");
                // 启动分享GUI
                oks.show(activity);
            }
        });
        // Same two branches, with the QQ platform name.
        qq.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(imgUrl)) {
                OnekeyShare oks = new OnekeyShare();
                oks.setPlatform(QQ.NAME);
                oks.setCallback(listener);
                oks.disableSSOWhenAuthorize();
                oks.setImagePath(file.getPath());
                oks.setSite("ShareSDK");
                oks.setSiteUrl("https://app.medstudy.example/Web/public/index.html");
                // 启动分享GUI
                oks.show(activity);
            } else {
                OnekeyShare oks = new OnekeyShare();
                oks.setPlatform(QQ.NAME);
                oks.setCallback(listener);
                oks.disableSSOWhenAuthorize();
                oks.setTitle(MyApplication.shareTitle);
                oks.setTitleUrl("https://app.medstudy.example/Web/public/index.html");
                oks.setText(MyApplication.shareText);
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shared_logo.jpg";
                oks.setImagePath(path);
                oks.setUrl("https://app.medstudy.example/Web/public/index.html");
                oks.setComment("经过持续不断的更新，杏林通在您的陪伴下逐渐完善，功能也逐渐丰富起来");
                oks.setSite("ShareSDK");
                oks.setSiteUrl("https://app.medstudy.example/Web/public/index.html");
                // 启动分享GUI
                oks.show(activity);
            }
        });
        // Same two branches, with the QZone platform name.
        qqzong.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(imgUrl)) {
                OnekeyShare oks = new OnekeyShare();
                oks.setPlatform(QZone.NAME);
                oks.setCallback(listener);
                oks.disableSSOWhenAuthorize();
                oks.setImagePath(file.getPath());
                oks.setSite("ShareSDK");
                oks.setSiteUrl("https://app.medstudy.example/Web/public/index.html");
                // 启动分享GUI
                oks.show(activity);
            } else {
                OnekeyShare oks = new OnekeyShare();
                oks.setPlatform(QZone.NAME);
                oks.setCallback(listener);
                oks.disableSSOWhenAuthorize();
                oks.setTitle(MyApplication.shareTitle);
                oks.setTitleUrl("https://app.medstudy.example/Web/public/index.html");
                oks.setText(MyApplication.shareText);
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shared_logo.jpg";
                oks.setImagePath(path);
                oks.setUrl("https://app.medstudy.example/Web/public/index.html");
                oks.setComment("经过持续不断的更新，杏林通在您的陪伴下逐渐完善，功能也逐渐丰富起来");
                oks.setSite("ShareSDK");
                oks.setSiteUrl("https://app.medstudy.example/Web/public/index.html");
                // 启动分享GUI
                oks.show(activity);
            }
        });
        return shareWindow;
    }


    /**
     * 考试结果分享弹窗
     */
    @SuppressLint("InflateParams")
    private PopupWindow dakaWindow;

    /**
     * Cancel does not dismiss by itself, so onCancel has to. The window fills the screen and shows
     * bitmap as given.
     */
    public PopupWindow createkaoShiWindow(Activity activity, Bitmap bitmap, View.OnClickListener onWeixin, View.OnClickListener onMoments, View.OnClickListener onQQ, View.OnClickListener onQZone, View.OnClickListener onCancel) {
        // This writes dakaWindow, the field dismissAllPop and isShowing use for this popup. Unlike
        // the share windows, it fills the screen in both directions.
        View dakaWindowView = LayoutInflater.from(activity).inflate(R.layout.popup_exam_result_share, null);
        dakaWindow = new PopupWindow(dakaWindowView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        dakaWindow.setFocusable(true);// 取得焦点
        dakaWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        dakaWindow.setAnimationStyle(R.style.AnimationBottomFade200);//动画

        // The bitmap is set directly on the image view. No copy or recycling is done here, so the
        // caller keeps ownership of it.
        ImageView img = dakaWindowView.findViewById(R.id.img);
        img.setImageBitmap(bitmap);
        LinearLayout weixin = dakaWindowView.findViewById(R.id.weixin);
        LinearLayout pengyouquan = dakaWindowView.findViewById(R.id.pengyouquan);
        LinearLayout qq = dakaWindowView.findViewById(R.id.qq);
        LinearLayout qqzong = dakaWindowView.findViewById(R.id.qqzong);
        TextView qx = dakaWindowView.findViewById(R.id.quxiao);

        // All five taps go straight to the caller's listeners. Unlike createShareWindow, this
        // window builds no share request itself, so the listeners decide what each platform
        // receives.
        qx.setOnClickListener(onCancel);

        weixin.setOnClickListener(onWeixin);
        pengyouquan.setOnClickListener(onMoments);
        qq.setOnClickListener(onQQ);
        qqzong.setOnClickListener(onQZone);
        return dakaWindow;
    }


    private PopupWindow shipinWindow;

    public PopupWindow createShiPinWindow(Activity activity, String url) {
        // Inflates popup_shipin and hands url to the player found there. The window spans the
        // width, wraps its height, and closes when img is tapped.
        View shipinWindowView = LayoutInflater.from(activity).inflate(R.layout.popup_shipin, null);
        shipinWindow = new PopupWindow(shipinWindowView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        shipinWindow.setFocusable(true);// 取得焦点
        shipinWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        shipinWindow.setAnimationStyle(R.style.AnimationBottomFade200);//动画
        MyJzvdStd2 player = shipinWindowView.findViewById(R.id.player);
        CircleImageView img = shipinWindowView.findViewById(R.id.img);
        // setUp receives url and an empty title. Nothing in this method starts playback.
        player.setUp(url, "", 0);
        img.setOnClickListener(view -> shipinWindow.dismiss());
        return shipinWindow;
    }


    /**
     * 图片预览弹窗
     */
    @SuppressLint("InflateParams")
    private PopupWindow ImageWindow;

    public PopupWindow createImageWindow(Activity activity, ArrayList<String> urls) {
        View imageWindowView = LayoutInflater.from(activity).inflate(R.layout.popup_image, null);
        // The preview fills the screen, with one ViewPager page per url and a counter text above
        // it.
        ImageWindow = new PopupWindow(imageWindowView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        ImageWindow.setFocusable(true);// 取得焦点
        ImageWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        ImageWindow.setAnimationStyle(R.style.AnimationBottomFade200);//动画
        ViewPager viewpager = imageWindowView.findViewById(R.id.viewpager);
        TextView number = imageWindowView.findViewById(R.id.number);
        RelativeLayout rl = imageWindowView.findViewById(R.id.rl);
        // The root layout rl is the close target for the whole preview.
        rl.setOnClickListener(view -> {
            ImageWindow.dismiss();
        });
        ArrayList<View> viewList = new ArrayList<>();
        // Pages follow the list order. Each page inflates bitmap_item, and ImageLoader fills its
        // image view asynchronously, so a page can appear empty until its image has loaded.
        for (int i = 0; i < urls.size(); i++) {
            View viewCommon = LayoutInflater.from(activity).inflate(R.layout.bitmap_item, null);
            ImageView img = viewCommon.findViewById(R.id.img);
            ImageLoader.getInstance().displayImage(urls.get(i), img);
            viewList.add(viewCommon);
        }
        // The counter is 1-based. With three urls it starts at 1/3, and selecting page index 2
        // shows 3/3. With an empty list it reads 1/0 and the pager has no pages.
        number.setText("1/" + urls.size());
        ViewPagerViewAdapter adapter = new ViewPagerViewAdapter(viewList);
        viewpager.setAdapter(adapter);
        // The offscreen limit equals the page count, so once created every page stays attached and
        // swiping back does not reload its image. Memory use grows with the number of urls.
        viewpager.setOffscreenPageLimit(adapter.getCount());
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is 0-based, hence the +1. urls.size() is read on every page change, so
                // the list should stay unchanged while the preview is shown.
                number.setText((position + 1) + "/" + urls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return ImageWindow;
    }


    /**
     * 图片列表弹窗
     */
    @SuppressLint("InflateParams")
    private PopupWindow listImageWindow;

    public PopupWindow createListImageWindow(Activity activity, List<LiNianTiBean.TiBean> tiBeans, AdapterView.OnItemClickListener onItemClickListener) {
        View listImageWindowView = LayoutInflater.from(activity).inflate(R.layout.popup_list_image, null);
        // The panel wraps its width and fills the height, and DaTiListImageAdapter draws one row
        // per entry of tiBeans.
        listImageWindow = new PopupWindow(listImageWindowView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        listImageWindow.setFocusable(true);// 取得焦点
        listImageWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        listImageWindow.setAnimationStyle(R.style.AnimationBottomFade200);//动画
        ListView listview = listImageWindowView.findViewById(R.id.listview);
        TextView xx = listImageWindowView.findViewById(R.id.xx);

        DaTiListImageAdapter adapter = new DaTiListImageAdapter(activity, tiBeans);
        listview.setAdapter(adapter);
        // Row taps go to the caller's listener and leave the window open. Only the xx text closes
        // it.
        listview.setOnItemClickListener(onItemClickListener);
        xx.setOnClickListener(view -> {
            listImageWindow.dismiss();
        });
        return listImageWindow;
    }


    /**
     * 发现弹窗
     */
    private PopupWindow faxianWindow;

    /**
     * 功能：创建发现弹窗
     *
     * @param activity 本界面的Activity
     */
    @SuppressLint("InflateParams")
    public PopupWindow createfaXianWindow(Activity activity, String kind, View.OnClickListener one, View.OnClickListener two, View.OnClickListener three) {
        // kind must not be null. "msxk" selects the first label set, and any other value gets the
        // second. The three row listeners keep their order regardless of labels.
        View faxianWindowView = LayoutInflater.from(activity).inflate(R.layout.popup_faxian, null);
        // Both dimensions wrap content, so the window is only as large as its three rows, and the
        // caller picks where it appears when showing it.
        faxianWindow = new PopupWindow(faxianWindowView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        faxianWindow.setFocusable(true);// 取得焦点
        faxianWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        faxianWindow.setAnimationStyle(R.style.AnimationBottomFade200);//动画

        RelativeLayout rl1 = faxianWindowView.findViewById(R.id.rl1);
        RelativeLayout rl2 = faxianWindowView.findViewById(R.id.rl2);
        RelativeLayout rl3 = faxianWindowView.findViewById(R.id.rl3);
        TextView tv1 = faxianWindowView.findViewById(R.id.tv1);
        TextView tv2 = faxianWindowView.findViewById(R.id.tv2);
        TextView tv3 = faxianWindowView.findViewById(R.id.tv3);
        // None of the three row taps closes the window, so each listener has to dismiss it if that
        // is wanted.
        rl1.setOnClickListener(one);
        rl2.setOnClickListener(two);
        rl3.setOnClickListener(three);
        if (kind.equals("msxk")) {
            tv1.setText("名师课程");
            tv2.setText("相关书籍");
            tv3.setText("人物介绍");
        } else {
            tv1.setText("马上预定");
            tv2.setText("在线咨询");
            tv3.setText("面授介绍");
        }
        return faxianWindow;
    }


    /**
     * 再考一次
     */
    private PopupWindow againWindow;

    /**
     * 功能：创建再考一次弹窗
     *
     * @param activity 本界面的Activity
     */
    @SuppressLint("InflateParams")
    public PopupWindow creatAgainWindow(Activity activity, View.OnClickListener one) {
        View againView = LayoutInflater.from(activity).inflate(R.layout.popup_again, null);
        // Both dimensions wrap content, so the confirm box is only as large as its two choices.
        againWindow = new PopupWindow(againView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        againWindow.setFocusable(true);// 取得焦点
        againWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        againWindow.setAnimationStyle(R.style.AnimationBottomFade200);//动画
        TextView quxiao = againView.findViewById(R.id.again_no);
        TextView queding = againView.findViewById(R.id.again_yes);
        // Only the cancel text at again_no closes the window by itself. The confirm tap at
        // again_yes goes to one, which must dismiss the window if it should close.
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                againWindow.dismiss();
            }
        });
        queding.setOnClickListener(one);
        return againWindow;
    }

    /**
     * 举报
     */
    private PopupWindow jubaoWindow;

    /**
     * 功能：创建举报弹窗
     *
     * @param activity 本界面的Activity
     */
    @SuppressLint("InflateParams")
    public PopupWindow creatJuBaoWindow(Activity activity, String secondLabel, String thirdLabel, View.OnClickListener one, View.OnClickListener two, View.OnClickListener three, View.OnClickListener four) {
        // secondLabel and thirdLabel are the texts of tv2 and tv3. All four taps go to the caller,
        // and none of them dismisses the window.
        View jubaoView = LayoutInflater.from(activity).inflate(R.layout.popup_jubao, null);
        jubaoWindow = new PopupWindow(jubaoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        jubaoWindow.setFocusable(true);// 取得焦点
        jubaoWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        jubaoWindow.setAnimationStyle(R.style.AnimationBottomFade200);//动画
        // tv1 and tv4 keep the texts from popup_jubao, and only tv2 and tv3 are relabelled with
        // the caller's strings.
        TextView tv1 = jubaoView.findViewById(R.id.tv1);
        TextView tv2 = jubaoView.findViewById(R.id.tv2);
        TextView tv3 = jubaoView.findViewById(R.id.tv3);
        TextView tv4 = jubaoView.findViewById(R.id.tv4);
        tv2.setText(secondLabel);
        tv3.setText(thirdLabel);
        tv1.setOnClickListener(one);
        tv2.setOnClickListener(two);
        tv3.setOnClickListener(three);
        tv4.setOnClickListener(four);
        return jubaoWindow;
    }

    public PopupWindow creatJuBaoWindow2(Activity activity, View.OnClickListener one, View.OnClickListener three) {
        // Uses the same jubaoWindow field and layout as creatJuBaoWindow, so whichever of the two
        // ran last is the one dismissAllPop and isShowing see.
        View jubaoView = LayoutInflater.from(activity).inflate(R.layout.popup_jubao, null);
        jubaoWindow = new PopupWindow(jubaoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        jubaoWindow.setFocusable(true);// 取得焦点
        jubaoWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        jubaoWindow.setAnimationStyle(R.style.AnimationBottomFade200);//动画
        TextView tv1 = jubaoView.findViewById(R.id.tv1);
        TextView tv2 = jubaoView.findViewById(R.id.tv2);
        // tv2 and tv4 are set to GONE, so they take no space and get no listener. tv1 and tv3 keep
        // their layout texts.
        tv2.setVisibility(View.GONE);
        TextView tv3 = jubaoView.findViewById(R.id.tv3);
        TextView tv4 = jubaoView.findViewById(R.id.tv4);
        tv4.setVisibility(View.GONE);
        // As in creatJuBaoWindow, neither tap closes the window, so the caller's listeners must
        // dismiss it.
        tv1.setOnClickListener(one);
        tv3.setOnClickListener(three);
        return jubaoWindow;
    }

    /**
     * 排序
     */
    private PopupWindow paixuWindow;

    /**
     * 功能：创建排序弹窗
     *
     * @param activity 本界面的Activity
     */
    @SuppressLint("InflateParams")
    public PopupWindow creatPaiXuWindow(Activity activity, String currentSort, View.OnClickListener one, View.OnClickListener two) {
        // currentSort must not be null. "按热度" highlights redu, and any other value highlights
        // daoxu.
        View paixuView = LayoutInflater.from(activity).inflate(R.layout.popup_paixu, null);
        paixuWindow = new PopupWindow(paixuView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        paixuWindow.setFocusable(true);// 取得焦点
        paixuWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        paixuWindow.setAnimationStyle(R.style.AnimationBottomFade200);//动画
        TextView daoxu = paixuView.findViewById(R.id.daoxu);
        TextView redu = paixuView.findViewById(R.id.redu);
        if (currentSort.equals("按热度")) {
            // The colors are set once when the window is built. Taps on daoxu and redu do not
            // change them, so the highlight shows currentSort as it was at creation.
            daoxu.setTextColor(activity.getResources().getColor(R.color.colors_8E8E8E));
            redu.setTextColor(activity.getResources().getColor(R.color.colors_58A6DB));
        } else {
            daoxu.setTextColor(activity.getResources().getColor(R.color.colors_58A6DB));
            redu.setTextColor(activity.getResources().getColor(R.color.colors_8E8E8E));
        }

        daoxu.setOnClickListener(one);
        redu.setOnClickListener(two);
        return paixuWindow;
    }

    /**
     * 竞赛卡片信息
     */
    private PopupWindow JSZTLCardWindow;
    @SuppressLint("InflateParams")
    public PopupWindow createJSZTLCardWindow(Activity activity, List<JSDaTiBean.ResBean> resBeans, AdapterView.OnItemClickListener one) {
        View PopupView = LayoutInflater.from(activity).inflate(R.layout.popup_js_ztl_card, null);
        // A full-screen grid of cards built by JSLXCardAdapter from resBeans, with image_back as
        // the close button.
        JSZTLCardWindow = new PopupWindow(PopupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        JSZTLCardWindow.setFocusable(true);// 取得焦点
        JSZTLCardWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        JSZTLCardWindow.setAnimationStyle(R.style.AnimationBottomFade200);//动画
        PopupView.findViewById(R.id.image_back).setOnClickListener(view -> JSZTLCardWindow.dismiss());
        GridView listview = PopupView.findViewById(R.id.listview);

        JSLXCardAdapter adapter = new JSLXCardAdapter(activity,resBeans);
        listview.setAdapter(adapter);
        // Grid taps go to one and leave the window open.
        listview.setOnItemClickListener(one);
        return JSZTLCardWindow;
    }
    private PopupWindow JSZTLWindow;

    /**
     * 组题年份或数量选择弹窗
     *
     * @param activity 本界面的Activity
     * @param type     true选择年份，false选择数量
     */
    @SuppressLint("InflateParams")
    public PopupWindow createJSZTLWindow(Activity activity, int select, boolean type, List<JSTypeListBean.NumBean> list) {
        View PopupView = LayoutInflater.from(activity).inflate(R.layout.popup_js_ztl, null);
        JSZTLWindow = new PopupWindow(PopupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        JSZTLWindow.setFocusable(true);// 取得焦点
        JSZTLWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        JSZTLWindow.setAnimationStyle(R.style.AnimationBottomFade200);//动画

        TextView titler = PopupView.findViewById(R.id.titler);
        ListView listview = PopupView.findViewById(R.id.listview);
        TextView go = PopupView.findViewById(R.id.go);
        // type only picks the title here, but it is also passed to JSZTLAdapter and back to setUi,
        // so the adapter and the activity must agree on what true means.
        if (type) {
            titler.setText("请选择您的组题年份");
        } else {
            titler.setText("请选择您的组题数量");
        }
        // selected[0] holds the highlighted row and starts at select. select must index list,
        // because go reads list.get(selected[0]) even when no row was tapped.
        int[] selected = {select};
        JSZTLAdapter adapter = new JSZTLAdapter(activity, list, select, type);
        listview.setAdapter(adapter);
        // A tap only moves the highlight: setIndex followed by notifyDataSetChanged redraws the
        // rows. Nothing reaches the activity until go is pressed.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selected[0] = i;
                adapter.setIndex(i);
                adapter.notifyDataSetChanged();
            }
        });
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast ties this window to JSZuTiSelectActivity, and any other activity throws
                // ClassCastException here. Example: select is 2, the user taps row 0 and then go,
                // so setUi receives type, list.get(0) and 0, and the window closes.
                JSZuTiSelectActivity activity1 = (JSZuTiSelectActivity) activity;
                activity1.setUi(type, list.get(selected[0]), selected[0]);
                JSZTLWindow.dismiss();
            }
        });
        return JSZTLWindow;
    }
    private PopupWindow JSBGXXWindow;

    @SuppressLint("InflateParams")
    public PopupWindow createJSBGXXWindow(Activity activity, int select, boolean type, List<JSTypeListBean.NumBean> list) {
        View PopupView = LayoutInflater.from(activity).inflate(R.layout.popup_js_ztl, null);
        JSBGXXWindow = new PopupWindow(PopupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        JSBGXXWindow.setFocusable(true);// 取得焦点
        JSBGXXWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        JSBGXXWindow.setAnimationStyle(R.style.AnimationBottomFade200);//动画

        ListView listview = PopupView.findViewById(R.id.listview);

        return JSBGXXWindow;
    }

    /**
     * 答题选项弹窗
     */
    @SuppressLint("InflateParams")
    private PopupWindow BGSelectWindow;

    public PopupWindow createBGSelectWindow(Activity activity, int weizhi, int positions, ArrayList<JSBGDaTiBean> questions) {
        // weizhi indexes questions. positions is used only for status 3, where it picks one
        // sub-question. The layout holds the views for every question kind, and each status branch
        // below makes only its own views visible, leaving the others as the layout sets them.
        View statusWindowView = LayoutInflater.from(activity).inflate(R.layout.popup_bglx_dati, null);
        // Unlike the other windows, this one uses the three-argument constructor and sets a
        // transparent background drawable, so nothing is painted behind the inflated layout.
        BGSelectWindow = new PopupWindow(statusWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        BGSelectWindow.setFocusable(true);// 取得焦点
        BGSelectWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        BGSelectWindow.setAnimationStyle(R.style.AnimationBottomFade200);//动画
        BGSelectWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Both bottom_top and rl close the window. The ordering picks and the single answers of
        // status 1, 3 and 4 are written into questions and passed to setData as they are made.
        // Multiple-choice toggles are written only by submit.
        statusWindowView.findViewById(R.id.bottom_top).setOnClickListener(view1 -> {
            BGSelectWindow.dismiss();
        });
        statusWindowView.findViewById(R.id.rl).setOnClickListener(view1 -> {
            BGSelectWindow.dismiss();
        });


        ListView zt_xuanze_ll = statusWindowView.findViewById(R.id.zt_xuanze_ll);
        TextView tv_submit = statusWindowView.findViewById(R.id.tv_submit);
        LinearLayout jx_ll = statusWindowView.findViewById(R.id.jx_ll);

        HeightViewPager statusWindow_viewpager = statusWindowView.findViewById(R.id.viewpager);
        TextView statusWindow_tv = statusWindowView.findViewById(R.id.vpnum);

        JSBGPXView paixu = statusWindowView.findViewById(R.id.paixu);
        LinearLayout paixull = statusWindowView.findViewById(R.id.paixull);
        ListView paixulist = statusWindowView.findViewById(R.id.paixulist);


        // Status 1 is a single-answer question taken from getOne. The handler below sets
        // getTi_status to 1 for a wrong pick and 2 for a right one, so a value of 1 or more shows
        // the explanation block and the stored answer as soon as the window opens.
        if (questions.get(weizhi).getStatus() == 1) {
            zt_xuanze_ll.setVisibility(View.VISIBLE);
            TextView jx_daan = statusWindowView.findViewById(R.id.jx_daan);
            TextView jx_huida = statusWindowView.findViewById(R.id.jx_huida);
            TextView jx_jiexi = statusWindowView.findViewById(R.id.jx_jiexi);
            // jx_daan shows the key and jx_jiexi the explanation. The empty-string prefix turns a
            // null value into the text null instead of throwing.
            jx_daan.setText("" + questions.get(weizhi).getOne().getTitle_ques());
            jx_jiexi.setText("" + questions.get(weizhi).getOne().getExplain());
            if (questions.get(weizhi).getTi_status() >= 1) {
                jx_ll.setVisibility(View.VISIBLE);
                jx_huida.setText("" + questions.get(weizhi).getOne().getDaan());
            } else {
                jx_ll.setVisibility(View.GONE);
            }
            // xxlist holds only the non-empty options, in A to H order, so a row position is not
            // always the offset of its letter.
            ArrayList<JSBGXXBean> xxlist = setXuanXiang(questions.get(weizhi).getOne().getTitle_options());
            JSBGXZAdapterAdapter adapter = new JSBGXZAdapterAdapter(activity, xxlist, questions.get(weizhi).getOne().getDaan(), questions.get(weizhi).getOne().getTitle_ques());
            zt_xuanze_ll.setAdapter(adapter);
            zt_xuanze_ll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Taps count only while getTi_status is 0, so the first pick is final. Mutual
                    // contains equals plain equality for two non-null strings. With key B, tapping
                    // B marks both the question and the row 2, while tapping A marks both 1.
                    if (questions.get(weizhi).getTi_status() == 0) {
                        JSBGDaTiBean.OneTitleBean one = questions.get(weizhi).getOne();
                        if (xxlist.get(i).getName().contains(one.getTitle_ques()) && one.getTitle_ques().contains(xxlist.get(i).getName())) {
                            questions.get(weizhi).setTi_status(2);
                            xxlist.get(i).setStatu(2);
                        } else {
                            questions.get(weizhi).setTi_status(1);
                            xxlist.get(i).setStatu(1);
                        }
                        // The adapter receives the picked letter and the key so it can redraw
                        // every row against them. The picked letter then becomes the stored answer
                        // through setDaan.
                        adapter.setDaTa(xxlist, xxlist.get(i).getName(), questions.get(weizhi).getOne().getTitle_ques());
                        adapter.notifyDataSetChanged();
                        one.setDaan(xxlist.get(i).getName());
                        questions.get(weizhi).setOne(one);
                        // setData hands the whole list back to JSBGDaTiActivity. The cast means
                        // this window must be created from that activity.
                        JSBGDaTiActivity jsbgDaTiActivity = (JSBGDaTiActivity) activity;
                        jsbgDaTiActivity.setData(questions);
                        jx_ll.setVisibility(View.VISIBLE);
                        jx_huida.setText("" + questions.get(weizhi).getOne().getDaan());
                    }
                }
            });
        } else if (questions.get(weizhi).getStatus() == 2) {
            // Status 2 is a multiple-answer question taken from getTwo. The submit button is shown
            // while the question is open, taps only toggle rows, and grading happens in
            // submitMultipleChoice.
            zt_xuanze_ll.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.VISIBLE);
            TextView jx_daan = statusWindowView.findViewById(R.id.jx_daan);
            TextView jx_huida = statusWindowView.findViewById(R.id.jx_huida);
            TextView jx_jiexi = statusWindowView.findViewById(R.id.jx_jiexi);
            List<String> title_ques = questions.get(weizhi).getTwo().getTitle_ques();
            String keyText = "";
            // Joins the key letters with commas for display. A key of A and C becomes A,C, and an
            // empty key leaves the text empty.
            for (int i = 0; i < title_ques.size(); i++) {
                if (i < title_ques.size() - 1) {
                    keyText = keyText + title_ques.get(i) + ",";
                } else {
                    keyText = keyText + title_ques.get(i);
                }
            }
            jx_daan.setText("" + keyText);
            jx_jiexi.setText("" + questions.get(weizhi).getTwo().getExplain());
            if (questions.get(weizhi).getTi_status() >= 1) {
                jx_ll.setVisibility(View.VISIBLE);
                tv_submit.setVisibility(View.GONE);
                jx_huida.setText("" + questions.get(weizhi).getTwo().getDaan());
            } else {
                jx_ll.setVisibility(View.GONE);
            }
            ArrayList<JSBGXXBean> xxlist = setXuanXiang(questions.get(weizhi).getTwo().getTitle_options());
            // The key reaches the adapter through List.toString, so the list A, C arrives as [A,
            // C], not as A,C.
            JSBGXZAdapterAdapter adapter = new JSBGXZAdapterAdapter(activity, xxlist, questions.get(weizhi).getTwo().getDaan(), questions.get(weizhi).getTwo().getTitle_ques().toString());
            zt_xuanze_ll.setAdapter(adapter);
            zt_xuanze_ll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (questions.get(weizhi).getTi_status() == 0) {
                        // While the question is open, a tap sets a row to 3 to mark it picked, and
                        // a second tap clears it back to 0. Nothing is written to questions until
                        // submit.
                        if (xxlist.get(i).getStatu() == 3) {
                            xxlist.get(i).setStatu(0);
                        } else {
                            xxlist.get(i).setStatu(3);
                        }
                        adapter.setDaTa(xxlist, questions.get(weizhi).getTwo().getDaan(), questions.get(weizhi).getTwo().getTitle_ques().toString());
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            // The submit listener receives, through its constructor, every value it needs,
            // including the views it updates after grading.
            tv_submit.setOnClickListener(new BgSelectWindowClickListener(questions, weizhi, xxlist, activity, adapter, jx_ll, tv_submit, jx_huida));
        } else if (questions.get(weizhi).getStatus() == 3) {
            zt_xuanze_ll.setVisibility(View.VISIBLE);
            // Status 3 reads sub-question positions from getThree. Both getTitle_options and
            // getTitle_list must have an entry at that index, or get throws. This branch leaves
            // the explanation block as it is.
            JSBGDaTiBean.TitleOptionsBean34 titleOptionsBean34 = questions.get(weizhi).getThree().getTitle_options().get(positions);
            List<JSBGDaTiBean.TitleListBean> title_list = questions.get(weizhi).getThree().getTitle_list();
            ArrayList<JSBGXXBean> xxlist = setXuanXiang(titleOptionsBean34.getTitle_options());
            JSBGXZAdapterAdapter adapter = new JSBGXZAdapterAdapter(activity, xxlist, titleOptionsBean34.getDaan(), titleOptionsBean34.getTitle_ques());
            zt_xuanze_ll.setAdapter(adapter);
            zt_xuanze_ll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // A sub-question takes one answer: once its daan is non-empty, further taps
                    // are ignored. The key test works as in status 1.
                    if (TextUtils.isEmpty(titleOptionsBean34.getDaan())) {
                        if (xxlist.get(i).getName().contains(titleOptionsBean34.getTitle_ques()) && titleOptionsBean34.getTitle_ques().contains(xxlist.get(i).getName())) {
                            xxlist.get(i).setStatu(2);
                        } else {
                            xxlist.get(i).setStatu(1);
                        }
                        // The matching title_list entry records the key as daan, the chosen option
                        // text as huida and the chosen letter as huidanum. The whole question is
                        // then marked 3, whether the pick was right or wrong.
                        JSBGDaTiBean.TitleListBean titleListBean = title_list.get(positions);
                        titleListBean.setDaan(titleOptionsBean34.getTitle_ques());
                        titleListBean.setHuida(xxlist.get(i).getContent());
                        titleListBean.setHuidanum(xxlist.get(i).getName());
                        title_list.set(positions, titleListBean);
                        questions.get(weizhi).setTi_status(3);
                        adapter.setDaTa(xxlist, xxlist.get(i).getName(), titleOptionsBean34.getTitle_ques());
                        adapter.notifyDataSetChanged();
                        titleOptionsBean34.setDaan(xxlist.get(i).getName());
                        questions.get(weizhi).getThree().getTitle_options().set(positions, titleOptionsBean34);
                        questions.get(weizhi).getThree().setTitle_list(title_list);
                        JSBGDaTiActivity jsbgDaTiActivity = (JSBGDaTiActivity) activity;
                        jsbgDaTiActivity.setData(questions);
                    }
                }
            });
        } else if (questions.get(weizhi).getStatus() == 4) {
            // Status 4 shows the pager and its counter instead of the single option list, and the
            // shared explanation texts follow the selected page.
            statusWindow_viewpager.setVisibility(View.VISIBLE);
            statusWindow_tv.setVisibility(View.VISIBLE);
            TextView jx_daan = statusWindowView.findViewById(R.id.jx_daan);
            TextView jx_huida = statusWindowView.findViewById(R.id.jx_huida);
            TextView jx_jiexi = statusWindowView.findViewById(R.id.jx_jiexi);
            List<JSBGDaTiBean.TitleOptionsBean34> title_options = questions.get(weizhi).getFour().getTitle_options();
            ArrayList<View> viewCommon = new ArrayList<>();
            // There is one pager page per sub-question, each with its own list and adapter. page
            // keeps the page index for its listener, since i keeps changing.
            for (int i = 0; i < title_options.size(); i++) {
                View viewData = LayoutInflater.from(activity).inflate(R.layout.popup_bglx_dati_bottom, null);
                TextView titler = viewData.findViewById(R.id.titler);
                ListView zt_xuanze_ll2 = viewData.findViewById(R.id.zt_xuanze_ll);
                titler.setText(title_options.get(i).getOptions_name());
                ArrayList<JSBGXXBean> xxlist = setXuanXiang(title_options.get(i).getTitle_options());
                JSBGXZAdapterAdapter adapter = new JSBGXZAdapterAdapter(activity, xxlist, title_options.get(i).getDaan(), title_options.get(i).getTitle_ques());
                zt_xuanze_ll2.setAdapter(adapter);
                int page = i;
                zt_xuanze_ll2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Each sub-question is locked by its own daan, so answering one page
                        // leaves the others open. After a pick, the shared answer text shows the
                        // picked letter for the page being viewed.
                        if (TextUtils.isEmpty(title_options.get(page).getDaan())) {
                            JSBGDaTiBean.TitleOptionsBean34 titleOptionsBean34 = title_options.get(page);
                            if (xxlist.get(position).getName().contains(titleOptionsBean34.getTitle_ques()) && titleOptionsBean34.getTitle_ques().contains(xxlist.get(position).getName())) {
                                xxlist.get(position).setStatu(2);
                            } else {
                                xxlist.get(position).setStatu(1);
                            }
                            // Any answered sub-question marks the whole question 3, even while
                            // other pages are still open.
                            questions.get(weizhi).setTi_status(3);
                            adapter.setDaTa(xxlist, xxlist.get(position).getName(), titleOptionsBean34.getTitle_ques());
                            adapter.notifyDataSetChanged();
                            titleOptionsBean34.setDaan(xxlist.get(position).getName());
                            title_options.set(page, titleOptionsBean34);
                            questions.get(weizhi).getFour().setTitle_options(title_options);
                            JSBGDaTiActivity jsbgDaTiActivity = (JSBGDaTiActivity) activity;
                            jsbgDaTiActivity.setData(questions);
                            jx_ll.setVisibility(View.VISIBLE);
                            jx_huida.setText("" + xxlist.get(position).getName());
                        }
                    }
                });
                viewCommon.add(viewData);
            }
            ViewPagerViewAdapter adapter = new ViewPagerViewAdapter(viewCommon);
            statusWindow_viewpager.setAdapter(adapter);
            // Keeping every page attached preserves each page's list and adapter while swiping.
            statusWindow_viewpager.setOffscreenPageLimit(adapter.getCount());
            statusWindow_viewpager.setCurrentItem(0);
            statusWindow_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {

                    // For page i this refills the key, the explanation and the counter: index 1 of
                    // 4 shows 2/4. The answer block is shown only when that page's daan is set.
                    Log.e("-------------2-", title_options.get(i).getOptions_name() + "--------" + i);
                    statusWindow_tv.setText((i + 1) + "/" + viewCommon.size());
                    jx_daan.setText("" + title_options.get(i).getTitle_ques());
                    jx_jiexi.setText("" + title_options.get(i).getExplain());
                    if (!TextUtils.isEmpty(title_options.get(i).getDaan())) {
                        jx_ll.setVisibility(View.VISIBLE);
                        jx_huida.setText("" + title_options.get(i).getDaan());
                    } else {
                        jx_ll.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // onPageSelected is not called for the page shown first, so page 0's texts are filled
            // here. title_options must not be empty, or get(0) throws.
            if (!TextUtils.isEmpty(title_options.get(0).getDaan())) {
                jx_ll.setVisibility(View.VISIBLE);
                jx_huida.setText("" + title_options.get(0).getDaan());
            } else {
                jx_ll.setVisibility(View.GONE);
            }
            jx_daan.setText("" + title_options.get(0).getTitle_ques());
            jx_jiexi.setText("" + title_options.get(0).getExplain());


        } else if (questions.get(weizhi).getStatus() == 5) {
            // Status 5 is an ordering question. JSBGPXView draws slots from five, and paixull
            // holds a picker list for the letters.
            paixu.setVisibility(View.VISIBLE);

            JSBGDaTiBean.FiveTitleBean five = questions.get(weizhi).getFive();
            paixu.setData(activity, five);
            String tv_text[] = {"A", "B", "C", "D", "E", "F", "G",};
            // A one-element array lets the anonymous listeners change the value. slot[0] is the
            // slot (0 to 6) opened last, and the picker below writes into it.
            int[] slot = {0};
            List<String> dalist = five.getDaan();

            // The picker rows follow tv_text, so row i is tv_text[i]: row 0 is A and row 6 is G.
            JSBGPXXZAdapter adapter1 = new JSBGPXXZAdapter(activity, tv_text);
            paixulist.setAdapter(adapter1);
            paixu.setListener(new JSBGPXView.onClickListener() {
                @Override
                public void on1Click(List<String> dalist) {
                    // Each slot callback only records its index, from 0 for the first slot to 6
                    // for the seventh, and opens the picker. The pick is written by the picker's
                    // listener below.
                    slot[0] = 0;
                    paixull.setVisibility(View.VISIBLE);
                }

                @Override
                public void on2Click(List<String> dalist) {
                    slot[0] = 1;
                    paixull.setVisibility(View.VISIBLE);
                }

                @Override
                public void on3Click(List<String> dalist) {
                    slot[0] = 2;
                    paixull.setVisibility(View.VISIBLE);
                }

                @Override
                public void on4Click(List<String> dalist) {
                    slot[0] = 3;
                    paixull.setVisibility(View.VISIBLE);
                }

                @Override
                public void on5Click(List<String> dalist) {
                    slot[0] = 4;
                    paixull.setVisibility(View.VISIBLE);
                }

                @Override
                public void on6Click(List<String> dalist) {
                    slot[0] = 5;
                    paixull.setVisibility(View.VISIBLE);
                }

                @Override
                public void on7Click(List<String> dalist) {
                    slot[0] = 6;
                    paixull.setVisibility(View.VISIBLE);
                }
            });
            paixulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // dalist is the list five.getDaan returned. set replaces an entry and never
                    // grows the list, so it needs an entry at every slot the view can open.
                    // Example: with slot 2 open, tapping row 0 turns entry 2 into A.
                    dalist.set(slot[0], tv_text[i]);
                    five.setDaan(dalist);
                    questions.get(weizhi).setFive(five);
                    // Every pick marks the question 3, even while other slots are still empty.
                    // setData2 then redraws the slots, and the picker closes.
                    questions.get(weizhi).setTi_status(3);
                    JSBGDaTiActivity jsbgDaTiActivity = (JSBGDaTiActivity) activity;
                    jsbgDaTiActivity.setData(questions);
                    paixu.setData2(dalist);
                    paixull.setVisibility(View.GONE);
                }
            });

        }
        // Only statuses 1 to 5 have a branch. For any other value, the window is returned with the
        // dismiss listeners set and every optional view as the layout sets it.
        return BGSelectWindow;
    }

    /**
     * Submit of a multiple-choice question (status 2) in createBGSelectWindow, run by
     * BgSelectWindowClickListener with the window's values.
     */
    static void submitMultipleChoice(ArrayList<JSBGDaTiBean> questions, int weizhi, ArrayList<JSBGXXBean> xxlist, Activity activity, JSBGXZAdapterAdapter adapter, LinearLayout jx_ll, TextView tv_submit, TextView jx_huida, View view) {
        // Builds the picked letters in list order, so picking C and then A still gives AC.
        JSBGDaTiBean.TwoTitleBean two = questions.get(weizhi).getTwo();
        String dastring = "";
        for (int i = 0; i < xxlist.size(); i++) {
            if (xxlist.get(i).getStatu() == 3) {
                dastring = dastring + xxlist.get(i).getName();
            }
        }
        // Fewer than two picks shows a toast and returns before anything changes, so the submit
        // button stays and the question stays open.
        if (dastring.length() <= 1) {
            ToastUtil.showToast("请选择至少两个选项");
            return;
        }
        two.setDaan(dastring);
        // Grading relies on every option name being one letter, so the string's length equals the
        // number of picks. With key A and C: AC has length 2 and holds both letters, giving 2. AB
        // lacks C, giving 1. ABC has length 3, giving 1 without entering the loop.
        if (dastring.length() == questions.get(weizhi).getTwo().getTitle_ques().size()) {
            for (int i = 0; i < questions.get(weizhi).getTwo().getTitle_ques().size(); i++) {
                if (!dastring.contains(questions.get(weizhi).getTwo().getTitle_ques().get(i))) {
                    questions.get(weizhi).setTi_status(1);
                    break;
                } else {
                    // 2 is written for each key letter found and replaced by 1 at the first
                    // missing one, so it remains only when every key letter was picked.
                    questions.get(weizhi).setTi_status(2);
                }
            }
        } else {
            questions.get(weizhi).setTi_status(1);
        }


        questions.get(weizhi).setTwo(two);
        JSBGDaTiActivity jsbgDaTiActivity = (JSBGDaTiActivity) activity;
        jsbgDaTiActivity.setData(questions);

        // The adapter redraws with the picks and with the key in List.toString form, the same form
        // used when the window was built.
        adapter.setDaTa(xxlist, dastring, questions.get(weizhi).getTwo().getTitle_ques().toString());
        adapter.notifyDataSetChanged();
        jx_ll.setVisibility(View.VISIBLE);
        // Hiding submit and showing the explanation gives the same state the window opens in for
        // an already answered question.
        tv_submit.setVisibility(View.GONE);
        jx_huida.setText("" + dastring);
    }

    /**
     * 答题卡弹窗
     */
    @SuppressLint("InflateParams")
    private PopupWindow JSBGCardWindow;
    public PopupWindow createJSBGCardWindow(Activity activity, List<JSBGDaTiBean> DaTiList) {
        View PopupView = LayoutInflater.from(activity).inflate(R.layout.popup_js_bg_card, null);
        // A full-screen answer card with one header and grid per question kind. image_back closes
        // it.
        JSBGCardWindow = new PopupWindow(PopupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        JSBGCardWindow.setFocusable(true);// 取得焦点
        JSBGCardWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        JSBGCardWindow.setAnimationStyle(R.style.AnimationBottomFade200);//动画
        PopupView.findViewById(R.id.image_back).setOnClickListener(view -> JSBGCardWindow.dismiss());

        TextView tv1 = PopupView.findViewById(R.id.tv1);
        NoScrollGridView listview1 = PopupView.findViewById(R.id.listview1);

        TextView tv2 = PopupView.findViewById(R.id.tv2);
        NoScrollGridView listview2 = PopupView.findViewById(R.id.listview2);

        TextView tv3 = PopupView.findViewById(R.id.tv3);
        NoScrollGridView listview3 = PopupView.findViewById(R.id.listview3);

        TextView tv4 = PopupView.findViewById(R.id.tv4);
        NoScrollGridView listview4 = PopupView.findViewById(R.id.listview4);

        TextView tv5 = PopupView.findViewById(R.id.tv5);
        NoScrollGridView listview5 = PopupView.findViewById(R.id.listview5);

        ArrayList<JSBGDaTiBean> oneList_data = new ArrayList<>();
        ArrayList<JSBGDaTiBean> twoList_data = new ArrayList<>();
        ArrayList<JSBGDaTiBean> threeList_data = new ArrayList<>();
        ArrayList<JSBGDaTiBean> fourList_data = new ArrayList<>();
        ArrayList<JSBGDaTiBean> fiveList_data = new ArrayList<>();
        // Sorts questions into five groups by which of getOne to getFive is non-null. A question
        // with more than one non-null part appears in each matching group, and one with none
        // appears in no group.
        for (int i = 0; i < DaTiList.size(); i++) {
            if (DaTiList.get(i).getOne() != null) {
                oneList_data.add(DaTiList.get(i));
            }
            if (DaTiList.get(i).getTwo() != null) {
                twoList_data.add(DaTiList.get(i));
            }
            if (DaTiList.get(i).getThree() != null) {
                threeList_data.add(DaTiList.get(i));
            }
            if (DaTiList.get(i).getFour() != null) {
                fourList_data.add(DaTiList.get(i));
            }
            if (DaTiList.get(i).getFive() != null) {
                fiveList_data.add(DaTiList.get(i));
            }
        }
        // An empty group hides both its header and its grid. A non-empty group shows its header
        // and leaves its grid as the layout sets it.
        if (oneList_data.size() >= 1) {
            tv1.setVisibility(View.VISIBLE);
        } else {
            tv1.setVisibility(View.GONE);
            listview1.setVisibility(View.GONE);
        }
        if (twoList_data.size() >= 1) {
            tv2.setVisibility(View.VISIBLE);
        } else {
            tv2.setVisibility(View.GONE);
            listview2.setVisibility(View.GONE);
        }
        if (threeList_data.size() >= 1) {
            tv3.setVisibility(View.VISIBLE);
        } else {
            tv3.setVisibility(View.GONE);
            listview3.setVisibility(View.GONE);
        }
        if (fourList_data.size() >= 1) {
            tv4.setVisibility(View.VISIBLE);
        } else {
            tv4.setVisibility(View.GONE);
            listview4.setVisibility(View.GONE);
        }
        if (fiveList_data.size() >= 1) {
            tv5.setVisibility(View.VISIBLE);
        } else {
            tv5.setVisibility(View.GONE);
            listview5.setVisibility(View.GONE);
        }
        // Each group gets its own JSBGCardAdapter, so grid positions count within the group, not
        // within DaTiList.
        JSBGCardAdapter adapter1 = new JSBGCardAdapter(activity, oneList_data);
        listview1.setAdapter(adapter1);

        JSBGCardAdapter adapter2 = new JSBGCardAdapter(activity, twoList_data);
        listview2.setAdapter(adapter2);

        JSBGCardAdapter adapter3 = new JSBGCardAdapter(activity, threeList_data);
        listview3.setAdapter(adapter3);

        JSBGCardAdapter adapter4 = new JSBGCardAdapter(activity, fourList_data);
        listview4.setAdapter(adapter4);

        JSBGCardAdapter adapter5 = new JSBGCardAdapter(activity, fiveList_data);
        listview5.setAdapter(adapter5);

        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap maps the grid position back to its group list and passes that question's
                // getIndex to setUI, so the jump follows the index stored on the question. The
                // cast ties the window to JSBGDaTiActivity, and the card closes after the jump.
                JSBGDaTiActivity jsbgDaTiActivity = (JSBGDaTiActivity) activity;
                jsbgDaTiActivity.setUI(oneList_data.get(i).getIndex());
                JSBGCardWindow.dismiss();
            }
        });
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                JSBGDaTiActivity jsbgDaTiActivity = (JSBGDaTiActivity) activity;
                jsbgDaTiActivity.setUI(twoList_data.get(i).getIndex());
                JSBGCardWindow.dismiss();
            }
        });
        listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                JSBGDaTiActivity jsbgDaTiActivity = (JSBGDaTiActivity) activity;
                jsbgDaTiActivity.setUI(threeList_data.get(i).getIndex());
                JSBGCardWindow.dismiss();
            }
        });
        listview4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                JSBGDaTiActivity jsbgDaTiActivity = (JSBGDaTiActivity) activity;
                jsbgDaTiActivity.setUI(fourList_data.get(i).getIndex());
                JSBGCardWindow.dismiss();
            }
        });
        listview5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                JSBGDaTiActivity jsbgDaTiActivity = (JSBGDaTiActivity) activity;
                jsbgDaTiActivity.setUI(fiveList_data.get(i).getIndex());
                JSBGCardWindow.dismiss();
            }
        });
        return JSBGCardWindow;
    }

    private ArrayList<JSBGXXBean> setXuanXiang(JSBGDaTiBean.TitleOptionsBean12 title_options) {
        // Builds rows A to H in fixed order and skips options that are null or empty, so rows and
        // letters can differ: options A, B and D give rows 0 to 2 as A, B and D. Each row starts
        // at status 0, and a null title_options gives an empty list.
        ArrayList<JSBGXXBean> xxDaTaBeans = new ArrayList<>();
        if (title_options != null) {
            if (!TextUtils.isEmpty(title_options.getA())) {
                xxDaTaBeans.add(new JSBGXXBean(title_options.getA(), "A", 0));
            }
            if (!TextUtils.isEmpty(title_options.getB())) {
                xxDaTaBeans.add(new JSBGXXBean(title_options.getB(), "B", 0));
            }
            if (!TextUtils.isEmpty(title_options.getC())) {
                xxDaTaBeans.add(new JSBGXXBean(title_options.getC(), "C", 0));
            }
            if (!TextUtils.isEmpty(title_options.getD())) {
                xxDaTaBeans.add(new JSBGXXBean(title_options.getD(), "D", 0));
            }
            if (!TextUtils.isEmpty(title_options.getE())) {
                xxDaTaBeans.add(new JSBGXXBean(title_options.getE(), "E", 0));
            }
            if (!TextUtils.isEmpty(title_options.getF())) {
                xxDaTaBeans.add(new JSBGXXBean(title_options.getF(), "F", 0));
            }
            if (!TextUtils.isEmpty(title_options.getG())) {
                xxDaTaBeans.add(new JSBGXXBean(title_options.getG(), "G", 0));
            }
            if (!TextUtils.isEmpty(title_options.getH())) {
                xxDaTaBeans.add(new JSBGXXBean(title_options.getH(), "H", 0));
            }
        }
        return xxDaTaBeans;
    }

    private PopupWindow deleteWindow;

    public PopupWindow createDeleteWindow(Activity activity, View.OnClickListener listener) {
        View deleteWindowView = LayoutInflater.from(activity).inflate(R.layout.popup_delete, null);
        // Both dimensions wrap content, so the confirm box is only as large as its two texts.
        deleteWindow = new PopupWindow(deleteWindowView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        deleteWindow.setFocusable(true);// 取得焦点
        deleteWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        deleteWindow.setAnimationStyle(R.style.AnimationBottomFade200);//动画
        TextView back = deleteWindowView.findViewById(R.id.back);
        TextView delete_tv = deleteWindowView.findViewById(R.id.delete_tv);
        // back closes the window itself. delete_tv goes only to the caller's listener, which must
        // dismiss the window if it should close.
        back.setOnClickListener(v -> deleteWindow.dismiss());
        delete_tv.setOnClickListener(listener);
        return deleteWindow;
    }

    /**
     * 功能：背景透明度改变
     *
     * @param activity 本界面的Activity
     * @param bgAlpha  透明度
     */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        // Changes the alpha of the whole activity window, where 1 is opaque and 0 is invisible.
        // For example, 0.5 leaves the screen behind a popup half transparent. Nothing here
        // restores it, so the caller passes 1f again when the popup closes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // The copied attributes take effect only when written back with setAttributes. Changing lp
        // alone leaves the window unchanged.
        activity.getWindow().setAttributes(lp);
    }
}
