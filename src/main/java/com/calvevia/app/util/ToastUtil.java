package com.calvevia.app.util;

import android.widget.Toast;

import com.calvevia.MyApplication;

/**
 * Toasts shown through the application's context, so callers need none of their own.
 */
public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
