/*
 * Adds nothing to ListWheelAdapter; it builds the same name rows under another type name.
 */
package com.calvevia.app.wheel.adapter;

import android.content.Context;

import com.calvevia.app.bean.ChooseAddressBean;

import java.util.List;

/**
 * Address wheel rows, as ListWheelAdapter.
 */
public class ListWheelAdapter2 extends ListWheelAdapter {

    public ListWheelAdapter2(Context context, List<ChooseAddressBean> list) {
        super(context, list);
    }
}
