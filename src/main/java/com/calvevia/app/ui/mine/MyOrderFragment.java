/*
 * Shows one tab of the user's orders, chosen by the type argument, as a list that loads further
 * pages as the user scrolls. onCreateView builds the list and requests page 1; the load-more
 * listener raises page and requests it while hasMore is true. Page 1 replaces orders and later
 * pages are appended. An empty page, or one with fewer than 20 orders, sets hasMore to false and
 * marks the list as having no more. A non-"200" ret rolls page back, so the next scroll asks for
 * the same page again.
 */
package com.calvevia.app.ui.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.MyOrderAdapter;
import com.calvevia.app.bean.OrderBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单fragment
 */
public class MyOrderFragment extends BaseFragment {
    private View view;
    private XRecyclerView xRecyclerView;
    /**
     * Order category read from the fragment arguments; it is sent to the server and also given to
     * the adapter.
     */
    private int type;
    private MyOrderAdapter adapter;
    private String flag;
    private List<OrderBean.Info> orders = new ArrayList<>();
    /**
     * Makes the progress dialog appear only for the first request, not for each later page.
     */
    private boolean isFirst = true;
    private boolean hasMore = true;
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_order, null);
        initView();
        getData(page);
        return view;
    }

    private void initView() {
        // The arguments must be set before the view is created; a missing "type" key reads as 0.
        type =  getArguments().getInt("type");
        xRecyclerView = view.findViewById(R.id.xrv_myOrder_fragment);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        xRecyclerView.setPullRefreshEnabled(false);
        adapter = new MyOrderAdapter(getContext(), orders);
        adapter.setType(type);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {


            }

            @Override
            public void onLoadMore() {
                // page rises on every load-more, even when hasMore is false and no request
                // follows.
                page++;
                if(hasMore){
                    getData(page);
                }else {
                    // With no more pages, the loading indicator is simply stopped.
                    xRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    public void getData(int pageNo){
        if(isFirst){
            ProgressDialogs.showProgressDialog(getContext());
            isFirst = false;
        }
        OkHttpUtils.post().url("https://backend.example/index.php/shop/order_list")
                .addHeader("A-uthorization", "Bearer "+ MyApplication.access_token)
                .addParams("type",String.valueOf(type))
                .addParams("p",pageNo + "")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            OrderBean bean = new Gson().fromJson(response,OrderBean.class);
                            if(bean.ret.equals("200")){
                                if(bean.info != null && bean.info.size() > 0){
                                    // 只有第一页替换列表，后续页追加
                                    if (pageNo == 1) {
                                        orders.clear();
                                    }
                                    orders.addAll(bean.info);
                                    xRecyclerView.loadMoreComplete();
                                    adapter.notifyDataSetChanged();
                                    Log.e("size---",bean.info.size()+"");
                                    // A page with fewer than 20 orders is taken as the last one.
                                    // With exactly 20, the next scroll requests another page, and
                                    // if that comes back empty the branch below ends paging.
                                    if (bean.info.size() < 20) {
                                        hasMore = false;
                                        xRecyclerView.noMoreLoading();
                                    }
                                }
                                else {
                                    xRecyclerView.loadMoreComplete();
                                    hasMore = false;
                                    xRecyclerView.noMoreLoading();
                                    // An empty page, including an empty first page, shows a
                                    // no-data message.
                                    ToastUtil.showToast("暂无数据");
                                }
                            }else {
                                // Rolls page back by one; after a failed request for page 3, page
                                // becomes 2, so the next load-more asks for page 3 again.
                                page = pageNo - 1;
                                xRecyclerView.loadMoreComplete();
                                ToastUtil.showToast(bean.mas);
                            }
                        } catch (JsonSyntaxException e) {
                            // A body Gson cannot parse is only logged, and orders keeps its
                            // contents.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void loadData() {

    }
}
