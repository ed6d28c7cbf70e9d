/*
 * Lists forum boards from LuntanOfficeListResultBean.PlateBean entries. Each row loads the board's
 * image into a circular view with the universal image loader and shows its title and post count.
 * The list is kept by reference and read again on each bind, so the owner must notify the adapter
 * after changing it.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;
import com.calvevia.app.bean.LuntanOfficeListResultBean;
import com.calvevia.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LuntanPostHeaderAdapter extends RecyclerView.Adapter<LuntanPostHeaderAdapter.NyViewholder> {

    private Activity context;
    private List<LuntanOfficeListResultBean.PlateBean> list;

    public LuntanPostHeaderAdapter(Activity context, List<LuntanOfficeListResultBean.PlateBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_luntan_post_header, parent, false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(NyViewholder holder, final int position) {

        // The image loader is handed the URL and target view; a reused row's view is simply given
        // the new item's URL.
        ImageLoader.getInstance().displayImage(list.get(position).image, holder.iv_image);
        holder.tv_title.setText(list.get(position).title);
        // num is joined after a fixed label text, so its string form appears unchanged, e.g. 12
        // shows the label followed by 12.
        holder.tv_num.setText("贴数：" + list.get(position).num);

        holder.rl_plate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class NyViewholder extends RecyclerView.ViewHolder {

        CircleImageView iv_image;
        TextView tv_title, tv_num;

        RelativeLayout rl_plate;

        /**
         * All four views are looked up once per inflated row and reused on every later bind of
         * that holder.
         */
        public NyViewholder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_num = itemView.findViewById(R.id.tv_num);
            rl_plate = itemView.findViewById(R.id.rl_plate);
        }
    }
}
