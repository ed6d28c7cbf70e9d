/*
 * Shows a paged list of official forum posts below a header that holds a list of forum plates, and
 * fills both lists from one POST request. loadData, pull-to-refresh and load-more all go through
 * getOfficialList, which sends nowPage. When ret is "200", getOfficialList replaces the plate list
 * and appends the returned articles. Both lists are held by their adapters, so each change to them
 * is followed by notifyDataSetChanged. isMore is cleared when a page comes back short or without
 * articles, and stays false until a refresh resets it, so load-more sends no further requests in
 * between.
 */
package com.calvevia.app.ui.luntan;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.LuntanPostAdapter1;
import com.calvevia.app.adapter.LuntanPostHeaderAdapter;
import com.calvevia.app.bean.LuntanOfficeListResultBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.ui.mine.PersonalLetterActivity;
import com.calvevia.app.util.RecyclerItemTouchListener;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 官方论坛
 */
public class ForumOfficialFragment extends BaseFragment {
    /**
     * Backs headerAdapter; on each successful response that carries plates, its contents are
     * replaced as a whole.
     */
    private List<LuntanOfficeListResultBean.PlateBean> plateList = new ArrayList<>();
    /**
     * Backs luntanPostAdapter; each page of articles is appended here, and only onRefresh empties
     * it.
     */
    private List<LuntanOfficeListResultBean.LuntanInfoBean> lunArticleList = new ArrayList<>();
    private XRecyclerView recyclerView;
    private RecyclerView hRecyclerView;
    /**
     * isFirst lets only the first request show the progress dialog; isMore goes false when the
     * server returns fewer than ten articles or none.
     */
    private boolean isFirst = true, isMore = true;
    /**
     * Page number sent as the p parameter; it starts at 1, each load-more increments it and each
     * refresh sets it back to 1.
     */
    private int nowPage = 1;
    private LuntanPostAdapter1 luntanPostAdapter;
    private LuntanPostHeaderAdapter headerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forum_official, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        luntanPostAdapter = new LuntanPostAdapter1(getActivity(), lunArticleList);
        // The header carries the plate list built by setHeaderView, so hRecyclerView and
        // headerAdapter exist once initView returns.
        recyclerView.addHeaderView(setHeaderView());
        recyclerView.setAdapter(luntanPostAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Any pending load-more state is ended before paging restarts at 1. The list is
                // cleared and redrawn before the request, so the first page replaces the old rows
                // instead of being appended after them.
                recyclerView.loadMoreComplete();
                nowPage = 1;
                isMore = true;
                lunArticleList.clear();
                luntanPostAdapter.notifyDataSetChanged();
                getOfficialList();
            }

            @Override
            public void onLoadMore() {
                // After a short page, load-more only shows the end marker and sends no request.
                if (!isMore) {
                    recyclerView.noMoreLoading();
                    return;
                }
                nowPage++;
                getOfficialList();
            }
        });
        luntanPostAdapter.setOnItemClickListener(new LuntanPostAdapter1.OnItemClickListener() {
            @Override
            public void onImgClicks(int pos) {
                //头像
                Bundle bundle = new Bundle();
                // pos is used directly as an index into lunArticleList.
                bundle.putString("userId", lunArticleList.get(pos).authId);
                MyApplication.openActivity(getActivity(), PersonalLetterActivity.class, bundle);
            }

            @Override
            public void onItemClicks(int pos) {
                //详情
                Bundle bundle = new Bundle();
                bundle.putString("id", lunArticleList.get(pos).commenId);
                // The like count is passed as a string, for example 12 becomes "12".
                bundle.putString("zannum", lunArticleList.get(pos).zanNum + "");
                bundle.putInt("flag", 1);
                MyApplication.openActivity(getActivity(), LuntanDetailActivity.class, bundle);
            }

            @Override
            public void onZanClicks(int pos) {

            }

            @Override
            public void onCaiClicks(int pos) {

            }

        });
    }

    /**
     * Builds the header above the posts: a text that opens MoreModuleActivity and a vertical list
     * of plates backed by plateList.
     */
    private View setHeaderView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_luntan_post, null, false);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView more = headerView.findViewById(R.id.tv_more_module);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.openActivity(getActivity(), MoreModuleActivity.class);
            }
        });
        hRecyclerView = headerView.findViewById(R.id.recyclerView);
        headerAdapter = new LuntanPostHeaderAdapter(getActivity(), plateList);
        hRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        hRecyclerView.setAdapter(headerAdapter);
        hRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(hRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Taps before the plates have loaded are ignored, and so are holders without an
                // adapter position, for which getAdapterPosition returns -1.
                if (plateList.size() == 0) {
                    return;
                }
                int pos = vh.getAdapterPosition();
                if (pos < 0) {
                    return;
                }
                // Opening a plate needs a login; with no access token the user is sent to
                // LoginActivity instead.
                if (TextUtils.isEmpty(MyApplication.access_token)) {
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", plateList.get(pos).id);
                    MyApplication.openActivity(getActivity(), OfficialDetailActivity.class,bundle);
                }
            }
        });
        return headerView;
    }

    /**
     * Requests page nowPage. The callback stops both the refresh and the load-more indicators,
     * whichever one started the request.
     */
    private void getOfficialList() {
        if (isFirst) {
            ProgressDialogs.showProgressDialog(getActivity());
            isFirst = false;
        }
        OkHttpUtils.post().url("https://api.medforum.example/index.php/forum/official_index")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p", nowPage + "")
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                Log.e("官方论坛。。。", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only a ret of "200" is parsed into the bean. Any other ret shows the mas
                    // message, and parse failures are only printed.
                    if (obj.getString("ret").equals("200")) {
                        LuntanOfficeListResultBean bean = new Gson().fromJson(response, LuntanOfficeListResultBean.class);
                        // Plates are replaced, not appended, so a load-more that returns them
                        // again does not duplicate the header rows.
                        if (bean.info.plate != null) {
                            plateList.clear();
                            plateList.addAll(bean.info.plate);
                            headerAdapter.notifyDataSetChanged();
                        }
                        if (bean.info.article != null) {

                            lunArticleList.addAll(bean.info.article);
                            // A full page is taken to be ten items. A page of 7 articles is
                            // appended and then ends paging. A page of exactly 10 leaves isMore
                            // true, so the next load-more asks for the following page.
                            if (bean.info.article.size() < 10) {
                                isMore = false;
                                recyclerView.noMoreLoading();
                            }
                        } else {
                            // A missing article array ends paging; on page 1 it also shows the
                            // empty-data view.
                            isMore = false;
                            if (nowPage == 1) {
                                //暂无数据
                                recyclerView.setNullData(getActivity());
                            }
                        }
                        luntanPostAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(obj.getString("mas"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the current page without resetting nowPage or clearing the lists, unlike onRefresh.
     */
    @Override
    public void loadData() {
        getOfficialList();
    }
}
