/*
 * Shows a paged list of replies from reply_me in an XRecyclerView, where pull-to-refresh restarts
 * at page 1 and load-more asks for the next page. loadData, an override from BaseFragment, loads
 * page 1 only while the list is empty. nowPage, loadMode and isMore are shared by the listeners,
 * getData's callbacks and postDelete. Pages are appended to one list, and a page with fewer than
 * 10 rows ends paging. postDelete removes a row on the server and then reloads from page 1 as a
 * refresh.
 */
package com.calvevia.app.ui.pinglungonggao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.MyPostAdapter1;
import com.calvevia.app.bean.MyReplyListResultBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;

public class PostReplyFragment extends BaseFragment {
   /**
    * Rows shown by MyPostAdapter1. Pages are appended to this list, and it is cleared only by
    * refresh, by loadData while it is empty, or after a delete.
    */
   private List<MyReplyListResultBean.MyReplyBean> list = new ArrayList<>();
    private XRecyclerView recyclerView;
    private MyPostAdapter1 adapter;
    private PopupWindow deleteWindow;
    /**
     * nowPage is the 1-based page number sent as "p". loadMode records what started the request:
     * 0 is the first load, 1 is pull-to-refresh and 2 is load-more. It picks which completion call
     * the response makes.
     */
    private int nowPage = 1,loadMode = 0;
    /**
     * isMore turns false once a page has fewer than 10 rows or none. isFirst limits the progress
     * dialog to the first request made by this instance.
     */
    private boolean isMore = true,isFirst = true;
    private PopWindowManager manager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.bg_recycle, null);
        // The layout's include view is hidden; only the recycler list is used here.
        rootView.findViewById(R.id.include).setVisibility(View.GONE);
        manager = new PopWindowManager();
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView){
        recyclerView = rootView.findViewById(R.id.recyclerView);
        adapter = new MyPostAdapter1(getActivity(), list, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Page and flags are reset and the list emptied before the request, so the
                // response appends to an empty list.
                nowPage = 1;
                isMore = true;
                loadMode = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                getData();
            }

            @Override
            public void onLoadMore() {
                // Once isMore is false, load-more only shows the no-more state and sends no
                // request.
                if (!isMore) {
                    recyclerView.noMoreLoading();
                    return;
                }
                // The page moves ahead before the request, and onError rolls it back. For example,
                // if page 3 fails, nowPage returns to 2 and the next load-more asks for 3 again.
                nowPage++;
                loadMode = 2;
                getData();
            }
        });
    }

    @Override
    public void loadData() {
        // Runs only while the list is empty, so coming back to a filled tab keeps its rows;
        // loadMode is left as it was.
        if (list.size() == 0) {
            nowPage = 1;
            isMore = true;
            list.clear();
            adapter.notifyDataSetChanged();
            getData();
        }
    }

    public void getData(){
        if (isFirst) {
            isFirst = false;
            ProgressDialogs.showProgressDialog(getActivity());
        }
        OkHttpUtils.post().url("https://api.app-server.example/index.php/forum/reply_me")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p", nowPage + "").build().execute(new StrCallback(){
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Only a load-more had advanced nowPage, so only that mode steps it back.
                if (loadMode == 2) {
                    nowPage--;
                }
                finishLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Forced-logout check on "status": the value "-100" opens LoginActivity and
                    // skips the list update.
                    if (obj.getString("status")!= null) {
                        if (obj.getString("status").equals("-100")){
                            ToastUtil.showToast("已在其他设备登录，被迫下线");
                            MyApplication.openActivity(getActivity(), LoginActivity.class);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }



                try {
                    JSONObject obj = new JSONObject(response);
                    // Success here is judged by "ret" being "200", unlike the "status" key used in
                    // the first pass and in postDelete.
                    if (obj.getString("ret").equals("200")) {
                        MyReplyListResultBean bean = new Gson().fromJson(response, MyReplyListResultBean.class);
                        if (bean.info != null) {
                            // A null replyInfo ends paging, and on page 1 it shows the empty-data
                            // view.
                            if (bean.info.replyInfo == null){
                                if (nowPage==1) {
                                    recyclerView.setNullData(getActivity());
                                }
                                isMore = false;
                            }else {
                                list.addAll(bean.info.replyInfo);
                                // Pages hold at most 10 rows. For example, page 2 with 7 rows sets
                                // isMore false, so the next load-more sends no request.
                                if(bean.info.replyInfo.size()<10){
                                    isMore = false;
                                    if (nowPage==1){
                                        recyclerView.noMoreLoading();
                                    }
                                }
                            }
                            // The completion call matches the gesture stored in loadMode. For the
                            // first load (0), neither is called.
                            if (loadMode==1){
                                recyclerView.refreshComplete();
                            }else if(loadMode==2){
                                recyclerView.loadMoreComplete();
                            }
                            // Notified after appending, so the adapter sees the whole grown list
                            // at once.
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Any other "ret" shows the "mas" text and stops whichever indicator
                        // loadMode started.
                        ToastUtil.showToast(obj.getString("mas"));
                        finishLoading();
                    }
                } catch (JSONException e) {
                    // A reply without "status" or "ret" ends here, and the indicator is still
                    // stopped.
                    e.printStackTrace();
                    finishLoading();
                }
            }
        });
    }

    /**
     * Stops the refresh or load-more indicator that matches loadMode; for a first load (0) there
     * is nothing to stop.
     */
    private void finishLoading() {
        if (loadMode == 1) {
            recyclerView.refreshComplete();
        } else if (loadMode == 2) {
            recyclerView.loadMoreComplete();
        }
    }

    /**
     * pos indexes list, so it has to be a current row position; that row's commenId is sent as
     * "id".
     */
    public void postDelete(final int pos) {
        ProgressDialogs.showProgressDialog(getContext());

        String delType="";
        // del_type is chosen from the row's type: 0 gives "1", 1 or more gives "2" and a negative
        // type gives "3". For example, type 4 sends "2".
        if (list.get(pos).type==0){

                delType="1";

        }else if (list.get(pos).type>=1){
            delType="2";

        }else {
            delType="3";
        }
        OkHttpUtils.post().url("https://api.app-server.example/index.php/comment/del_article_comment")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("id", list.get(pos).commenId)
                .addParams("del_type",delType)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("1")) {

                        ToastUtil.showToast( "删除成功");
                        // After a delete the list is reloaded like a pull-to-refresh, so
                        // refreshComplete is called when it finishes.
                        nowPage = 1;
                        isMore = true;
                        loadMode = 1;
                        list.clear();
                        adapter.notifyDataSetChanged();
                        getData();     //更新当前页面数据
                    } else {
                        ToastUtil.showToast(obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
