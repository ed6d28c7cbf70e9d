/*
 * Fills option rows, one for each JSBGXXBean, showing its name and content on a background picked
 * first from getStatu() and then overridden by comparing the name with the answer strings huida
 * and daan. setDaTa swaps the list and both strings, and the rows change only when the list view
 * next asks for them.
 */
package com.calvevia.app.ui.jingsai;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.JSBGXXBean;

import java.util.ArrayList;

public class JSBGXZAdapterAdapter extends BaseAdapter {
    private ArrayList<JSBGXXBean> list;
    private Activity context;
    private boolean type;
    private String huida;
    private String daan;
    private int index;

    /**
     * Only stores the new values and calls no notifyDataSetChanged, so the caller must do that for
     * the list to redraw.
     */
    public void setDaTa(ArrayList<JSBGXXBean> list, String huidan, String daan) {
        this.list = list;
        this.huida = huidan;
        this.daan = daan;
    }

    public JSBGXZAdapterAdapter(Activity context, ArrayList<JSBGXXBean> list, String huidan, String daan) {
        this.context = context;
        this.list = list;
        this.huida = huidan;
        this.daan = daan;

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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jsbg_xx, null);
            viewHolder.tv = convertView.findViewById(R.id.tv);
            viewHolder.tv2 = convertView.findViewById(R.id.tv2);
            viewHolder.rl = convertView.findViewById(R.id.rl);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();

        // Statu 0 to 3 map to the w, r, b and g backgrounds; any other value sets nothing, so a
        // recycled row keeps its previous background.
        if (list.get(position).getStatu() == 0) {
            viewHolder.rl.setBackgroundResource(R.drawable.shape_jsbgxz_bg_w);
        } else if (list.get(position).getStatu() == 1) {
            viewHolder.rl.setBackgroundResource(R.drawable.shape_jsbgxz_bg_r);
        } else if (list.get(position).getStatu() == 2) {
            viewHolder.rl.setBackgroundResource(R.drawable.shape_jsbgxz_bg_b);
        }else if (list.get(position).getStatu() == 3) {
            viewHolder.rl.setBackgroundResource(R.drawable.shape_jsbgxz_bg_g);
        }
        // With a non-empty huida, a name found in daan ends up b, a name found only in huida ends
        // up r, and the rest keep their statu background. Matching is by substring: with huida
        // "A,C" and daan "A,B", A and B get b, C gets r and D keeps its statu colour. daan and
        // getName() must be non-null here, since contains throws on null.
        if (!TextUtils.isEmpty(huida)) {
            if (huida.contains(list.get(position).getName())) {
                if (daan.contains(list.get(position).getName())) {
                    viewHolder.rl.setBackgroundResource(R.drawable.shape_jsbgxz_bg_b);
                } else
                    viewHolder.rl.setBackgroundResource(R.drawable.shape_jsbgxz_bg_r);

            }if (daan.contains(list.get(position).getName())) {
                viewHolder.rl.setBackgroundResource(R.drawable.shape_jsbgxz_bg_b);

            }
        }

        // An empty name or content sets no text, so a recycled row would show the previous row's
        // text.
        if (!TextUtils.isEmpty(list.get(position).getName())) {
            viewHolder.tv.setText(list.get(position).getName());
        }
        if (!TextUtils.isEmpty(list.get(position).getContent())) {
            viewHolder.tv2.setText(list.get(position).getContent());
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv;
        TextView tv2;
        RelativeLayout rl;
    }
}
