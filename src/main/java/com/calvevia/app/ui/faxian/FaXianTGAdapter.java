/*
 * Shows FaXianBean.Res2Bean entries as rows holding a group name, a group price and an image
 * loaded through Universal Image Loader. item_faxian_ptg2 is inflated only when convertView is
 * null, and the looked-up views live in a ViewHolder2 tag. Every field is rewritten on each bind,
 * so a reused row shows nothing from its earlier entry.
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

import java.util.ArrayList;

public class FaXianTGAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared by reference with the caller; changes appear only after notifyDataSetChanged.
     */
    private ArrayList<FaXianBean.Res2Bean> list;

    public FaXianTGAdapter(Context context, ArrayList<FaXianBean.Res2Bean> list){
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=null;
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            view = LayoutInflater.from(context).inflate(R.layout.item_faxian_ptg2,null);
            holder.name=view.findViewById(R.id.name);
            holder.price=view.findViewById(R.id.price);
            holder.img=view.findViewById(R.id.img);
            view.setTag(holder);
        } else {
            view= convertView;
            // The cast relies on every recycled view having been built by the branch above, which
            // tags it with a ViewHolder2.
            holder= (ViewHolder2) view.getTag();

        }

        FaXianBean.Res2Bean res2Bean=list.get(position);

        // Empty fields are cleared, and the price string is shown as given, with no
        // formatting.
        if (!TextUtils.isEmpty(res2Bean.getGroup_name())){
            holder.name.setText(res2Bean.getGroup_name());
        } else {
            holder.name.setText("");
        }
        if (!TextUtils.isEmpty(res2Bean.getGroup_price())){
            holder.price.setText(res2Bean.getGroup_price());
        } else {
            holder.price.setText("");
        }

        if (!TextUtils.isEmpty(res2Bean.getGroup_image())){
            ImageLoader.getInstance().displayImage(res2Bean.getGroup_image(), holder.img);
        } else {
            // Cancelling the pending load before clearing keeps an image requested for this view's
            // earlier row from appearing late.
            ImageLoader.getInstance().cancelDisplayTask(holder.img);
            holder.img.setImageDrawable(null);
        }
        return view;
    }



    class ViewHolder2{
        TextView name;
        TextView price;
        ImageView img;
    }


}
