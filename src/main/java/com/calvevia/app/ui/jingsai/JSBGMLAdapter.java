/*
 * Fills numbered answer-sheet cells, one for each JSBGDaTiBean in the list, using a ViewHolder
 * stored in each view's tag so that recycled views skip the lookup. The shown number is the
 * position shifted by an offset that depends on type, and the cell background depends on cellStyle
 * and on each bean's getTi_status().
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

public class JSBGMLAdapter extends BaseAdapter {
    /**
     * The caller's list is stored, not copied, so later changes to it show up after
     * notifyDataSetChanged.
     */
    private ArrayList<JSBGDaTiBean> list;
    private Context context;
    /**
     * Selects the numbering offset: 1 counts from 1, 2 from 13 and 3 from 29.
     */
    private int type;
    /**
     * A value of 1 forces every cell onto the same background whatever its status.
     */
    private int cellStyle;

    public JSBGMLAdapter(Activity context, ArrayList<JSBGDaTiBean> list, int type,int cellStyle) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.cellStyle = cellStyle;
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

        if (type == 1) {
            // Example: at position 0, type 1 shows "1", type 2 shows "13" and type 3 shows "29".
            // Any other type sets no text, so a recycled cell keeps its old number.
            viewHolder.tv.setText("" + (position + 1));
        } else if (type == 2) {
            viewHolder.tv.setText("" + (position + 13));
        }else if (type == 3) {
            viewHolder.tv.setText("" + (position + 29));
        }

        // When cellStyle is 1, every cell gets the _h background. Otherwise ti_status 2 gives _y, 1
        // or 3 gives _r, and anything else gives _h. Every path sets a background, so recycled
        // cells never keep a stale one.
        if (cellStyle==1){
            viewHolder.tv.setBackgroundResource(R.mipmap.bg_dati_start_item_h);
        }else {
            if (list.get(position).getTi_status() == 2) {
                viewHolder.tv.setBackgroundResource(R.mipmap.bg_dati_start_item_y);
            } else if (list.get(position).getTi_status() == 1|| list.get(position).getTi_status() == 3) {
                viewHolder.tv.setBackgroundResource(R.mipmap.bg_dati_start_item_r);
            }else {
                viewHolder.tv.setBackgroundResource(R.mipmap.bg_dati_start_item_h);
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }
}
