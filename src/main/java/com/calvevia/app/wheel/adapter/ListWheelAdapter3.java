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
public class ListWheelAdapter3 extends ListWheelAdapter {

    public ListWheelAdapter3(Context context, List<ChooseAddressBean> list) {
        super(context, list);
    }
}
