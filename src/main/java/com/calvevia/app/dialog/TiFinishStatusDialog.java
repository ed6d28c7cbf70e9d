package com.calvevia.app.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Offers to go on from the answers saved last time (confirm) or to start the set afresh (cancel).
 * It cannot be dismissed otherwise, since the screen loads its questions only after the choice.
 */
public class TiFinishStatusDialog {

    public static class Builder {
        private final Context context;
        private String text;
        private OnConFirmClickListener confirmClickListener;
        private OnCancelClickListener cancelClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Shows the message about the saved answers above the buttons.
         */
        public Builder setTextShow() {
            text = "上次的答题记录还在，是否继续答题？";
            return this;
        }

        public Builder setConfirmClickListener(OnConFirmClickListener confirmClickListener) {
            this.confirmClickListener = confirmClickListener;
            return this;
        }

        public Builder setCancelClickListener(OnCancelClickListener cancelClickListener) {
            this.cancelClickListener = cancelClickListener;
            return this;
        }

        public AlertDialog show() {
            return new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage(text)
                    .setCancelable(false)
                    .setNegativeButton("重新答题", (dialog, which) -> cancelClickListener.onCancelClick())
                    .setPositiveButton("继续答题", (dialog, which) -> confirmClickListener.onConfirmClick())
                    .show();
        }

        public interface OnConFirmClickListener {
            void onConfirmClick();
        }

        public interface OnCancelClickListener {
            void onCancelClick();
        }
    }
}
