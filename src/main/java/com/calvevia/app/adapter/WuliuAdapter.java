/*
 * Lists shipment trace entries in a RecyclerView, each row showing AcceptTime and AcceptStation as
 * the strings received. Line views in the row layout are switched by position so the rows join
 * into one timeline: the first row shows the top variant, later rows the other, and the last row
 * hides the line below it. The list is kept by reference and must not be null.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;
import com.calvevia.app.bean.WuliuBean;

import java.util.List;

/**
 * Shipment trace steps, time and station as received, on the same rows as OrderLogisticsLvAdapter.
 */
public class WuliuAdapter extends RecyclerView.Adapter<WuliuAdapter.NyViewholder> {
    private Activity context;
    private List<WuliuBean.Wuliu1> list;

    public WuliuAdapter(Activity context, List<WuliuBean.Wuliu1> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_logsitics_activity, parent, false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(NyViewholder holder, int position) {
        // Exactly one of topLine and noTopLine is visible on each row: topLine only on position 0,
        // noTopLine on every later row.
        holder.topLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.noTopLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The line below is hidden only on the last row; with three entries it shows on positions
        // 0 and 1 and is gone on 2. A single entry is both first and last, so it shows topLine and
        // no line below.
        holder.line.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        // Both texts are set on every bind, replacing what a reused row held before.
        holder.tv_date.setText(list.get(position).AcceptTime);
        holder.tv_msg.setText(list.get(position).AcceptStation);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class NyViewholder extends RecyclerView.ViewHolder {
        View topLine, noTopLine, line;
        TextView tv_date, tv_msg;

        public NyViewholder(View itemView) {
            super(itemView);
            topLine = itemView.findViewById(R.id.ll_topLine_orderLogistics_item);
            noTopLine = itemView.findViewById(R.id.ll_noTopLine_orderLogistics_item);
            line = itemView.findViewById(R.id.ll_line_orderLogistics_item);
            tv_date = itemView.findViewById(R.id.tv_date_orderLogistics_item);
            tv_msg = itemView.findViewById(R.id.tv_msg_orderLogistics_item);
        }
    }
}
