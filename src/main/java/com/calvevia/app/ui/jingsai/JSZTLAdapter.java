/*
 * Lists JSTypeListBean.NumBean choices as text rows, showing either the year field or the
 * question-count field according to a flag fixed at construction. The row whose position equals
 * the stored index is drawn with a grey background and theme-coloured text. All other rows are
 * white with black text.
 */
package com.calvevia.app.ui.jingsai;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.JSTypeListBean;

import java.util.List;

/**
 * Choice of contest years (showYears true) or question counts (showYears false). The row at index
 * is highlighted; setIndex moves it and the caller notifies.
 */
public class JSZTLAdapter extends BaseAdapter {
    private Context context;
    private List<JSTypeListBean.NumBean> list;
    private int index;
    private boolean showYears;

    public JSZTLAdapter(Activity context, List<JSTypeListBean.NumBean> list, int index, boolean showYears) {
        this.context = context;
        this.list = list;
        this.index = index;
        this.showYears = showYears;
    }

    /**
     * Only stores the value: the highlight moves when the list is next drawn, so the caller has to
     * call notifyDataSetChanged after it. An index of -1, or one beyond the list, leaves no row
     * highlighted.
     */
    public void setIndex(int index) {
        this.index = index;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_textview, null);
            viewHolder.tv = convertView.findViewById(R.id.tv);
            viewHolder.rl = convertView.findViewById(R.id.rl);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.tv.setText(showYears ? list.get(position).getYear_num() : list.get(position).getTitle_num());
        // Both branches set the background and the text colour, since a recycled row may have been
        // the highlighted one.
        if (position == index) {
            viewHolder.rl.setBackgroundColor(context.getResources().getColor(R.color.colors_DEDEDE));
            viewHolder.tv.setTextColor(context.getResources().getColor(R.color.colorTheme));
        } else {
            viewHolder.rl.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            viewHolder.tv.setTextColor(context.getResources().getColor(R.color.colorBlack));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv;
        RelativeLayout rl;
    }
}
