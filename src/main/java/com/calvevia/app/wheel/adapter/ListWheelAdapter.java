/*
 * Turns a list of address entries into wheel rows, one single-line centred TextView per entry
 * showing its name. getItem and getEmptyItem both go through textView, which reuses the view the
 * wheel passes back when it is already a TextView and otherwise builds a new one with fixed
 * styling. getItemsCount treats a null list as empty. The observer methods keep no observers, so
 * the wheel learns of new entries only through a new adapter.
 */
package com.calvevia.app.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvevia.app.bean.ChooseAddressBean;

import java.util.List;

/**
 * Wheel rows showing the name of each address entry; empty rows are blank. The list is not
 * watched: callers build a new adapter when the entries change, so no observer is ever called.
 */
public class ListWheelAdapter implements WheelViewAdapter {
    protected Context context;
    protected List<ChooseAddressBean> list;

    public ListWheelAdapter(Context context, List<ChooseAddressBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemsCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView text = textView(convertView);
        // Assumes index lies within the list; the wheel asks for empty items outside that range.
        text.setText(list.get(index).name);
        return text;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView text = textView(convertView);
        text.setText("");
        return text;
    }

    private TextView textView(View convertView) {
        // Reusing the passed view keeps the wheel from creating a new TextView for each row on
        // every draw.
        if (convertView instanceof TextView) return (TextView) convertView;
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine();
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setTextColor(Color.parseColor("#333333"));
        return text;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
