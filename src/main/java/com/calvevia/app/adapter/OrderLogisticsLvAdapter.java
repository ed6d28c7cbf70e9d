/*
 * Renders a logistics trace: each WuliuBean.Wuliu1 entry becomes a row showing its AcceptTime and
 * AcceptStation. The timeline decoration is chosen by position: the first row shows topLine
 * instead of noTopLine, and the last row hides the connecting line mLlLine. A recycled row has
 * both settings applied on every bind, so no state leaks between positions.
 */
package com.calvevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.WuliuBean;

import java.util.ArrayList;
import java.util.List;

public class OrderLogisticsLvAdapter extends BaseAdapter {
    /**
     * The initial empty list is replaced by the constructor argument, which is kept by reference
     * and not copied.
     */
    private List<WuliuBean.Wuliu1> mDataList = new ArrayList<>();
    private Context mContext;

    public OrderLogisticsLvAdapter(Context context, List<WuliuBean.Wuliu1> datas) {
        this.mContext = context;
        this.mDataList = datas;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so callers must read entries from their own list.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_logsitics_activity, null);
            holder.topLine = convertView.findViewById(R.id.ll_topLine_orderLogistics_item);
            holder.noTopLine = convertView.findViewById(R.id.ll_noTopLine_orderLogistics_item);
            holder.mIvPoint = convertView.findViewById(R.id.iv_point_orderLogistics_item);
            holder.mLlLine = convertView.findViewById(R.id.ll_line_orderLogistics_item);
            holder.mTvDate = convertView.findViewById(R.id.tv_date_orderLogistics_item);
            holder.mTvMsg = convertView.findViewById(R.id.tv_msg_orderLogistics_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //第一个条目
        if (position == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.noTopLine.setVisibility(View.GONE);
        } else {
            holder.topLine.setVisibility(View.GONE);
            holder.noTopLine.setVisibility(View.VISIBLE);
        }
        //下划线设置
        if (mDataList.size() - 1 == position) {
            holder.mLlLine.setVisibility(View.GONE);
        } else {
            holder.mLlLine.setVisibility(View.VISIBLE);
        }
        holder.mTvDate.setText(mDataList.get(position).AcceptTime);
        holder.mTvMsg.setText(mDataList.get(position).AcceptStation);
        return convertView;
    }

    class ViewHolder {
        private LinearLayout topLine;
        private RelativeLayout noTopLine;
        private ImageView mIvPoint;
        private LinearLayout mLlLine;
        private TextView mTvDate;
        private TextView mTvMsg;
    }
}
