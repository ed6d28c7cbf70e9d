/*
 * Draws one cell per question of a single part, with a number and a background color. The number
 * is the part's start offset plus the position plus one, and the background follows ti_status. The
 * offsets assume fixed part sizes of 12, 16, 87, 20 and the rest.
 */
package com.calvevia.app.adapter;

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
 * Result grid of one part of the paper. The label is the question's number in the whole paper:
 * type 1 starts at 1, 2 at 13, 3 at 29, 4 at 116 and 5 at 136.
 */
public class DaTiHomeAdapter extends BaseAdapter {
    /**
     * Index 0 is unused padding so that type can index the array directly; a type outside 1 to 5
     * throws ArrayIndexOutOfBoundsException in getView.
     */
    private static final int[] START = {0, 0, 12, 28, 115, 135};
    private Context context;
    private ArrayList<DatiBean> list;
    /**
     * Selects the offset in START and stays fixed for the adapter's life.
     */
    private int type;

    public DaTiHomeAdapter(Activity context, ArrayList<DatiBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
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

        // For type 3 at position 0, this gives 28 + 0 + 1 = 29. The leading "" makes it a String,
        // since setText(int) would treat the number as a resource id.
        viewHolder.tv.setText("" + (START[type] + position + 1));
        // ti_status 2 is right and 1 is wrong; anything else was not answered.
        if (list.get(position).ti_status == 2) {
            viewHolder.tv.setBackgroundResource(R.mipmap.bg_dati_start_item_y);
        } else if (list.get(position).ti_status == 1) {
            viewHolder.tv.setBackgroundResource(R.mipmap.bg_dati_start_item_r);
        } else {
            viewHolder.tv.setBackgroundResource(R.mipmap.bg_dati_start_item_h);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }
}
