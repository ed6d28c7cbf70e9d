/*
 * Shows each string of a fixed array as one text row, in array order. getItem hands back the
 * string itself, so a click handler can read the chosen letter directly.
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

/**
 * The letters offered when filling an ordering slot, one per row.
 */
public class JSBGPXXZAdapter extends BaseAdapter {
    private Context context;
    private String[] list;

    public JSBGPXXZAdapter(Activity context, String[] list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int position) {
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its TextView cached in the tag. Later calls reuse it and only
        // replace the text, which is the row's whole state.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_textview, null);
            viewHolder.tv = convertView.findViewById(R.id.tv);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.tv.setText(list[position]);
        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }
}
