package com.calvevia.app.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks the user to share the app to unlock a locked item; confirming calls the listener, which
 * opens the share sheet.
 */
public class ShareDialog {

    public static class Builder {
        private final Context context;
        private OnConFirmClickListener confirmClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setConfirmClickListener(OnConFirmClickListener confirmClickListener) {
            this.confirmClickListener = confirmClickListener;
            return this;
        }

        public AlertDialog show() {
            return new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("分享后即可解锁该内容")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("去分享", (dialog, which) -> confirmClickListener.onConfirmClick())
                    .show();
        }

        public interface OnConFirmClickListener {
            void onConfirmClick();
        }
    }
}
