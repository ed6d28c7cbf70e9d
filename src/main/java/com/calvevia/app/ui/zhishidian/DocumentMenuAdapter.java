/*
 * Shows knowledge-point categories as text rows from item_search_history. Each row is coloured by
 * comparing its index with the stored selected index, so the highlight moves once setSelected is
 * called and the list redraws.
 */
package com.calvevia.app.ui.zhishidian;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.ZSDClassBean;

import java.util.List;

/**
 * Category tabs of the knowledge points. The tab at selected is highlighted; setSelected moves it
 * and the caller notifies.
 */
public class DocumentMenuAdapter extends BaseAdapter {
    private Context context;
    private List<ZSDClassBean.ResBean> list;
    /**
     * Index of the highlighted tab. It starts at 0, so the first category is highlighted before
     * any choice is made.
     */
    private int selected = 0;

    public DocumentMenuAdapter(Activity context, List<ZSDClassBean.ResBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only stores the index, so visible rows keep their old colour until the list redraws, for
     * example after notifyDataSetChanged.
     */
    public void setSelected(int position) {
        this.selected = position;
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
            view = LayoutInflater.from(context).inflate(R.layout.item_search_history, null);
            holder.tv = view.findViewById(R.id.tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv.setText(list.get(i).getName());
        // Colour is set on every bind, so a recycled row drops the highlight when it shows another
        // index. With selected at 2, row 2 takes colorTheme and every other row colors_666666.
        holder.tv.setTextColor(context.getResources().getColor(i == selected ? R.color.colorTheme : R.color.colors_666666));
        return view;
    }

    class ViewHolder {
        TextView tv;
    }
}
