/*
 * Binds a list of FaXianBean.Res3Bean entries to list rows, one row per entry in list order.
 * getView inflates item_faxian_msxk3 only when no recycled view is offered, keeps the looked-up
 * child views in a ViewHolder3 stored as the view's tag, and then writes the entry's name, work
 * type, description and image into them. The list is held by reference, so the caller must call
 * notifyDataSetChanged after changing it.
 */
package com.calvevia.app.ui.faxian;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.FaXianBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FaXianMSXKAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, not copied; getCount and getView read it on every call, so later changes
     * by the caller show up once the adapter is notified.
     */
    private  List<FaXianBean.Res3Bean> list;

    public FaXianMSXKAdapter(Context context,List<FaXianBean.Res3Bean> list){
        this.context =context;
        this.list=list;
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
        // The row id is the position itself, so ids shift when entries are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=null;
        ViewHolder3 holder;
        // A recycled view already carries its ViewHolder3 in its tag, so inflation and the
        // findViewById lookups run only once per row view.
        if (convertView == null) {
            holder = new ViewHolder3();
            view = LayoutInflater.from(context).inflate(R.layout.item_faxian_msxk3,null);
            holder.content=view.findViewById(R.id.content);
            holder.name=view.findViewById(R.id.name);
            holder.titler=view.findViewById(R.id.titler);
            holder.bgimg=view.findViewById(R.id.bgimg);
            holder.renwu=view.findViewById(R.id.renwu);
            view.setTag(holder);
        } else {
            view= convertView;
            holder= (ViewHolder3) view.getTag();

        }

        FaXianBean.Res3Bean res3Bean=list.get(position);

        // Each field is written from the entry; an empty name, work type or description clears
        // its text, and an empty image URL clears the image.
        if (!TextUtils.isEmpty(res3Bean.getName())){
            holder.titler.setText(res3Bean.getName());
        } else {
            holder.titler.setText("");
        }
        if (!TextUtils.isEmpty(res3Bean.getWork_type())){
            holder.name.setText(res3Bean.getWork_type());
        } else {
            holder.name.setText("");
        }
        if (!TextUtils.isEmpty(res3Bean.getGood_desc())){
            holder.content.setText(res3Bean.getGood_desc());
        } else {
            holder.content.setText("");
        }
        if (!TextUtils.isEmpty(res3Bean.getGood_image())){
            ImageLoader.getInstance().displayImage(res3Bean.getGood_image(), holder.renwu);
        } else {
            // Cancelling first stops a load still pending for the entry this recycled view showed
            // before, which could otherwise arrive after the clear and show the wrong image.
            ImageLoader.getInstance().cancelDisplayTask(holder.renwu);
            holder.renwu.setImageDrawable(null);
        }
        return view;
    }

    class ViewHolder3{
        TextView name;
        TextView titler;
        TextView content;
        ImageView bgimg;
        ImageView renwu;
    }

}
