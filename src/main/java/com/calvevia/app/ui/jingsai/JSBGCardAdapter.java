/*
 * Fills a grid of numbered answer-card cells for one section from a list of JSBGDaTiBean items,
 * one cell per item in list order. The number shown comes from each item's own index in the paper,
 * not from its row. The cell background reflects the item's status code. Recycled cells are
 * rebound through a ViewHolder kept in the view's tag.
 */
package com.calvevia.app.ui.jingsai;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.JSBGDaTiBean;

import java.util.ArrayList;

/**
 * Answer-card cells of one section, labelled with the question's place in the whole paper.
 */
public class JSBGCardAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<JSBGDaTiBean> list;

    public JSBGCardAdapter(Activity context, ArrayList<JSBGDaTiBean> list) {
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dati_card, null);
            viewHolder.tv = convertView.findViewById(R.id.tv);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();

        // getIndex counts from zero across the whole paper, so an item with index 9 shows 10 even
        // when it is the first cell of this section.
        viewHolder.tv.setText("" + (list.get(position).getIndex() + 1));
        // Same colours as JSBGMLAdapter: 2 right, 1 wrong or 3 answered, anything else open.
        if (list.get(position).getTi_status() == 2) {
            viewHolder.tv.setBackgroundResource(R.mipmap.bg_dati_start_item_y);
        } else if (list.get(position).getTi_status() == 1 || list.get(position).getTi_status() == 3) {
            viewHolder.tv.setBackgroundResource(R.mipmap.bg_dati_start_item_r);
        } else {
            // Every branch sets a background, so a recycled cell never keeps the colour of the
            // question it showed before.
            viewHolder.tv.setBackgroundResource(R.mipmap.bg_dati_start_item_h);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }
}
