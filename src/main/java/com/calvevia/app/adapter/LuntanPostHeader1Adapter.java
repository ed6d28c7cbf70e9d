/*
 * Shows one row per post with only its title, using the item_luntan_post_header1 layout; there is
 * no click handling and no other view to reset on recycle.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;
import com.calvevia.app.bean.LuntanListResultBean;

import java.util.List;

public class LuntanPostHeader1Adapter extends RecyclerView.Adapter<LuntanPostHeader1Adapter.NyViewholder> {

    private Activity context;
    /**
     * Stored by reference; the owner must notify this adapter after changing it, since
     * getItemCount reads its size directly.
     */
    private List<LuntanListResultBean.LuntanInfoBean> list;

    public LuntanPostHeader1Adapter(Activity context, List<LuntanListResultBean.LuntanInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_luntan_post_header1, parent, false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(NyViewholder holder, int position) {
        // The title is set on every bind, so a recycled row always shows the current item's title,
        // including an empty one.
        holder.tv_title.setText(list.get(position).title);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class NyViewholder extends RecyclerView.ViewHolder {

        TextView tv_title;

        public NyViewholder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
