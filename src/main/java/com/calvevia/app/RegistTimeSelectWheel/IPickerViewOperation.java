/*
 * Picker settings (line color, visible count, selected offset) plus center-row restyling.
 */
package com.calvevia.app.RegistTimeSelectWheel;

import android.view.View;

public interface IPickerViewOperation {
    int getLineColor();

    int getVisibleItemNumber();

    int getSelectedItemOffset();

    void updateView(View root, boolean isCenterItem);

}
