/*
 * Lists replies in the shared item_image_text row with its picture hidden. Each Res2Bean fills the
 * name line with user and type and the text line with its title.
 */
package com.calvevia.app.ui.wenda;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.KWKDAllReplyBean;

import java.util.List;

/**
 * All replies to one quick question: "name | type" and the reply text.
 */
public class KWKDAllReplyAdapter extends BaseAdapter {
    private Context context;
    private List<KWKDAllReplyBean.Res2Bean> list;

    public KWKDAllReplyAdapter(Activity context, List<KWKDAllReplyBean.Res2Bean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_image_text, null);
            // The picture is hidden only when the row is inflated; a recycled row was already
            // hidden here when it was first made.
            view.findViewById(R.id.iv_pic).setVisibility(View.GONE);
            holder.name = view.findViewById(R.id.tv_name);
            holder.content = view.findViewById(R.id.tv_info);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        KWKDAllReplyBean.Res2Bean bean = list.get(i);
        // A user name A with type B shows as "A | B". A null field appears as the text "null"
        // because of string concatenation.
        holder.name.setText(bean.getUser_name() + " | " + bean.getType_name());
        holder.content.setText(bean.getTitle());
        return view;
    }

    class ViewHolder {
        TextView name, content;
    }
}
