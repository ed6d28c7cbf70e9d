/*
 * Feeds a grid one image cell per URL string in the list given to setList, loading each image
 * through the shared ImageLoader instance. Cell views are inflated once and then reused through a
 * holder kept in the view tag, so each bind only changes the image source.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calvevia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Image grid of one forum post. A post without images (null list) shows no cells.
 */
public class LuntanPostGVAdaapter extends BaseAdapter {
    private Activity context;
    private List<String> list;

    public LuntanPostGVAdaapter(Activity context) {
        this.context = context;
    }

    /**
     * Stores the list by reference and nothing more; the grid shows the new list only once the
     * owner notifies the adapter of the change.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null check on the list, so it is only usable after setList
        // has supplied one.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler viewHoler;
        if (convertView == null) {
            viewHoler = new ViewHoler();
            // Inflating against parent with attachToRoot false keeps the grid's layout parameters
            // for the cell without adding it to the grid here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_image, parent, false);
            viewHoler.image = convertView.findViewById(R.id.iv_image);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }
        // Each bind sets the image again, since a reused cell still holds the picture of its
        // previous position.
        ImageLoader.getInstance().displayImage(list.get(position), viewHoler.image);
        return convertView;
    }

    private class ViewHoler {
        ImageView image;
    }
}
