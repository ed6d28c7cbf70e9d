/*
 * Binds a list of school article entries to a list view, each row showing the thumbnail loaded
 * through the shared ImageLoader and the title as text. Rows are inflated once and reused through
 * a holder stored in the view tag, so the view lookups run only once per inflated row. The
 * constructor keeps the caller's list itself, so later changes by the owner appear once the owner
 * notifies the adapter.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.SchoolMessageListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Articles of the target school: picture and title. The list is held by reference.
 */
public class MessageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SchoolMessageListBean.ResBean> list;

    public MessageAdapter(Activity context, ArrayList<SchoolMessageListBean.ResBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list gives no rows.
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
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_image_text, null);
            vh.img = view.findViewById(R.id.iv_pic);
            vh.title = view.findViewById(R.id.tv_name);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // The bean is read at the current index on every bind, so a recycled row always shows the
        // entry for its new position.
        SchoolMessageListBean.ResBean bean = list.get(i);
        ImageLoader.getInstance().displayImage(bean.getThumb(), vh.img);
        vh.title.setText(bean.getTitle());
        return view;
    }

    class ViewHolder {
        ImageView img;
        TextView title;
    }
}
