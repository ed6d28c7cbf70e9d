package com.calvevia.app.listenster;

/**
 * 频道排序的监听器
 */
public interface OnChannelListener {
    /**
     * 排序
     * @param starPos 排序前位置
     * @param endPos 排序后位置
     */
    void onItemMove(int starPos, int endPos);
    /**
     * 更多频道 转移到 我的频道
     * @param starPos 排序前位置
     * @param endPos 排序后位置
     */
    void onMoveToMyChannel(int starPos, int endPos);
    /**
     * 我的频道 转移到 推荐频道
     * @param starPos 排序前位置
     * @param endPos 排序后位置
     */
    void onMoveToOtherChannel(int starPos, int endPos);
}
