package com.calvevia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The one loading spinner shown while a request runs. Showing it again replaces the one already
 * shown; StrCallback hides it when the answer arrives. The back key also hides it.
 */
public class ProgressDialogs {
    private static Dialog dialog;

    public static void showProgressDialog(Context context) {
        dismissDialog();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The screen that showed it is already gone, and its window with it.
            }
        }
        dialog = null;
    }
}
