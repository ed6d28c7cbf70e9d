/*
 * Builds a confirm dialog whose message is the caller's text. Only the confirm button reaches the
 * listener.
 */
package com.calvevia.app.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells the user, with the text given to initText, that a video opens after sharing; confirming
 * calls the listener, which starts the share.
 */
public class VideoShareDialog {

    public static class Builder {
        private final Context context;
        /**
         * This stays null until initText is called, and it is read only when show() runs.
         */
        private String text;
        private OnConFirmClickListener confirmClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initText(String text) {
            this.text = text;
            return this;
        }

        public Builder setConfirmClickListener(OnConFirmClickListener confirmClickListener) {
            this.confirmClickListener = confirmClickListener;
            return this;
        }

        /**
         * Cancel has a null listener, so it only closes the dialog. 去分享 calls confirmClickListener
         * directly, so the listener must be set before the user taps it.
         */
        public AlertDialog show() {
            return new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage(text)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("去分享", (dialog, which) -> confirmClickListener.onConfirmClick())
                    .show();
        }

        public interface OnConFirmClickListener {
            void onConfirmClick();
        }
    }
}
