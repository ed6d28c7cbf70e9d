/*
 * Shows each string of the given list as one text row in a list view, reusing inflated rows
 * through a holder kept in the view tag. The list is kept by reference, so its size at each
 * getCount call decides how many rows appear.
 */
package com.calvevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvevia.R;

import java.util.ArrayList;

/**
 * Plain text list of exam times, one per row.
 */
public class ReisterSeleteTimeAdpater extends BaseAdapter {

    private Context context;
    private ArrayList<String> list;

    public ReisterSeleteTimeAdpater(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list gives no rows.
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
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_textview, null);
            vh.tv = convertView.findViewById(R.id.tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The text is set on every bind because a reused row still holds the string of its
        // previous position.
        vh.tv.setText(list.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }
}
