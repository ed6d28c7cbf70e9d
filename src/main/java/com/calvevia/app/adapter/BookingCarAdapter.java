/*
 * Each row's listeners change that row's InfoBean directly and then call changed, which rebinds
 * all rows, saves the whole list and sends the action as a broadcast. The list is shared with the
 * owner, so the owner sees the edits without being told.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;
import com.calvevia.app.bean.ShopInfoBean;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Cart rows. Ticking a row or changing its quantity updates the item in place, saves the cart under
 * "cartjson" and broadcasts "ActiveChoice", "reduce" or "plus", on which BookingCarActivity
 * recomputes the total. The quantity never drops below 1.
 */
public class BookingCarAdapter extends RecyclerView.Adapter<BookingCarAdapter.NyViewholder> {
    private Activity context;
    /**
     * This is the owner's own list, not a copy, so edits made here are seen by the owner, and
     * edits made there need a notify here.
     */
    private List<ShopInfoBean> list;

    public BookingCarAdapter(Activity context, List<ShopInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_booking_car, parent, false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(NyViewholder holder, final int position) {
        // The listeners are set again on every bind, so a recycled holder always acts on the item
        // it currently shows.
        ShopInfoBean.InfoBean info = list.get(position).info;
        ImageLoader.getInstance().displayImage(info.shop.pic, holder.image);
        holder.tv_name.setText(info.shop.name);
        holder.tv_price.setText("￥" + info.shop.xian_price);
        holder.tv_num.setText("" + info.num);
        holder.checkbox.setChecked(info.isSelect);
        holder.checkbox.setOnClickListener(v -> {
            // The CheckBox has already toggled by the time onClick runs, so isChecked gives the
            // new state.
            info.isSelect = holder.checkbox.isChecked();
            changed("ActiveChoice");
        });
        holder.tv_reduce.setOnClickListener(v -> {
            // At a quantity of 1 the tap does nothing at all: nothing is saved and no broadcast is
            // sent.
            if (info.num > 1) {
                info.num--;
                changed("reduce");
            }
        });
        holder.tv_plus.setOnClickListener(v -> {
            info.num++;
            changed("plus");
        });
    }

    private void changed(String action) {
        // Every row is rebound because tv_num and the check state are only read from the beans
        // during binding.
        notifyDataSetChanged();
        // The whole list is written each time, including num and isSelect, so the saved cart
        // matches what is shown.
        SharedPreferencesUtil.putSharePre(context, "cartjson", new Gson().toJson(list));
        // The intent carries only the action and no extras; receivers must read the changed values
        // from the list or from "cartjson".
        context.sendBroadcast(new Intent(action));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class NyViewholder extends RecyclerView.ViewHolder {
        CheckBox checkbox;
        ImageView image;
        TextView tv_name, tv_price, tv_reduce, tv_num, tv_plus;

        public NyViewholder(View itemView) {
            super(itemView);
            checkbox = itemView.findViewById(R.id.cb_select);
            image = itemView.findViewById(R.id.iv_pic);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_reduce = itemView.findViewById(R.id.tv_reduce);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_plus = itemView.findViewById(R.id.tv_plus);
        }
    }
}
