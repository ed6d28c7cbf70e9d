/*
 * Supplies RecyclerView rows for a list of course entries, each with a cover image loaded through
 * ImageLoader, the name, and one line built from class_hour and jia_ge. The holder looks up its
 * three views once when it is created, and onBindViewHolder only fills them for the row's
 * position. No click listener is set here.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;
import com.calvevia.app.bean.MyClassBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Bought courses: cover, name, class hours and price. Taps are handled by the owner.
 */
public class MyClassAdapter extends RecyclerView.Adapter<MyClassAdapter.NyViewholder> {
    private Activity context;
    private List<MyClassBean.ClassInfo> list;

    public MyClassAdapter(Activity context, List<MyClassBean.ClassInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_text, parent, false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(NyViewholder holder, int position) {
        MyClassBean.ClassInfo bean = list.get(position);
        ImageLoader.getInstance().displayImage(bean.pic, holder.image);
        holder.tv_name.setText(bean.name);
        // The info line joins class_hour, two spaces, a yen sign and jia_ge; for class_hour "20"
        // and jia_ge "99" it reads "20  ￥99". A null field prints as the text null through string
        // concatenation.
        holder.tv_info.setText(bean.class_hour + "  ￥" + bean.jia_ge);
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no rows.
        return list.size();
    }

    public class NyViewholder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView tv_name, tv_info;

        public NyViewholder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_pic);
            tv_name = itemView.findViewById(R.id.tv_name);
            // The same row layout serves several adapters; here tv_info holds the hours and price
            // line.
            tv_info = itemView.findViewById(R.id.tv_info);
        }
    }
}
