package com.calvevia.app.RegistTimeSelectWheel;

import android.view.View;

/**
 * 视图提供者
 */
public interface IViewProvider<T> {

    /**
     * 得到当前Item的布局文件
     */
    int resLayout();

    /**
     * 提供给用户对于item view二次开发的机会
     */
    void onBindView(View root, T t, int position);

    /**
     * 更新View的状态
     */
    void updateView(View root, boolean isCenterItem);
}
