/*
 * Supplies RecyclerView rows for a list of school articles, each showing the thumbnail through
 * ImageLoader, the title and the description. Binding also sets a click listener on the whole row
 * that puts the article's id under the key "id" into a Bundle and passes it to
 * MyApplication.openActivity to start ShequSchoolDetailActivity. The list is kept by reference
 * from the constructor.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.HomeSchoolFragmentListResultBean;
import com.calvevia.app.ui.luntan.ShequSchoolDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Articles of one school channel. A tap opens the article by its id.
 */
public class ShequSchoolAdapter extends RecyclerView.Adapter<ShequSchoolAdapter.NyViewholder> {
    private Activity context;
    private List<HomeSchoolFragmentListResultBean.HomeSchoolFragmentBean> list;

    public ShequSchoolAdapter(Activity context, List<HomeSchoolFragmentListResultBean.HomeSchoolFragmentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_text, parent, false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(NyViewholder holder, final int position) {
        // The entry is read from the list again for each field instead of once, so all three reads
        // see the same position.
        ImageLoader.getInstance().displayImage(list.get(position).thumb, holder.image);
        holder.tv_title.setText(list.get(position).title);
        holder.tv_info.setText(list.get(position).description);
        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so a recycled row opens the article it now shows.
        holder.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The id is read when the row is tapped, using the position captured at binding, not
            // the value present at bind time.
            bundle.putString("id", list.get(position).id);
            MyApplication.openActivity(context, ShequSchoolDetailActivity.class, bundle);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class NyViewholder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView tv_title, tv_info;

        public NyViewholder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_pic);
            // The title goes into the view with id tv_name of the shared row layout, and the
            // description into tv_info.
            tv_title = itemView.findViewById(R.id.tv_name);
            tv_info = itemView.findViewById(R.id.tv_info);
        }
    }
}
