/*
 * Supplies the wheel picker's row layout, fills each row with its string, and restyles rows by
 * whether they sit in the center. onBindView sets the content and updateView sets size and color.
 */
package com.calvevia.app.RegistTimeSelectWheel;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevia.R;

/**
 * 默认的Item的View提供者
 */
public class DefaultItemViewProvider implements IViewProvider<String> {

    @Override
    public int resLayout() {
        return R.layout.item_textview2;
    }

    @Override
    public void onBindView(View root, String item, int position) {
        RelativeLayout rl = root.findViewById(R.id.rl);
        TextView tv = root.findViewById(R.id.tv);
        TextView tv2 = root.findViewById(R.id.tv2);
        // Only positions 2 and 3 show the second label; every other row hides tv2 with GONE.
        if (position == 2) {
            tv2.setText("(今年考研)");
            tv2.setVisibility(View.VISIBLE);
        } else if (position == 3) {
            tv2.setText("(明年考研)");
            tv2.setVisibility(View.VISIBLE);
        } else {
            tv2.setVisibility(View.GONE);
        }
        // A null item hides rl with INVISIBLE, which keeps its space in the layout.
        if(item==null){
            rl.setVisibility(View.INVISIBLE);
        } else {
            rl.setVisibility(View.VISIBLE);
        }
        tv.setText(item);
        root.setTag(item);
        tv.setTextSize(22);
    }

    @Override
    public void updateView(View root, boolean isCenterItem) {
        TextView tvItem = root.findViewById(R.id.tv);
        // Center row 22 and dark, others 14 and lighter; the size of 22 set in onBindView lasts
        // until this runs.
        tvItem.setTextSize(isCenterItem ? 22 : 14);
        tvItem.setTextColor(Color.parseColor(isCenterItem ? "#333333" : "#999999"));
    }
}
