package com.calvevia.app.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks before handing in an exam, naming how many questions are still unanswered; confirming
 * calls the listener, which hands in.
 */
public class JiaoJuanDialog {

    public static class Builder {
        private final Context context;
        private int num;
        private OnConFirmClickListener confirmClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The number of unanswered questions, e.g. 3 gives "还有3道题未作答，确定交卷吗？".
         */
        public Builder setNum(int num) {
            this.num = num;
            return this;
        }

        public Builder setConfirmClickListener(OnConFirmClickListener confirmClickListener) {
            this.confirmClickListener = confirmClickListener;
            return this;
        }

        public AlertDialog show() {
            return new AlertDialog.Builder(context)
                    .setTitle("交卷")
                    .setMessage(num > 0 ? "还有" + num + "道题未作答，确定交卷吗？" : "确定交卷吗？")
                    .setNegativeButton("继续答题", null)
                    .setPositiveButton("交卷", (dialog, which) -> confirmClickListener.onConfirmClick())
                    .show();
        }

        public interface OnConFirmClickListener {
            void onConfirmClick();
        }
    }
}
