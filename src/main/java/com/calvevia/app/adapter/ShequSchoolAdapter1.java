/*
 * Supplies RecyclerView rows for a list of collected school articles, each showing the thumbnail
 * through ImageLoader, the title, and one line with ping_num and guan_num behind their labels.
 * Binding sets a row click listener that puts the article's id under the key "id" into a Bundle
 * and passes it to MyApplication.openActivity to start ShequSchoolDetailActivity. The list is kept
 * by reference from the constructor.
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
import com.calvevia.app.bean.MyCollectResultBean;
import com.calvevia.app.ui.luntan.ShequSchoolDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Collected school articles with their comment and follow counts. A tap opens the article by its
 * id.
 */
public class ShequSchoolAdapter1 extends RecyclerView.Adapter<ShequSchoolAdapter1.NyViewholder> {
    private Activity context;
    private List<MyCollectResultBean.CollectBean> list;

    public ShequSchoolAdapter1(Activity context, List<MyCollectResultBean.CollectBean> list) {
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
        ImageLoader.getInstance().displayImage(list.get(position).thumb, holder.image);
        holder.tv_title.setText(list.get(position).title);
        // Each count follows its label with a space and the two pairs are split by two spaces; for
        // ping_num 12 and guan_num 3 the line reads "评论 12  关注 3".
        holder.tv_info.setText("评论 " + list.get(position).ping_num + "  关注 " + list.get(position).guan_num);
        // The listener is replaced on every bind, so a recycled row opens the article at the
        // position it was last bound to.
        holder.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The id is read at tap time from the list at the captured position.
            bundle.putString("id", list.get(position).id);
            MyApplication.openActivity(context, ShequSchoolDetailActivity.class, bundle);
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no rows.
        return list.size();
    }

    public class NyViewholder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView tv_title, tv_info;

        public NyViewholder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_pic);
            tv_title = itemView.findViewById(R.id.tv_name);
            tv_info = itemView.findViewById(R.id.tv_info);
        }
    }
}
