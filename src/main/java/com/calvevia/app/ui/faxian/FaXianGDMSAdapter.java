/*
 * Supplies rows to an AdapterView such as ListView or GridView, one per bean, each with a title, a
 * description and up to three Glide-loaded pictures. getView inflates item_faxian_gdms4 only when
 * no recycled view is passed in. It stores the looked-up views in a ViewHolder4 tagged on the row
 * and reads that holder back on later calls. getCount and getItem read the shared list directly.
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
import com.calvevia.app.bean.FaXianBean;

import java.util.ArrayList;
import java.util.List;

public class FaXianGDMSAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<FaXianBean.Res4Bean> list;

    public FaXianGDMSAdapter(Context context, List<FaXianBean.Res4Bean> gdList) {
        this.context = context;
        // gdList is cast, not copied, so it must be an ArrayList at runtime or the constructor
        // throws ClassCastException.
        this.list = (ArrayList<FaXianBean.Res4Bean>) gdList;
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
        // The position doubles as the row id, so an id follows the slot, not the bean, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder4 holder4;

        // A null converView means there is no row to recycle, so a new one is inflated and tagged
        // with its holder. Otherwise the holder from the earlier inflate is read back from the
        // tag.
        if (converView == null) {
            holder4 = new ViewHolder4();
            converView = LayoutInflater.from(context).inflate(R.layout.item_faxian_gdms4, null);

            holder4.content = converView.findViewById(R.id.content);
            holder4.titler = converView.findViewById(R.id.titler);
            holder4.bgimg = converView.findViewById(R.id.bgimg);
            holder4.img1 = converView.findViewById(R.id.img1);
            holder4.img2 = converView.findViewById(R.id.img2);
            holder4.img3 = converView.findViewById(R.id.img3);

            converView.setTag(holder4);
        } else {
            holder4 = (ViewHolder4) converView.getTag();
        }

        FaXianBean.Res4Bean high4Bean = list.get(position);

          // Each text is set or cleared on every call, because a recycled row still holds the last
          // bean's text.
          if (!TextUtils.isEmpty(high4Bean.getHigh_name())) {
              holder4.titler.setText(high4Bean.getHigh_name());
          } else {
              holder4.titler.setText("");
          }

        if (!TextUtils.isEmpty(high4Bean.getHigh_desc())) {
            holder4.content.setText(high4Bean.getHigh_desc());
        } else {
            holder4.content.setText("");
        }

        // Each picture loads only when its URL is non-empty and is hidden otherwise. A row with
        // only image_1 and image_3 shows two pictures and collapses the middle slot.
        if (!TextUtils.isEmpty(high4Bean.getImage_1())) {
            Glide.with(context).load(high4Bean.getImage_1()).into(holder4.img1);
            holder4.img1.setVisibility(View.VISIBLE);
        } else {
            holder4.img1.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(high4Bean.getImage_2())) {
            Glide.with(context).load(high4Bean.getImage_2()).into(holder4.img2);
            holder4.img2.setVisibility(View.VISIBLE);
        } else {
            holder4.img2.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(high4Bean.getImage_3())) {
            Glide.with(context).load(high4Bean.getImage_3()).into(holder4.img3);
            holder4.img3.setVisibility(View.VISIBLE);
        } else {
            holder4.img3.setVisibility(View.GONE);
        }

        return converView;
    }

    class ViewHolder4 {
        ImageView bgimg;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        TextView titler;
        TextView content;
    }
}
