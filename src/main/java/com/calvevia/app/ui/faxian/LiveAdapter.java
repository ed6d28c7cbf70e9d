/*
 * Renders LiveBean.ResBean entries as live-stream cards: a title, a cover image loaded with Glide,
 * and a status area made of an img indicator and a time text. getView reuses convertView through a
 * ViewHolder5 tag. It then rewrites the title, cover and both status views on every call, because
 * a recycled card still shows its former entry until overwritten. LiveListActivity passes in the
 * same list it later fills from its request, so rows appear once it calls notifyDataSetChanged.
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

import com.bumptech.glide.Glide;
import com.calvevia.R;
import com.calvevia.app.bean.LiveBean;

import java.util.ArrayList;

public class LiveAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned and appended to by the caller; read on each getCount and getView call.
     */
    private ArrayList<LiveBean.ResBean> list;

    public LiveAdapter(Context context,ArrayList<LiveBean.ResBean> list){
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
        // Ids are plain positions, so they change when entries are inserted ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=null;
        ViewHolder5 holder;
        // Only a new view is inflated and searched; a recycled one brings its holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder5();
            view = LayoutInflater.from(context).inflate(R.layout.item_faxian_zb5,null);
            holder.time=view.findViewById(R.id.time);
            holder.titler=view.findViewById(R.id.titler);
            holder.bgimg=view.findViewById(R.id.bgimg);
            holder.img=view.findViewById(R.id.img);
            view.setTag(holder);
        } else {
            view= convertView;
            holder= (ViewHolder5) view.getTag();

        }

        LiveBean.ResBean live=list.get(position);

        if (!TextUtils.isEmpty(live.getLive_name())){
            holder.titler.setText(live.getLive_name());
        }else {
            holder.titler.setText("");
        }

        // The cover image is loaded into bgimg through Glide. An empty URL clears the image.
        if (!TextUtils.isEmpty(live.getLive_image())){
            Glide.with(context).load(live.getLive_image()).into(holder.bgimg);
        }else {
            Glide.with(context).load((String) null).into(holder.bgimg);
        }
        // live_type sets the status area. "1" shows the img indicator and hides time. "2" shows
        // the fixed not-started text. "3" shows the start time, or the same text when the time is
        // empty. Any other or null live_type hides both.
        if("1".equals(live.getLive_type())){
            holder.img.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.GONE);
        }else if("2".equals(live.getLive_type())){
            holder.img.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText("暂未开始直播");
        }else if("3".equals(live.getLive_type())){
            holder.img.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(live.getLive_start_time())){
                holder.time.setText(live.getLive_start_time()+"");
            }else {
                holder.time.setText("暂未开始直播");
            }
        }else {
            // Both status views are set in every branch, so a recycled card that was live or
            // scheduled does not keep its indicator or time text.
            holder.img.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
        }

        return view;
    }

    class ViewHolder5{
        TextView time;
        TextView titler;
        ImageView bgimg;
        ImageView img;
    }

}
