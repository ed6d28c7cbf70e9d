package com.calvevia.app.listenster;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 频道拖拽排序的监听器
 */
public interface OnChannelDragListener extends OnChannelListener {
    /**
     * 开始拖拽
     */
    void onStarDrag(BaseViewHolder baseViewHolder);
}
