/*
 * Shows a two-item list dialog and reports the chosen item to the listener as a 1-based number.
 * Cancel only closes the dialog.
 */
package com.calvevia.app.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Lets the buyer pick how to pay: the listener gets 1 for Alipay and 2 for WeChat Pay.
 */
public class PayDialog {

    public static class Builder {
        private final Context context;
        private OnPayClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnItemClickListener(OnPayClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * setItems passes the tapped row as a 0-based index, so which + 1 turns row 0 into 1 and
         * row 1 into 2. The listener must be set before a row is tapped.
         */
        public AlertDialog show() {
            return new AlertDialog.Builder(context)
                    .setTitle("选择支付方式")
                    .setItems(new String[]{"支付宝支付", "微信支付"}, (dialog, which) -> listener.onPayClick(which + 1))
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    public interface OnPayClickListener {
        void onPayClick(int position);
    }
}
