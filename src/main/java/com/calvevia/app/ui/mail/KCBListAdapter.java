/*
 * Lists timetable rows from two parallel string lists, using the image-and-text row layout with
 * its picture hidden. The row count comes from names alone, so contents must hold at least as many
 * entries or getView throws for the missing ones. getItem returns only the name.
 */
package com.calvevia.app.ui.mail;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvevia.R;

import java.util.ArrayList;

/**
 * Course timetable: row i pairs the stage names.get(i) with the content contents.get(i).
 */
public class KCBListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> names;
    private ArrayList<String> contents;

    public KCBListAdapter(Activity context, ArrayList<String> names, ArrayList<String> contents) {
        this.context = context;
        this.names = names;
        this.contents = contents;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_text, parent, false);
            // The picture is hidden once when the row is made; every recycled row comes from this
            // branch, so it stays hidden.
            convertView.findViewById(R.id.iv_pic).setVisibility(View.GONE);
            holder.name = convertView.findViewById(R.id.tv_name);
            holder.content = convertView.findViewById(R.id.tv_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind, so a reused row shows no leftover content.
        holder.name.setText(names.get(position));
        holder.content.setText(contents.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView name, content;
    }
}
