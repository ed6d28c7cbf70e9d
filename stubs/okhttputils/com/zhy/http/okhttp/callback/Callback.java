// Stand-in for the OkHttpUtils HTTP helper (com.zhy.http.okhttp), written for this app; not the original library.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/** Result handler: parseNetworkResponse runs on a worker thread, onError and onResponse on the main thread. */
public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
