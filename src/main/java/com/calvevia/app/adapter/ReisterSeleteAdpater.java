/*
 * Renders a list of RegisterSeleteBean as single text rows. mode picks which field is shown, and
 * isBoo marks a row with colorTheme text. type only changes the background of unmarked rows in
 * modes 1 and 2. list and type are read on each getView, and the adapter never calls
 * notifyDataSetChanged itself.
 */
package com.calvevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.RegisterSeleteBean;

import java.util.ArrayList;

public class ReisterSeleteAdpater extends BaseAdapter {

    private Context context;

    private ArrayList<RegisterSeleteBean> list;
    /**
     * 1 shows getSs, 2 getName, and 3 getZhuan_name. Any other value sets neither text nor colors,
     * leaving whatever the inflated or recycled view already had.
     */
    private int mode;

    private int type = 0;

    /**
     * Takes effect on the next getView; the caller must notify the adapter for rows already drawn.
     */
    public void setType(int type) {
        this.type = type;
    }

    public ReisterSeleteAdpater(Context context, ArrayList<RegisterSeleteBean> list, int mode) {
        this.context = context;
        this.list = list;
        this.mode = mode;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflated with a null parent, so the layout parameters on the root of item_textview
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_textview, null);
            vh.tv = convertView.findViewById(R.id.tv);
            vh.rl = convertView.findViewById(R.id.rl);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Modes 1 and 2 give a marked row a colors_DEDEDE background. Unmarked rows get colorBg
        // when type is 1 and colorWhite otherwise.
        if (mode == 1) {
            vh.tv.setText("" + list.get(position).getSs());
            if (list.get(position).isBoo()) {
                vh.rl.setBackgroundColor(context.getResources().getColor(R.color.colors_DEDEDE));
                vh.tv.setTextColor(context.getResources().getColor(R.color.colorTheme));
            } else {
                if (type == 1) {
                    vh.rl.setBackgroundColor(context.getResources().getColor(R.color.colorBg));
                } else {
                    vh.rl.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                }
                vh.tv.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }
        } else if (mode == 2) {
            vh.tv.setText("" + list.get(position).getName());
            if (list.get(position).isBoo()) {
                vh.rl.setBackgroundColor(context.getResources().getColor(R.color.colors_DEDEDE));
                vh.tv.setTextColor(context.getResources().getColor(R.color.colorTheme));
            } else {
                vh.tv.setTextColor(context.getResources().getColor(R.color.colorBlack));
                if (type == 1) {
                    vh.rl.setBackgroundColor(context.getResources().getColor(R.color.colorBg));
                } else {
                    vh.rl.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                }

            }
        } else if (mode == 3) {
            // Mode 3 ignores type and uses colorWhite in both cases, so only the text color marks
            // the row.
            vh.tv.setText("" + list.get(position).getZhuan_name());
            if (list.get(position).isBoo()) {
                vh.rl.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                vh.tv.setTextColor(context.getResources().getColor(R.color.colorTheme));
            } else {
                vh.tv.setTextColor(context.getResources().getColor(R.color.colorBlack));
                vh.rl.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv;
        RelativeLayout rl;
    }
}
