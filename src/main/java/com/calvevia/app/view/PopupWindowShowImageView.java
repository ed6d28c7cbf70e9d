/*
 * Shows an image from a path or URL in a centred popup and dims the host activity while it is
 * open. initPopupWindow must run first, because it builds the popup and the two image views that
 * setOnclik, setClick, showPopupWindow and dismissPopupWindow use. showPopupWindow lowers the
 * window alpha to 0.4, and the dismiss listener restores it to 1.0 whether the popup closes by a
 * call or by an outside tap.
 */
package com.calvevia.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.calvevia.R;

public class PopupWindowShowImageView {
    private Context mContext;
    private PopupWindow popupWindow;
    private ImageView imageView;
    private ImageView qx;

    /**
     * The context must be an Activity, since backgroundAlpha casts it to reach its window.
     */
    public PopupWindowShowImageView(Context context) {
        this.mContext = context;
    }

    // 初始化 popupWindow 一些参数设置
    public void initPopupWindow(String fileName) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_show_image, null, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that, with outside touch enabled, a tap outside the
        // popup closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        imageView = view.findViewById(R.id.iv_showImg_popupWindow);
        qx=view.findViewById(R.id.qx);
        // Glide loads the image asynchronously, so the popup can appear before the image does.
        Glide.with(mContext).load(fileName).into(imageView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        popupWindow.setAnimationStyle(R.style.anim_pop_upbar);
    }
    //设置背景透明度
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    //设置PopupWindow点击事件
    public void setOnclik(View.OnClickListener listener){
            imageView.setOnClickListener(listener);
    }

    public void setClick(View.OnClickListener listener) {
            qx.setOnClickListener(listener);
    }

    // 显示
    public void showPopupWindow(View view) {
        backgroundAlpha(0.4f);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
    public void down(){

    }
    // 隐藏
    public void dismissPopupWindow() {
        popupWindow.dismiss();
    }

}
