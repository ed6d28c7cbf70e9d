/*
 * Shows a paged list of forum experience posts in an XRecyclerView. onCreateView builds the views
 * and requests page 1 at once. Pull-to-refresh clears the list and resets to page 1, while
 * load-more advances nowPage. Each response appends into lunArticleList, the same list the adapter
 * draws: pinned posts on page 1 only, then that page's articles. A page of fewer than 10 articles,
 * or none, ends paging. Item clicks look up the tapped post in that list and open the author's
 * letter screen or the post detail screen.
 */
package com.calvevia.app.ui.luntan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.JingYanLuntanPostAdapter;
import com.calvevia.app.bean.LuntanListResultBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.ui.mine.PersonalLetterActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 经验帖子列表
 */
public class ForumExperienceFragment extends BaseFragment {

    /**
     * Made visible in initView whatever the layout's default; tapping it opens PostActivity.
     */
    private ImageView image_release1;

    private XRecyclerView recyclerView;
    private JingYanLuntanPostAdapter luntanPostAdapter;


    private RecyclerView hRecyclerView;

    private List<LuntanListResultBean.LuntanInfoBean> lunTopList = new ArrayList<>();
    /**
     * Handed to the adapter in initView, so any change here followed by notifyDataSetChanged
     * updates the screen. Pinned posts live here too, marked with isZD.
     */
    private List<LuntanListResultBean.LuntanInfoBean> lunArticleList = new ArrayList<>();

    /**
     * Lets the progress dialog appear only for the first request; refresh and load-more rely on
     * the list's own indicators.
     */
    private boolean isFirst = true;
    /**
     * Becomes false once a page returns fewer than 10 articles or a null article list; onLoadMore
     * then stops issuing requests.
     */
    private boolean isMore = true;
    /**
     * One-based page number sent as the p parameter.
     */
    private int nowPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forum_official, container, false);
        initView(view);

        getExperienceList();

        return view;
    }


    /**
     * Nothing here; fetching starts from onCreateView instead.
     */
    @Override
    public void loadData() {
    }


    private void initView(View view) {
        image_release1 = view.findViewById(R.id.image_release1);
        image_release1.setVisibility(View.VISIBLE);
        image_release1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.openActivity(getActivity(), PostActivity.class);
            }
        });

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity())); //布局
        luntanPostAdapter = new JingYanLuntanPostAdapter(getActivity(), lunArticleList, recyclerView);

        recyclerView.setAdapter(luntanPostAdapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clearing the list before re-requesting page 1 matters: page-1 results are
                // appended, so without it pinned posts and articles would appear twice.
                recyclerView.loadMoreComplete();
                nowPage = 1;
                isMore = true;
                lunArticleList.clear();
                luntanPostAdapter.notifyDataSetChanged();
                getExperienceList();
            }

            @Override
            public void onLoadMore() {
                if (!isMore) {
                    recyclerView.noMoreLoading();
                    return;
                }
                // Incremented before the request, e.g. after page 1 is shown the next load-more
                // sends p=2.
                nowPage++;
                getExperienceList();
            }
        });


        luntanPostAdapter.setOnItemClickListener(new JingYanLuntanPostAdapter.OnItemClickListener() {
            @Override
            public void onImgClicks(int pos) {
                Bundle bundle = new Bundle();
                // pos indexes lunArticleList directly, the same list that also holds the pinned
                // posts.
                bundle.putString("userId", lunArticleList.get(pos).authId);
                bundle.putString("img", lunArticleList.get(pos).img);
                MyApplication.openActivity(getActivity(), PersonalLetterActivity.class, bundle);
            }

            @Override
            public void onItemClicks(int pos) {
                // Pinned and normal posts send the same extras except zhiding, which is 1 for
                // pinned and 2 otherwise; flag is always 2.
                if (lunArticleList.get(pos).isZD) {
                    //置顶
                    Bundle bundle = new Bundle();
                    bundle.putString("id", lunArticleList.get(pos).commenId);
                    bundle.putString("zannum", lunArticleList.get(pos).zanNum + "");
                    bundle.putString("userId", lunArticleList.get(pos).authId);
                    bundle.putInt("flag", 2);
                    bundle.putInt("zhiding", 1);
                    bundle.putInt("iszan", lunArticleList.get(pos).is_zan);
                    MyApplication.openActivity(getActivity(), LuntanDetailActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", lunArticleList.get(pos).commenId);
                    bundle.putString("zannum", lunArticleList.get(pos).zanNum + "");
                    bundle.putString("userId", lunArticleList.get(pos).authId);
                    bundle.putInt("flag", 2);
                    bundle.putInt("zhiding", 2);
                    bundle.putInt("iszan", lunArticleList.get(pos).is_zan);
                    MyApplication.openActivity(getActivity(), LuntanDetailActivity.class, bundle);
                }
            }

            // Like and dislike taps have no action in this list.
            @Override
            public void onZanClicks(int pos) {

            }

            @Override
            public void onCaiClicks(int pos) {
            }
        });
    }


    private void getExperienceList() {
        if (isFirst) {
            ProgressDialogs.showProgressDialog(getActivity());
            isFirst = false;
        }

        // Sends the current page and the logged-in user's id; the callback appends to, and never
        // replaces, the shown list.
        OkHttpUtils.post()
                .url("https://app.example/index.php/forumjy/forum_jy_index")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p", nowPage + "")
                .addParams("uid", MyApplication.id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // Runs for every response before parsing, so the refresh and load-more
                        // indicators stop even when the status is not 200.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only ret "200" is parsed; any other value toasts the server's "mas"
                            // text.
                            if (obj.getString("ret").equals("200")) {
                                LuntanListResultBean bean = new Gson().fromJson(response, LuntanListResultBean.class);
                                // Pinned posts are added only on page 1 so later pages do not
                                // repeat them, and they always come before that page's articles.
                                if (bean.info.top != null && nowPage == 1) {
                                    for (int i = 0; i < bean.info.top.size(); i++) {
                                        LuntanListResultBean.LuntanInfoBean luntanInfoBean = bean.info.top.get(i);
                                        luntanInfoBean.isZD = true;
                                        lunArticleList.add(luntanInfoBean);
                                    }
                                }
                                if (bean.info.article != null) {
                                    lunArticleList.addAll(bean.info.article);
                                    // Ten is the page size. If page 3 returns 7 articles, isMore
                                    // turns false and the next load-more calls noMoreLoading
                                    // without a request. On page 1 the end marker is shown at
                                    // once.
                                    if (bean.info.article.size() < 10) {
                                        isMore = false;
                                        if (nowPage == 1) {
                                            recyclerView.noMoreLoading();
                                        }
                                    }
                                }
                                // A null article list also ends paging; on page 1 it shows the
                                // list's empty-data view.
                                if (bean.info.article == null) {
                                    isMore = false;
                                    if (nowPage == 1) {
                                        recyclerView.setNullData(getActivity());
                                    }
                                }

                                luntanPostAdapter.notifyDataSetChanged();

                            } else {
                                ToastUtil.showToast(obj.getString("mas"));
                                //失败
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    /**
     * 初始化头部控件
     */
    private View setHeaderView() {
        // Inflates the post header, hides its rl_top section and keeps the inner list in
        // hRecyclerView before returning the view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_luntan_post, null, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout rl_top = view.findViewById(R.id.rl_top);
        rl_top.setVisibility(View.GONE);
        hRecyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }


}
