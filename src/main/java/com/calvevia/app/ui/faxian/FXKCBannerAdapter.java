/*
 * Adapts a list of recommended courses to grid or list cells. It reuses recycled cells through a
 * ViewHolder kept in each view's tag.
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
import com.calvevia.app.bean.FaXianKCBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Recommended courses on item_faxian_ptg2 cells: picture, name and price. The list is held by
 * reference and filled in place by FaXianFragment.
 */
public class FXKCBannerAdapter extends BaseAdapter {

    private Context context;
    /**
     * Only the reference is kept, so adding to or removing from this list and then calling
     * notifyDataSetChanged updates the cells without building a new adapter.
     */
    private List<FaXianKCBean.RecommendBean> list;

    public FXKCBannerAdapter(Context context, List<FaXianKCBean.RecommendBean> list) {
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
        // The id is just the position, so ids shift whenever the list changes and do not identify
        // a course.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell arrives with its holder already in the tag, so findViewById runs once
        // per inflated cell rather than once per bind.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root layout params of item_faxian_ptg2 are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_faxian_ptg2, null);
            holder.name = convertView.findViewById(R.id.name);
            holder.price = convertView.findViewById(R.id.price);
            holder.img = convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call, since a recycled cell still shows the previous
        // course. For example, a jia_ge of "30" shows "￥30", while "免费" is shown unchanged.
        FaXianKCBean.RecommendBean bean = list.get(position);
        holder.name.setText(bean.getName());
        // A free course shows its "免费" price as is, like FXKCListAdapter2.
        holder.price.setText("免费".equals(bean.getJia_ge()) ? bean.getJia_ge() : "￥" + bean.getJia_ge());
        // The picture is requested again for the reused ImageView, so the cell shows this course's
        // image, not the previous one.
        ImageLoader.getInstance().displayImage(bean.getPic(), holder.img);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView price;
        ImageView img;
    }
}
