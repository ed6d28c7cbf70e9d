/*
 * Shows a paged list of the user's replies from get_my_reply in an XRecyclerView. Pull-to-refresh
 * restarts at page 1, load-more asks for the next page, and loadData, a BaseFragment override,
 * starts page 1 only while the list is empty. nowPage, loadMode and isMore are shared between the
 * listeners and the callbacks. Each page is appended to one list, and a page with fewer than 10
 * rows stops further load-more requests.
 */
package com.calvevia.app.ui.pinglungonggao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.SchoolReplyAdapter;
import com.calvevia.app.bean.SchoolReplyResultBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;

public class SchoolReplyFragment extends BaseFragment {
   /**
    * Rows shown by SchoolReplyAdapter; pages are appended, and the list is cleared only by refresh
    * or by loadData while it is empty.
    */
   private List<SchoolReplyResultBean.ReplyBean> list = new ArrayList<>();
    private XRecyclerView recyclerView;
    private SchoolReplyAdapter adapter;
    /**
     * nowPage is the 1-based page sent as "p". loadMode is 0 for the first load, 1 for
     * pull-to-refresh and 2 for load-more, and decides which completion call runs.
     */
    private int nowPage = 1,loadMode = 0;
    /**
     * isMore stops paging after a short or empty page; isFirst shows the progress dialog only for
     * this instance's first request.
     */
    private boolean isMore = true,isFirst = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.bg_recycle, null);
        rootView.findViewById(R.id.include).setVisibility(View.GONE);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView){
        recyclerView = rootView.findViewById(R.id.recyclerView);
        adapter = new SchoolReplyAdapter(getActivity(), list, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The reset happens before the request so the response appends to an empty list.
                nowPage = 1;
                loadMode = 1;
                isMore = true;
                list.clear();
                adapter.notifyDataSetChanged();
                getData();
            }

            @Override
            public void onLoadMore() {
                // With no more pages, only the no-more state is shown and no request is sent.
                if (!isMore) {
                    recyclerView.noMoreLoading();
                    return;
                }
                // The page is advanced before the request; onError steps it back so a failed page
                // is asked for again next time.
                nowPage++;
                loadMode = 2;
                getData();
            }
        });
    }


    @Override
    public void loadData() {
        // A tab that already holds rows is not reloaded; loadMode keeps its earlier value.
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
        OkHttpUtils.post().url("https://api.app-server.example/index.php/forumsc/get_my_reply")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p", nowPage + "").build().execute(new StrCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // On error, refresh only stops its indicator, while load-more also undoes its page
                // step.
                if (loadMode == 1) {
                    recyclerView.refreshComplete();
                } else if (loadMode == 2) {
                    nowPage--;
                    recyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    // The "-100" status opens LoginActivity and returns before the list is
                    // touched; a missing "status" is logged and parsing goes on.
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
                    // Rows are taken only when "ret" is "200".
                    if (obj.getString("ret").equals("200")) {
                        SchoolReplyResultBean bean = new Gson().fromJson(response, SchoolReplyResultBean.class);
                        if (bean.info != null) {
                            // A null reply ends paging, and on page 1 it shows the empty-data
                            // view.
                            if (bean.info.reply == null){
                                if (nowPage==1) {
                                    recyclerView.setNullData(getActivity());
                                }
                                isMore = false;
                            }else {
                                list.addAll(bean.info.reply);
                                // Pages hold at most 10 rows. For example, a first page of 4 rows
                                // sets isMore false and shows no-more at once.
                                if(bean.info.reply.size()<10){
                                    isMore = false;
                                    if (nowPage==1){
                                        recyclerView.noMoreLoading();
                                    }
                                }
                            }
                            if (loadMode==1){
                                recyclerView.refreshComplete();
                            }else if(loadMode==2){
                                recyclerView.loadMoreComplete();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // optString gives an empty string rather than throwing if "mas" is
                        // missing.
                        ToastUtil.showToast(obj.optString("mas"));
                    }
                    // Runs after both branches, so a non-200 reply also stops the indicator
                    // started by loadMode.
                    if (loadMode==1){
                        recyclerView.refreshComplete();
                    }else if(loadMode==2){
                        recyclerView.loadMoreComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
