/*
 * Shows the papers the user can switch to as a list of image-and-text rows. Each row's cover, name
 * and description are bound from the matching TiBean on every getView. A tap is left to the owner,
 * who reads the paper from its own list by position.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.LiNianTiBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Papers to switch to, each with its cover image, name and description.
 */
public class DaTiListImageAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is held by reference, so the owner's edits only show after notifyDataSetChanged.
     */
    private List<LiNianTiBean.TiBean> list;

    public DaTiListImageAdapter(Activity context, List<LiNianTiBean.TiBean> list) {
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
        // The holder caches the three child views in the row's tag, so recycled rows skip
        // findViewById.
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_image_text, null);
            vh.img = view.findViewById(R.id.iv_pic);
            vh.name = view.findViewById(R.id.tv_name);
            vh.info = view.findViewById(R.id.tv_info);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Network image URLs go through the ImageLoader downloader set up by MyApplication, which
        // may send them to the backend base URL.
        ImageLoader.getInstance().displayImage(list.get(i).image, vh.img);
        vh.name.setText(list.get(i).name);
        // des fills the second line; a null value leaves it empty.
        vh.info.setText(list.get(i).des);
        return view;
    }

    class ViewHolder {
        ImageView img;
        TextView name, info;
    }
}
