/*
 * Adapts a list of seckill products to item_faxian_ptg2 cells. It reuses recycled cells through a
 * ViewHolder stored in each view's tag.
 */
package com.calvevia.app.ui.faxian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.FaXianBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Seckill products on item_faxian_ptg2 cells: picture, name and price. The list is held by
 * reference and filled in place by FaXianFragment.
 */
public class FaXianMSAdapter extends BaseAdapter {

    private Context context;
    /**
     * Only the reference is kept, so items added to this list appear after notifyDataSetChanged.
     */
    private ArrayList<FaXianBean.MsShopBean> list;

    public FaXianMSAdapter(Context context, ArrayList<FaXianBean.MsShopBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated and its holder created only when there is no recycled view.
        // Otherwise the holder comes back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_faxian_ptg2, null);
            holder.name = convertView.findViewById(R.id.name);
            holder.price = convertView.findViewById(R.id.price);
            holder.img = convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All fields are rebound on each call, because a recycled cell still holds the previous
        // product.
        FaXianBean.MsShopBean bean = list.get(position);
        holder.name.setText(bean.getName());
        // Every price gets the "￥" prefix, with no free case. For example, an xian_price of "9.9"
        // shows "￥9.9".
        holder.price.setText("￥" + bean.getXian_price());
        ImageLoader.getInstance().displayImage(bean.getPic(), holder.img);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView price;
        ImageView img;
    }
}
