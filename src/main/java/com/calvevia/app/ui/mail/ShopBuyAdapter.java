/*
 * Binds each ShopInfoBean row to an item view showing its name, unit price, quantity and picture.
 * Plus and minus taps are forwarded by row position to an OnItemNumberClicks listener. The adapter
 * never changes quantities itself; the listener updates the shared list and calls
 * notifyDataSetChanged to redraw.
 */
package com.calvevia.app.ui.mail;

import android.content.Context;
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

public class ShopBuyAdapter extends RecyclerView.Adapter<ShopBuyAdapter.MyViewHolder> {
    private Context context;
    private List<ShopInfoBean> list;

    public ShopBuyAdapter(Context context, List<ShopInfoBean> list) {
        this.context = context;
        // Keeps the caller's list reference, so changes the owner makes to that list show after
        // the next notify.
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_buy, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The price is shown as a yuan sign followed by xian_price as given. The quantity appears
        // twice, as "×n" and in the counter.
        ShopInfoBean bean = list.get(position);
        holder.txt_title.setText(bean.info.shop.name);
        holder.txt_price.setText("￥" + bean.info.shop.xian_price);
        holder.txt_num.setText("×" + bean.info.num);
        holder.num.setText(bean.info.num + "");
        ImageLoader.getInstance().displayImage(bean.info.shop.pic, holder.image);
        // A listener must be set before any tap, since both handlers call it directly. The
        // position passed is the one captured when this row was bound.
        holder.jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemNumberClicks.onJia(position);
            }
        });

        holder.jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemNumberClicks.onJian(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView txt_title, txt_price, txt_num;
        ImageView jia, jian;
        TextView num;


        public MyViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_price = itemView.findViewById(R.id.txt_price);
            txt_num = itemView.findViewById(R.id.txt_num);
            jia = itemView.findViewById(R.id.shop_number_jia);
            jian = itemView.findViewById(R.id.shop_number_jian);
            num = itemView.findViewById(R.id.shop_number_tv);
        }
    }

    /**
     * Receives the plus and minus taps; it is set by the hosting screen.
     */
    private OnItemNumberClicks onItemNumberClicks;

    public void setOnItemNumberClicks(OnItemNumberClicks onItemNumberClicks) {
        this.onItemNumberClicks = onItemNumberClicks;
    }

    /**
     * onJia is called for the plus button and onJian for the minus button, each with the bound row
     * position.
     */
    public interface OnItemNumberClicks {
        void onJia(int pos);

        void onJian(int pos);
    }
}
