/*
 * Feeds a ListView of people who answer questions. Each row shows a heading picked by type, the
 * person's name, profile text, picture, onlooker count and response rate. Rows are recycled
 * through a ViewHolder kept in the convertView tag, so every view is written again on each getView
 * call. Tapping the go view opens TiWenActivity with the person's id and the adapter's type in a
 * Bundle.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.MSXZBean;
import com.calvevia.app.ui.wenda.TiWenActivity;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MSXZAdapter extends BaseAdapter {

    private ArrayList<MSXZBean.ResBean> list;
    private View view;
    private String type;
    private Activity context;
    private PopWindowManager manager;
    private int contentnum = 2;

    public MSXZAdapter(Activity context, ArrayList<MSXZBean.ResBean> list, View view, String type) {
        this.context = context;
        this.list = list;
        this.view = view;
        this.type = type;
        manager = new PopWindowManager();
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
        // The item id is just the position, so ids are not stable when the list changes.
        return i;
    }

    private PopupWindow ImageWindow;

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder vh;
        // The first call for a slot inflates the row and stores its views in the tag; later calls
        // reuse them. Inflating with a null parent drops the XML root's layout params.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_msxz_item, null);
            vh.titler = convertView.findViewById(R.id.titler);
            vh.user_img = convertView.findViewById(R.id.user_img);
            vh.go = convertView.findViewById(R.id.go);
            vh.user_name = convertView.findViewById(R.id.user_name);
            vh.user_content = convertView.findViewById(R.id.user_content);
            vh.weiguan = convertView.findViewById(R.id.weiguan);
            vh.jilv = convertView.findViewById(R.id.jilv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final MSXZBean.ResBean bean = list.get(i);

        // type must be non-null or equals throws; any value other than "msxz" gets the second
        // heading.
        if (type.equals("msxz")) {
            vh.titler.setText("·名师答疑·");
        } else {
            vh.titler.setText("·学长答疑·");
        }

        // Name, profile and picture are shown when non-empty. Otherwise the reused row is cleared.
        if (!TextUtils.isEmpty(bean.getName())) {
            vh.user_name.setText(bean.getName() + "");
        } else {
            vh.user_name.setText("");
        }
        if (!TextUtils.isEmpty(bean.getProfile())) {
            vh.user_content.setText(bean.getProfile() + "");
        } else {
            vh.user_content.setText("");
        }

        if (!TextUtils.isEmpty(bean.getPic())) {
            ImageLoader.getInstance().displayImage(bean.getPic(), vh.user_img);
        } else {
            // Cancelling first stops a still-loading request for the previous item from landing in
            // this reused view after it is cleared.
            ImageLoader.getInstance().cancelDisplayTask(vh.user_img);
            vh.user_img.setImageDrawable(null);
        }
        // Both numbers are joined into fixed text as-is, e.g. a response_num of 90 shows 90
        // followed by the percent sign.
        vh.weiguan.setText(bean.getLooker_num() + "人进行围观");
        vh.jilv.setText("回答率超过" + bean.getResponse_num() + "%");

        vh.go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler captures this row's bean, so each tap sends the id of the
                // person the row was last bound to.
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                bundle.putString("type", type);
                MyApplication.openActivity(context, TiWenActivity.class, bundle);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView titler,go, user_name, user_content, weiguan, jilv;
        CircleImageView user_img;
    }
}
