/*
 * Builds rows for a five-column score table with name, major course, politics, English and total
 * columns. Row 0 is styled as a header with a colors_4CCAA9 background and white text in every
 * column. Later rows alternate colors_F3F3F3 on odd positions and white on even ones, with
 * colors_666666 text. Every row shows the same fixed title strings, so the list's strings affect
 * only how many rows appear.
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

import java.util.ArrayList;

public class PaiMingListTwoAdapter extends BaseAdapter {
    /**
     * Only its size is used by getView. getItem returns the string at the index.
     */
    private ArrayList<String> list;
    private Context context;

    public PaiMingListTwoAdapter(Context context, ArrayList<String> list) {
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
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_paiming_list_two, null);
            vh.zyk = view.findViewById(R.id.zyk);
            vh.zz = view.findViewById(R.id.zz);
            vh.yy = view.findViewById(R.id.yy);
            vh.zf = view.findViewById(R.id.zf);
            vh.name = view.findViewById(R.id.name);
            vh.ll = view.findViewById(R.id.ll);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Position 0 is always the header, whatever the list holds, so a one-element list shows
        // the header alone.
        if (i == 0) {
            vh.ll.setBackgroundColor(context.getResources().getColor(R.color.colors_4CCAA9));
            vh.name.setTextColor(context.getResources().getColor(R.color.white));
            vh.zyk.setTextColor(context.getResources().getColor(R.color.white));
            vh.zz.setTextColor(context.getResources().getColor(R.color.white));
            vh.yy.setTextColor(context.getResources().getColor(R.color.white));
            vh.zf.setTextColor(context.getResources().getColor(R.color.white));
            vh.name.setText("姓名");
            vh.zyk.setText("专业课");
            vh.zz.setText("政治");
            vh.yy.setText("英语");
            vh.zf.setText("总分");
        } else {
            // Parity striping: i=1 is grey, i=2 white, i=3 grey. The header at 0 is excluded by
            // the branch above.
            if (i % 2 == 1) {
                vh.ll.setBackgroundColor(context.getResources().getColor(R.color.colors_F3F3F3));
            } else {
                vh.ll.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            // The text colour of each of the five columns is restored here, because the recycled
            // view may be the header row with white text.
            vh.name.setTextColor(context.getResources().getColor(R.color.colors_666666));
            vh.zyk.setTextColor(context.getResources().getColor(R.color.colors_666666));
            vh.zz.setTextColor(context.getResources().getColor(R.color.colors_666666));
            vh.yy.setTextColor(context.getResources().getColor(R.color.colors_666666));
            vh.zf.setTextColor(context.getResources().getColor(R.color.colors_666666));
            vh.name.setText("姓名");
            vh.zyk.setText("专业课");
            vh.zz.setText("政治");
            vh.yy.setText("英语");
            vh.zf.setText("总分");
        }
        return view;
    }

    class ViewHolder {
        TextView name, zyk, zz, yy, zf;
        LinearLayout ll;
    }
}
