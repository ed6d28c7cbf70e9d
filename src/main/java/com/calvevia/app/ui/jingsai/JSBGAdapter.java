/*
 * Adapts contest simulation entries to item_image_text rows, showing only the two text views.
 */
package com.calvevia.app.ui.jingsai;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.JSBGListBean;

import java.util.List;

/**
 * Contest simulations, each with its name and question count.
 */
public class JSBGAdapter extends BaseAdapter {
    private Context context;
    private List<JSBGListBean.ResBean> list;

    /**
     * The constructor takes an Activity but stores it as a Context, which is used only for
     * inflating rows.
     */
    public JSBGAdapter(Activity context, List<JSBGListBean.ResBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_text, null);
            // The picture is hidden once, when the row is inflated. Recycled rows always come from
            // this branch, so it stays hidden without being reset on each bind.
            convertView.findViewById(R.id.iv_pic).setVisibility(View.GONE);
            viewHolder.name = convertView.findViewById(R.id.tv_name);
            viewHolder.num = convertView.findViewById(R.id.tv_info);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.name.setText(list.get(position).getPractice_name());
        // The count is wrapped in text, so for example a title_num of 20 shows "共20题".
        viewHolder.num.setText("共" + list.get(position).getTitle_num() + "题");
        return convertView;
    }

    class ViewHolder {
        TextView name, num;
    }
}
