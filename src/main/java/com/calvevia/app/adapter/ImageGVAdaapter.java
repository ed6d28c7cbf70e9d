/*
 * Shows a grid of picked image paths whose last list entry acts as an add tile, while every other
 * entry is decoded from its path into a bitmap with a delete label. Tapping the add tile, when
 * fewer than four entries exist, asks for album permission and opens the picker for the remaining
 * slots. Tapping delete reports the cell index and pos to RemoveImage, which owns all changes to
 * the list. pos is passed through to both the picker and the remover, unchanged.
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

public class ImageGVAdaapter extends BaseAdapter {
    private List<String> list;
    private Activity context;
    public RemoveImage removeImage;
    /**
     * max counts the add entry, so it allows three real images; with 2 entries (one image plus the
     * add entry) the picker is asked for 4 - 2 = 2.
     */
    private int count=0,max=4,index=0,pos;

    public ImageGVAdaapter(Activity context, List<String> list, RemoveImage removeImage, int pos) {
        this.context = context;
        this.list = list;
        this.removeImage = removeImage;
        this.pos = pos;
        Log.e("list.siz()。。。。。。。","" +list.size());
    }

    @Override
    public int getCount() {
        // With 4 entries, meaning three images plus the add entry, only the first 3 cells are
        // drawn, so the add tile at index 3 is not shown. Below that, every entry is drawn.
        if (list.size() == 4) {
            return 3;
        } else {
            return list.size();
        }

    }

    @Override
    public Object getItem(int i) {

        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHoler holder = null;
        if (view == null) {
            holder = new ViewHoler();
            view = LayoutInflater.from(context).inflate(R.layout.activity_add_disease_item, viewGroup, false);
            holder.image = view.findViewById(R.id.iv_image);
            holder.tv_del = view.findViewById(R.id.tv_delete);
            // Stores the layout's own scale type so an image cell can restore it after the same
            // view was used as the add tile with CENTER_INSIDE.
            holder.scaleType = holder.image.getScaleType();
            view.setTag(holder);
        } else {
            holder = (ViewHoler) view.getTag();
        }
        // The caller must keep the add placeholder as the last list entry, because that position
        // never decodes its path.
        if (i == list.size() - 1) {
            holder.image.setImageResource(R.drawable.tianjia);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.tv_del.setVisibility(View.GONE);
        } else {
            holder.image.setImageBitmap(ImageUtil.getBitmapFromPath2(list.get(i)));
            holder.image.setScaleType(holder.scaleType);
            holder.tv_del.setVisibility(View.VISIBLE);
            // Clears any add-tile listener this recycled view may still carry, so tapping an image
            // does not open the picker.
            holder.image.setOnClickListener(null);
        }
        if (i == list.size() - 1) {
            holder.image.setOnClickListener(view1 -> {
                // Four or more entries means three images are already chosen, so a toast explains
                // the three-image limit instead of opening the picker.
                if (list.size() >= 4) {
                    ToastUtil.showToast("你最多可以选择3张图片");
                } else {
                        if (PermissionUtil.ApplyPermissionAlbum(context)) {
                            ChoicePictureUtil.choice(context, max-list.size(), false,pos);
                    }
                }
            });
        }
        // Set on every cell, including the add tile where tv_del is hidden; i is the cell index
        // captured at this bind.
        holder.tv_del.setOnClickListener(view1 -> removeImage.remove(i,pos));
        return view;
    }


    private class ViewHoler {
        ImageView image;
        TextView tv_del;
        ImageView.ScaleType scaleType;
    }

    public interface RemoveImage {
        void remove(int i,int pos);
    }

}
