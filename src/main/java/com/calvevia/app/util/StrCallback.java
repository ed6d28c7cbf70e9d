/*
 * Base okhttp string callback that hides the shared progress dialog and then logs, on both error
 * and success. Subclasses that override these methods must call super to keep the dialog closing.
 */
package com.calvevia.app.util;

import android.util.Log;

import com.calvevia.app.dialog.ProgressDialogs;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 类名: StrCallback
 */
public abstract class StrCallback extends StringCallback {
    @Override
    public void onError(Call call, Exception e, int id) {
        ProgressDialogs.dismissDialog();
        Log.e("StrCallback========>", "call => " + call.toString() + " & Exception => " + e.toString());
    }

    @Override
    public void onResponse(String response, int id) {
        ProgressDialogs.dismissDialog();
        Log.d("StrCallback========>", response);
    }
}
