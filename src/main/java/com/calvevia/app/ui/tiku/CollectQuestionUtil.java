/*
 * Adds or removes one question from the user's favourites on the server and reports the outcome
 * through a CollectResult callback. The constructor fixes the context, the three type fields and
 * the question id. collectQuestion() and deleteCollectQuestion() each post those same fields, plus
 * the user id read from shared preferences when the call is made, each to its own endpoint. The
 * callback receives 1 when the request fails and 2 when any response arrives. Because the response
 * body is never inspected, 2 only means the request completed.
 */
package com.calvevia.app.ui.tiku;

import android.content.Context;

import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * 收藏题目
 */

public class CollectQuestionUtil {

    private Context mContext;
    /**
     * Sent unchanged as form parameters by both requests, so one instance always targets the same
     * question.
     */
    private String type_pid,type_id,type_all,ti_id;
    /**
     * Receives exactly one result per request.
     */
    private CollectResult collectResult;

    public CollectQuestionUtil(Context context, String type_pid, String type_id, String type_all, String ti_id, CollectResult collectResult) {
        this.mContext = context;
        this.type_pid = type_pid;
        this.type_id = type_id;
        this.type_all = type_all;
        this.ti_id = ti_id;
        this.collectResult = collectResult;
    }

    //收藏试题接口
    public void collectQuestion() {
        // The user id is read here, at request time, not in the constructor.
        OkHttpUtils.post().url("https://api.app-host.example/index.php/Ques/add_keep")
                .addParams("user_id", SharedPreferencesUtil.getSharePreStr(mContext, "userId"))
                .addParams("type_all", type_all)
                .addParams("type_id", type_id)
                .addParams("type_pid", type_pid)
                .addParams("ti_id", ti_id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // 1 signals that the request did not complete.
                        collectResult.collectResult(1);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // 2 is reported whatever the server returned.
                        collectResult.collectResult(2);
                    }
                });

    }

    //取消收藏接口
    public void deleteCollectQuestion() {
        // Same parameters as collectQuestion(), sent to the removal endpoint.
        OkHttpUtils.post().url("https://api.app-host.example/index.php/Ques/del_keep2")
                .addParams("user_id", SharedPreferencesUtil.getSharePreStr(mContext, "userId"))
                .addParams("type_all", type_all)
                .addParams("type_id", type_id)
                .addParams("type_pid", type_pid)
                .addParams("ti_id", ti_id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        collectResult.collectResult(1);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        collectResult.collectResult(2);
                    }
                });

    }

    /**
     * Result codes are 1 for a failed request and 2 for one that completed.
     */
    public interface CollectResult {
        void collectResult(int result);
    }
}
