// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), written for this app; not the original library.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A dialog with one wheel over the items (their toString) and submit / cancel buttons. Submit reports
 * the chosen index as options1 (options2 and options3 are 0); cancel or back reports nothing.
 */
public class OptionsPickerView<T> {
    private final Builder builder;
    private List<T> items;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> optionsItems) {
        items = optionsItems;
    }

    public void show() {
        final NumberPicker wheel = new NumberPicker(builder.context);
        int n = items == null ? 0 : items.size();
        if (n > 0) {
            String[] names = new String[n];
            for (int i = 0; i < n; i++) {
                names[i] = String.valueOf(items.get(i));
            }
            wheel.setMinValue(0);
            wheel.setMaxValue(n - 1);
            wheel.setDisplayedValues(names);
            wheel.setWrapSelectorWheel(false);
        }
        // NumberPicker.setTextColor exists only from Android 10 (API 29), so on older devices the
        // centre colour is dropped here. Android-PickerView colours the selected item on every
        // version.
        if (builder.textColorCenter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(builder.textColorCenter);
        }
        final boolean any = n > 0;
        // The wheel sits in a system AlertDialog. Android-PickerView instead adds its own panel,
        // with a title bar, at the bottom of the activity's content view.
        AlertDialog dialog = new AlertDialog.Builder(builder.context)
                .setView(wheel)
                .setPositiveButton(builder.submitText != null ? builder.submitText : builder.context.getString(android.R.string.ok), (d, w) -> {
                    if (any) {
                        builder.listener.onOptionsSelect(wheel.getValue(), 0, 0, wheel);
                    }
                })
                .setNegativeButton(builder.cancelText != null ? builder.cancelText : builder.context.getString(android.R.string.cancel), null)
                .show();
        style(dialog.getButton(AlertDialog.BUTTON_POSITIVE), builder.submitColor);
        style(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), builder.cancelColor);
    }

    private void style(Button button, Integer color) {
        if (button == null) {
            return;
        }
        if (color != null) {
            button.setTextColor(color);
        }
        if (builder.subCalSize > 0) {
            button.setTextSize(builder.subCalSize);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText, cancelText;
        private int subCalSize;
        private Integer submitColor, cancelColor, textColorCenter;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubCalSize(int size) {
            subCalSize = size;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
