/*
 * Collects the ids of answered questions whose status_type is 1 and posts them, joined by ", ", to
 * one server endpoint along with the stored user id and the three type values. Each constructor
 * fills only one of the two question lists and leaves the other as its empty default.
 * uploadWrongQuestionMoNi reads the flat DatiBean list, so it must follow the constructor that
 * takes that list. uploadWrongQuestion reads daTilist.get(0), so it needs the constructor given a
 * non-empty DatiBean1 list. The response is passed only to the StrCallback base methods and is not
 * read here.
 */
package com.calvevia.app.ui.tiku;

import android.content.Context;

import com.calvevia.app.bean.DatiBean;
import com.calvevia.app.bean.DatiBean1;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UploadWrongQuestionUtil {
    private Context mContext;
    private String type_id;
    private String type_pid;
    private String type_all;
    /**
     * Used by uploadWrongQuestion, which reads only its first element's inner list.
     */
    private  List<DatiBean1> daTilist=new ArrayList<>();
    /**
     * Flat question list used by uploadWrongQuestionMoNi; stays empty when the other constructor
     * is used, so that upload then sends nothing.
     */
    private  List<DatiBean> list=new ArrayList<>();
    public UploadWrongQuestionUtil(Context mContext,String type_pid,String type_id,String type_all,List<DatiBean1> daTilist){
        this.mContext= mContext;
        this.type_id = type_id;
        this.type_pid = type_pid;
        this.type_all = type_all;
        this.daTilist=daTilist;
    }
    public UploadWrongQuestionUtil(List<DatiBean> list,Context mContext,String type_pid,String type_id,String type_all){
        this.mContext= mContext;
        this.type_id = type_id;
        this.type_pid = type_pid;
        this.type_all = type_all;
        this.list=list;
    }
    /**
     * 上传错题（模拟考试）
     */
    public void uploadWrongQuestionMoNi(){
        List<String> ti_id=new ArrayList<>();
        // Keeps only entries with status_type 1, in list order.
        for (int i=0;i<list.size();i++){
            if (list.get(i).status_type==1){
                ti_id.add(list.get(i).ti_id);
            }
        }
        // With no matching ids, no request is sent.
        if (ti_id.size()>0){
            String str_ti_id = ti_id.toString();
            // List.toString gives "[12, 40]" for ids "12" and "40"; cutting the first and last
            // characters leaves "12, 40", the form sent as ti_id.
            str_ti_id = str_ti_id.substring(1, str_ti_id.length() - 1);
            OkHttpUtils.post().url("https://app.example/index.php/Ques/add_tk2")
                    .addParams("user_id", SharedPreferencesUtil.getSharePreStr(mContext, "userId"))
                    .addParams("type_all",type_all)
                    .addParams("type_id",type_id)
                    .addParams("type_pid",type_pid)
                    .addParams("ti_id",str_ti_id)
                    .build()
                    .execute(new StrCallback(){
                        // Both callbacks only delegate to StrCallback, so nothing here reacts to
                        // success or failure.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            super.onResponse(response, id);
                        }
                    });
        }
    }
    /**
     * 上传错题
     */
    public void uploadWrongQuestion(){
        List<String> ti_id=new ArrayList<>();
        // Only the first DatiBean1 is scanned; any later elements of daTilist are ignored.
        for (int i=0;i<daTilist.get(0).list.size();i++){
            if (daTilist.get(0).list.get(i).status_type==1){
                ti_id.add(daTilist.get(0).list.get(i).ti_id);
            }
        }
        if (ti_id.size()>0){
            String str_ti_id = ti_id.toString();
            // Same bracket stripping as the mock exam upload, giving a ", "-separated id string.
            str_ti_id = str_ti_id.substring(1, str_ti_id.length() - 1);
            OkHttpUtils.post().url("https://app.example/index.php/Ques/add_tk2")
                    .addParams("user_id", SharedPreferencesUtil.getSharePreStr(mContext, "userId"))
                    .addParams("type_all",type_all)
                    .addParams("type_id",type_id)
                    .addParams("type_pid",type_pid)
                    .addParams("ti_id",str_ti_id)
                    .build()
                    .execute(new StrCallback(){
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            super.onResponse(response, id);
                        }
                    });
        }
    }
}
