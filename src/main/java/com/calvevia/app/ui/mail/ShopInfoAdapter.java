/*
 * A RecyclerView adapter that shows each review in a list of ShopInfoBean.Pingjia2 items as the
 * reviewer's name, avatar and text. It keeps the list it was given and reads it by position on
 * each bind.
 */
package com.calvevia.app.ui.mail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;
import com.calvevia.app.adapter.GoodCommentGVAdaapter;
import com.calvevia.app.bean.ShopInfoBean;
import com.calvevia.app.view.CircleImageView;
import com.calvevia.app.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopInfoAdapter extends RecyclerView.Adapter<ShopInfoAdapter.NyViewholder> {
    private Activity context;
    /**
     * The list is kept by reference, so changes the caller makes to it appear only after the
     * adapter is notified.
     */
    private List<ShopInfoBean.Pingjia2> list;

    public ShopInfoAdapter(Activity context, List<ShopInfoBean.Pingjia2> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_info_comment, viewGroup, false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(NyViewholder nyViewholder, int i) {
        // Content and avatar are cleared when empty. user_info must be non-null for every
        // item, because the name is read unconditionally.
        if (!TextUtils.isEmpty(list.get(i).info)) {
            nyViewholder.tv_content.setText(list.get(i).info);
        } else {
            nyViewholder.tv_content.setText("");
        }
        nyViewholder.tv_name.setText(list.get(i).user_info.u_name);
        if (!TextUtils.isEmpty(list.get(i).user_info.u_pic)) {
            ImageLoader.getInstance().displayImage(list.get(i).user_info.u_pic, nyViewholder.image);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(nyViewholder.image);
            nyViewholder.image.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per inflated item, so each bind only sets values.
     */
    public class NyViewholder extends RecyclerView.ViewHolder {
        CircleImageView image;
        TextView tv_name, tv_content;
        NoScrollGridView gv_image;
        GoodCommentGVAdaapter adaapter;

        public NyViewholder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_content = itemView.findViewById(R.id.tv_content);
            gv_image = itemView.findViewById(R.id.gv_image);

        }
    }

}
