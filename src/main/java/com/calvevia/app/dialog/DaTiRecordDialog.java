/*
 * Builds a one-shot alert that reports answer counts and routes each of its three buttons to its
 * own listener. The counts and listeners are set on the Builder, and show() builds and displays
 * the dialog from them.
 */
package com.calvevia.app.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Summary shown when leaving a practice set: how many questions were answered, right and wrong.
 * The user hands in and leaves (finish), or reviews the right or the wrong answers.
 */
public class DaTiRecordDialog {

    public static class Builder {
        private final Context context;
        /**
         * These default to 0 until setNum is called. They are shown exactly as given, with no
         * check that right plus wrong equals all.
         */
        private int all, wrong, right;
        /**
         * Each button calls its listener directly with no null check, so any button the user can
         * tap needs its listener set before show().
         */
        private OnFinishClickListener finishClickListener;
        private OnTrueClickListener trueClickListener;
        private OnFalseClickListener falseClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * all answered, of which wrong and right, e.g. (5, 2, 3) gives "已答5题，答对3题，答错2题".
         */
        public Builder setNum(int all, int wrong, int right) {
            this.all = all;
            this.wrong = wrong;
            this.right = right;
            return this;
        }

        public Builder setFinishClickListener(OnFinishClickListener finishClickListener) {
            this.finishClickListener = finishClickListener;
            return this;
        }

        public Builder setTrueClickListener(OnTrueClickListener trueClickListener) {
            this.trueClickListener = trueClickListener;
            return this;
        }

        public Builder setFalseClickListener(OnFalseClickListener falseClickListener) {
            this.falseClickListener = falseClickListener;
            return this;
        }

        /**
         * Reads the fields at this moment, so Builder changes made after show() do not alter the
         * dialog already displayed. Tapping any of the three buttons runs its listener and closes
         * the dialog. Tapping outside or pressing Back closes it without calling any listener.
         */
        public AlertDialog show() {
            return new AlertDialog.Builder(context)
                    .setTitle("答题记录")
                    .setMessage("已答" + all + "题，答对" + right + "题，答错" + wrong + "题")
                    .setPositiveButton("交卷并退出", (dialog, which) -> finishClickListener.onFinishClick())
                    .setNeutralButton("查看答对", (dialog, which) -> trueClickListener.onTrueClick())
                    .setNegativeButton("查看答错", (dialog, which) -> falseClickListener.onFalseClick())
                    .show();
        }
    }

    /**
     * There is one single-method interface per button, so each caller can pass a separate lambda
     * for each action.
     */
    public interface OnFinishClickListener {
        void onFinishClick();
    }

    public interface OnTrueClickListener {
        void onTrueClick();
    }

    public interface OnFalseClickListener {
        void onFalseClick();
    }
}
