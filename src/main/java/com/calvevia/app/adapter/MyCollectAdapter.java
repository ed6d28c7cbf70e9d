/*
 * Supplies RecyclerView rows for a list of collected products, showing for each the picture loaded
 * through ImageLoader, the name and the price prefixed with a yen sign. The holder finds its views
 * once when created, and binding reads them from the nested shop object of the entry at that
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
import com.calvevia.app.bean.ShopInfoBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Collected products: picture, name and current price. Taps are handled by the owner.
 */
public class MyCollectAdapter extends RecyclerView.Adapter<MyCollectAdapter.NyViewholder> {
    private Activity context;
    private List<ShopInfoBean> list;

    public MyCollectAdapter(Activity context, List<ShopInfoBean> list) {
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
        // Each entry is unwrapped through info and then shop, so both levels must be present for
        // every item in the list or binding that row fails.
        ShopInfoBean.ShopBean shop = list.get(position).info.shop;
        ImageLoader.getInstance().displayImage(shop.pic, holder.image);
        holder.tv_name.setText(shop.name);
        // The yen sign is prefixed to the string as received; for xian_price "35.00" the text is
        // "￥35.00".
        holder.tv_price.setText("￥" + shop.xian_price);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class NyViewholder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView tv_name, tv_price;

        public NyViewholder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_pic);
            tv_name = itemView.findViewById(R.id.tv_name);
            // The price goes into the view with id tv_info of the shared row layout, the one other
            // adapters use for their info line.
            tv_price = itemView.findViewById(R.id.tv_info);
        }
    }
}
