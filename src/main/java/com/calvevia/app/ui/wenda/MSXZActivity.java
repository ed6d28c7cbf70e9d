/*
 * Shows a paged list with a banner on top, loading from one of two endpoints chosen by the "type"
 * intent extra. onCreate picks the endpoint path, builds the views in initView and calls getData.
 * Each response builds the banner once from res1, replaces or extends the list from res, and sets
 * the page for the next load-more. Tapping a row opens WDMSContentActivity and tapping a banner
 * opens WebViewActivity, while banner autoplay follows the activity's start and stop.
 */
package com.calvevia.app.ui.wenda;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.MSXZAdapter;
import com.calvevia.app.bean.MSXZBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.WebViewActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.banner.CustomData;
import com.calvevia.app.view.banner.CustomViewHolder3;
import com.ms.banner.Banner;
import com.ms.banner.listener.OnBannerClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MSXZActivity extends BaseActivity implements View.OnClickListener {

    private MSXZActivity context;
    private ImageView iv_back;
    private Banner banner;
    private SmartRefreshLayout slidingLayout;
    private ListView listview;
    private MSXZAdapter adapter;
    private ArrayList<MSXZBean.ResBean> list = new ArrayList<>();
    private LinearLayout ll;
    private ArrayList<CustomData> mList = new ArrayList<>();
    /**
     * Intent extra that picks the endpoint; it is also passed to the adapter and forwarded to the
     * detail screen.
     */
    private String type;
    /**
     * Relative path that getData appends to the base address.
     */
    private String url = "";
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luntan_msxz);
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.colors_1F1F1F));
        context = this;
        type = getIntent().getStringExtra("type");

        // "msxz" selects answer/tec_list; any other value selects answer/senior_list.
        if (type.equals("msxz")) {
            url = "answer/tec_list";
        } else {
            url = "answer/senior_list";
        }

        // initView must run before getData because the response handler uses slidingLayout, banner
        // and adapter.
        initView();

        getData();
    }

    /* 初始化控件 */
    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        banner = findViewById(R.id.banner);
        slidingLayout = findViewById(R.id.slidingLayout);
        listview = findViewById(R.id.listview);


        iv_back.setOnClickListener(this);

        adapter = new MSXZAdapter(context, list, ll, type);
        listview.setAdapter(adapter);


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                // position indexes list directly, which works because the adapter is built on the
                // same list.
                bundle.putString("id", list.get(position).getId());
                // The looker count is sent as a string.
                bundle.putString("num", list.get(position).getLooker_num() + "");
                MyApplication.openActivity(context, WDMSContentActivity.class, bundle);
            }
        });


        /* 设置刷新 */
        slidingLayout.setEnableAutoLoadMore(true);
        slidingLayout.setEnableLoadMore(true);
        slidingLayout.setEnableRefresh(true);
        slidingLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1; loaded items are replaced once its response arrives.
                // Load-more fetches the page advanced by the last full response.
                page = 1;
                getData();
            }
        });

        slidingLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the page already advanced by the last response of 10 or more items.
                getData();
            }
        });
    }


    /* 设置banner */
    private void setBanner(List<MSXZBean.Res2Bean> arrayList) {
        // Entries are appended without clearing mList; getData only calls this while mList is
        // empty, so the banner is built once.
        for (int i = 0; i < arrayList.size(); i++) {
            mList.add(new CustomData(arrayList.get(i).getPic(), arrayList.get(i).getUrl(), false));
        }
        banner.setAutoPlay(true)
                .setPages(mList, new CustomViewHolder3())
                .setDelayTime(3000)   //设置轮播时间
                .setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onBannerClick(List datas, int position) {
                        // Maps position into 0 to size-1, e.g. with 3 items position 4 gives 7 % 3
                        // = 1 and position -1 gives 2.
                        int index=(mList.size()+position)%mList.size();
                        Bundle bundle = new Bundle();
                        // The chosen item's getName() value is passed under "url", together with
                        // flag 7.
                        bundle.putString("url", mList.get(index).getName());
                        bundle.putInt("flag", 7);
                        MyApplication.openActivity(context, WebViewActivity.class, bundle);
                    }
                })
                .start();
    }


    /* 获取数据 */
   private void getData() {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://api.service.example/index.php/"+url)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p", page + "")
                .build().
                execute(new StrCallback() {
                    @Override
                    public void onResponse(String str, int id) {
                        super.onResponse(str, id);
                        slidingLayout.finishRefresh();
                        slidingLayout.finishLoadMore();
                        try {
                            JSONObject ob = new JSONObject(str);
                            if (ob.getString("status").equals("1")) {
                                MSXZBean bean = new Gson().fromJson(str, MSXZBean.class);
                                // The banner is set up only while mList is still empty, so later
                                // pages and refreshes keep the first banner.
                                if (bean.getRes1() != null && bean.getRes1().size() >= 1
                                        && mList.size() <= 0) {
                                    setBanner(bean.getRes1());
                                }

                                // Clearing happens only for page 1, so load-more responses append
                                // to what is shown.
                                if (page == 1) {
                                    list.clear();
                                }
                                // A null list or 9 or fewer items counts as the last page; 10 or
                                // more advances page, e.g. 10 items on page 2 make the next
                                // load-more ask for page 3.
                                if (bean.getRes() == null || bean.getRes().size() <= 9) {
                                    slidingLayout.setEnableLoadMore(false);
                                } else {
                                    slidingLayout.setEnableLoadMore(true);
                                    page++;
                                }

                                if (bean.getRes() != null) {
                                    list.addAll(bean.getRes());
                                }
                                // Runs even when res is null so that a list just cleared for page
                                // 1 is redrawn empty.
                                adapter.notifyDataSetChanged();
                            } else {
                                // Any status other than "1" shows the server's "mas" message and
                                // leaves the list unchanged.
                                ToastUtil.showToast(ob.getString("mas"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Autoplay resumes whenever the activity becomes visible again.
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Autoplay stops while the activity is not visible.
        banner.stopAutoPlay();
    }
}
