/*
 * Feeds a grid of picked image paths in which the last list entry is drawn as an add tile instead
 * of being decoded. Every other cell has a delete control that reports its position through
 * RemoveImage. Tapping the add tile asks for album permission, then opens ChoicePictureUtil for
 * the remaining slots, capping the grid at 12 images.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.util.ChoicePictureUtil;
import com.calvevia.app.util.ImageUtil;
import com.calvevia.app.util.PermissionUtil;
import com.calvevia.app.util.ToastUtil;

import java.util.List;

public class PostGVAdaapter extends BaseAdapter {
    private Activity context;
    private List<String> list;
    private int count = 0;
    private int max = 4;
    private int index = 0;
    public RemoveImage removeImage;

    public PostGVAdaapter(Activity context, List<String> list, RemoveImage removeImage) {
        this.context = context;
        this.list = list;
        this.removeImage = removeImage;
        Log.e("list.siz()。。。。。。。", list.size() + "");
    }

    /**
     * A list of 13 means 12 images plus the add entry. Returning 12 drops the add tile, and since
     * position then never reaches 12, all 12 cells render as images.
     */
    @Override
    public int getCount() {
        if (list.size() == 13) {
            return 12;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    public interface RemoveImage {
        public void remove(int position);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler viewHoler = null;
        if (convertView == null) {
            viewHoler = new ViewHoler();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_add_disease_item, parent, false);
            viewHoler.image = convertView.findViewById(R.id.iv_image);
            viewHoler.tv_del = convertView.findViewById(R.id.tv_delete);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }
        // The last entry is never passed to getBitmapFromPath2; it only shows the tianjia
        // drawable.
        if (position == list.size() - 1) {
            viewHoler.image.setImageResource(R.drawable.tianjia);
            viewHoler.tv_del.setVisibility(View.GONE);
        } else {
            viewHoler.tv_del.setVisibility(View.VISIBLE);
            viewHoler.image.setImageBitmap(ImageUtil.getBitmapFromPath2(list.get(position)));
        }
        if (position == list.size() - 1) {
            viewHoler.image.setOnClickListener(v -> {
                if (list.size() >= 13) {
                    ToastUtil.showToast("你最多可以选择12张图片");
                    return;
                }
                // Requests 13 - list.size() pictures with request code 100. Example: 3 images plus
                // the add entry gives a size of 4, so up to 9 more can be picked, reaching 12.
                if (PermissionUtil.ApplyPermissionAlbum(context)) {
                    ChoicePictureUtil.choice(context, 13 - list.size(), false, 100);
                }

            });
        } else {
            // Clears a listener that a recycled add-tile view may still carry.
            viewHoler.image.setOnClickListener(null);
            viewHoler.image.setClickable(false);
        }
        // Set on every cell, although tv_del is hidden on the add tile.
        viewHoler.tv_del.setOnClickListener(v -> removeImage.remove(position));
        return convertView;
    }

    private class ViewHoler {
        ImageView image;
        TextView tv_del;
    }
}
