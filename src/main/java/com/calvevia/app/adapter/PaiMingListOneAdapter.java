/*
 * Builds rows for a three-column table under fixed titles (姓名, 本科地区, 报考专业). Row 0 is styled as a
 * header with a colors_4CCAA9 background and white text. Later rows alternate colors_F3F3F3 on odd
 * positions and white on even ones, with colors_666666 text. Every row shows the same column title
 * strings, and the list's strings set only the row count.
 */
package com.calvevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.ui.shouye.PaiMingListOneActivity;

import java.util.ArrayList;

public class PaiMingListOneAdapter extends BaseAdapter {
    private ArrayList<String> list;
    private Context context;

    /**
     * Requires the concrete PaiMingListOneActivity, stored as a plain Context for inflation and
     * colour lookups.
     */
    public PaiMingListOneAdapter(PaiMingListOneActivity context, ArrayList<String> list) {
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_paiming_list_one, null);
            vh.bkclass = view.findViewById(R.id.bkclass);
            vh.city = view.findViewById(R.id.city);
            vh.name = view.findViewById(R.id.name);
            vh.ll = view.findViewById(R.id.ll);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Header row: both the colours and the text are set here, because a recycled view may come
        // from a body row.
        if (i == 0) {
            vh.ll.setBackgroundColor(context.getResources().getColor(R.color.colors_4CCAA9));
            vh.name.setTextColor(context.getResources().getColor(R.color.white));
            vh.city.setTextColor(context.getResources().getColor(R.color.white));
            vh.bkclass.setTextColor(context.getResources().getColor(R.color.white));
            vh.name.setText("姓名");
            vh.city.setText("本科地区");
            vh.bkclass.setText("报考专业");
        } else {
            // Striping by parity: i=1 is grey, i=2 white, i=3 grey. The header at 0 is excluded by
            // the branch above.
            if (i % 2 == 1) {
                vh.ll.setBackgroundColor(context.getResources().getColor(R.color.colors_F3F3F3));
            } else {
                vh.ll.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            // The text colour is reset on each body row because the recycled view may have been
            // the header, with white text.
            vh.name.setTextColor(context.getResources().getColor(R.color.colors_666666));
            vh.city.setTextColor(context.getResources().getColor(R.color.colors_666666));
            vh.bkclass.setTextColor(context.getResources().getColor(R.color.colors_666666));
            vh.name.setText("姓名");
            vh.city.setText("本科地区");
            vh.bkclass.setText("报考专业");
        }
        return view;
    }

    class ViewHolder {
        TextView name, city, bkclass;
        LinearLayout ll;
    }
}
