/*
 * Shows a paged, pull-to-refresh list of school forum posts for the "id" passed in the fragment
 * arguments. loadData starts the first page, but only while the list is empty. The XRecyclerView
 * listener resets to page 1 on refresh and moves nowPage forward on load-more. getdata appends
 * each page to the list that the adapter displays, marks the end when a page comes back short, and
 * uses loadMode to stop the matching refresh or load-more animation.
 */
package com.calvevia.app.ui.luntan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.ShequSchoolAdapter;
import com.calvevia.app.bean.HomeSchoolFragmentListResultBean;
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

public class ShequSchoolFragment1 extends BaseFragment {
    private ShequSchoolAdapter schoolAdapter;
    /**
     * Backing list shared with the adapter; pages are appended here and the adapter is notified
     * after each change.
     */
    private List<HomeSchoolFragmentListResultBean.HomeSchoolFragmentBean> list = new ArrayList<>();
    private XRecyclerView recyclerView;
    /**
     * Page number sent as "p", starting at 1.
     */
    private int nowPage = 1;
    private String id;

    /**
     * 0 for the first load, 1 for pull-to-refresh, 2 for load-more; getdata uses it to choose
     * which completion call to make.
     */
    private int loadMode = 0;
    /**
     * Set to false once a page returns fewer than 10 items or none; after that, load-more sends no
     * requests until a refresh.
     */
    private boolean isMore = true;
    /**
     * Limits the progress dialog to the first request; refreshes and later pages show only the
     * list's own indicators.
     */
    private boolean isFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xrecyclerview, container, false);
        init(view);
        // The arguments must carry the id string, and getdata sends it with every page request.
        // Reading it after init is fine, because the loading listeners only use it when they fire.
        id = getArguments().getString("id");
        return view;
    }

    @Override
    public void loadData() {

        // Fetching only when the list is empty means that coming back to this page keeps the
        // loaded pages instead of reloading them.
        if (list.size() == 0) {
            nowPage = 1;
            isMore = true;
            list.clear();
            schoolAdapter.notifyDataSetChanged();
            getdata();
        }
    }

    private void init(View view) {
        view.findViewById(R.id.include).setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        schoolAdapter = new ShequSchoolAdapter(getActivity(), list);
        recyclerView.setAdapter(schoolAdapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page 1 and clears the list first, so the new first
                // page is not appended after the old items.
                isMore = true;
                nowPage = 1;
                loadMode = 1;
                list.clear();
                schoolAdapter.notifyDataSetChanged();
                getdata();
            }

            @Override
            public void onLoadMore() {
                // Once the end is known, the list is told there is nothing more, and nowPage stays
                // unchanged.
                if (!isMore) {
                    recyclerView.noMoreLoading();
                    return;
                }
                nowPage = nowPage + 1;
                loadMode = 2;
                getdata();
            }
        });


    }

    private void getdata() {
        if (isFirst) {
            isFirst = false;
            ProgressDialogs.showProgressDialog(getActivity());
        }
        OkHttpUtils
                .post()
                .url("https://api.forum.example/index.php/forumsc/article_select")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("id", id)
                .addParams("p", nowPage + "")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A missing "status" throws and is logged, so the reply still reaches
                            // the list parsing. A status of "-100" opens the login screen and
                            // returns before the list changes.
                            if (obj.getString("status") == null) {

                            } else if (obj.getString("status").equals("-100")) {
                                ToastUtil.showToast("已在其他设备登录，被迫下线");
                                MyApplication.openActivity(getActivity(), LoginActivity.class);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {
                                HomeSchoolFragmentListResultBean bean = new Gson().fromJson(response, HomeSchoolFragmentListResultBean.class);
                                if (bean.info != null) {
                                    list.addAll(bean.info);
                                    // A full page holds 10 items. After a full page another may
                                    // follow; a shorter page is the last. Example: page 3
                                    // returning 7 items sets isMore to false, so the next
                                    // load-more only calls noMoreLoading.
                                    if (bean.info.size() < 10) {
                                        isMore = false;
                                    }
                                }
                                // A null info also ends paging. On page 1 it shows the list's
                                // empty-data view; on a later page, the items already loaded stay
                                // on screen.
                                if (bean.info == null) {
                                    isMore = false;
                                    if (nowPage == 1) {
                                        recyclerView.setNullData(getActivity());
                                    }
                                }
                                schoolAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        } finally {
                            // Runs even when parsing fails, so the refresh or load-more spinner
                            // always stops. The first load (mode 0) needs neither call.
                            if (loadMode == 1) {
                                recyclerView.refreshComplete();
                            } else if (loadMode == 2) {
                                recyclerView.loadMoreComplete();
                            }
                        }
                    }
                });
    }
}
