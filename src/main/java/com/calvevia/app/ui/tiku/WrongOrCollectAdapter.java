/*
 * Feeds a grid of question-number cells. Each DatiBean becomes a cell inflated from item_dati_card
 * and labelled with its 1-based position, and its itemType picks one of two backgrounds.
 */
package com.calvevia.app.ui.tiku;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.DatiBean;

import java.util.ArrayList;

/**
 * Numbered cells of saved questions. A cell whose itemType is 1 is selected for deletion.
 */
public class WrongOrCollectAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DatiBean> list;

    public WrongOrCollectAdapter(Activity context, ArrayList<DatiBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when no recycled view is offered. A reused view carries its ViewHolder in
        // its tag, so the findViewById lookup is skipped.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dati_card, null);
            viewHolder.tv = convertView.findViewById(R.id.tv);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();

        // The label is 1-based, so the first saved question shows 1 and the tenth shows 10.
        viewHolder.tv.setText("" + (position + 1));
        // Both branches set a background, so a recycled cell never keeps the selected look of the
        // item it showed before.
        if (list.get(position).itemType == 1) {
            viewHolder.tv.setBackgroundResource(R.mipmap.bg_dati_start_item_y);
        } else {
            viewHolder.tv.setBackgroundResource(R.mipmap.bg_dati_start_item_h);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }
}
