package com.calvevia.app.adapter;

import android.widget.BaseAdapter;

/**
 * Adapter base that maps each item position to its section header.
 */
public abstract class PinnedHeaderListAdapter extends BaseAdapter{

    /**
     * 根据位置获得分区的索引下标 Header-Id
     *
     * @param position
     *            指定位置
     */
    public abstract int sectionOfItem(int position);

    /**
     * 判断当前位置是否为分区头
     *
     * @param position
     */
    public abstract boolean isSectionView(int position);
}
