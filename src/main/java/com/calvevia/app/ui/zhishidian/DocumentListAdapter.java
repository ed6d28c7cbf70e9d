/*
 * Lists document types in the shared item_image_text row. Each WenDangBean.res gives its pic
 * address to ImageLoader for the picture and its name to the text line.
 */
package com.calvevia.app.ui.zhishidian;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.WenDangBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Document types, each with its picture and name.
 */
public class DocumentListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<WenDangBean.res> list;

    public DocumentListAdapter(Activity context, ArrayList<WenDangBean.res> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates only when no recycled view is offered; a reused view brings its ViewHolder in
        // its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_image_text, null);
            holder.img = view.findViewById(R.id.iv_pic);
            holder.name = view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The loader is called on every bind, so a recycled row gets this item's picture instead
        // of keeping the one it showed before.
        ImageLoader.getInstance().displayImage(list.get(i).pic, holder.img);
        holder.name.setText(list.get(i).name);
        return view;
    }

    class ViewHolder {
        ImageView img;
        TextView name;
    }
}
