/*
 * Shows a paged list of forum articles for one topic, whose id and name come from the launching
 * intent. onCreate reads the extras, binds the list and adapter, then fetches the first page.
 * Pull-to-refresh empties the list and resets the page before fetching again, and load-more
 * fetches the current page. Each response is parsed with Gson and appended to the list the adapter
 * reads. The page number advances only after a page of ten or more articles, which is also the
 * only case that keeps load-more enabled.
 */
package com.calvevia.app.ui.luntan;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calvevia.R;
import com.calvevia.app.bean.JYLTuan;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.statusbar.Eyes;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TieZiHuaTiActivity extends BaseActivity {
    /**
     * Holds this activity as the Context for the adapter, toasts and the stored user id lookup.
     */
    private TieZiHuaTiActivity context;
    private String id, name;
    private SmartRefreshLayout slidingLayout;
    /**
     * The adapter shows this same list instance: getData appends to it and onRefresh clears it,
     * each followed by notifyDataSetChanged.
     */
    private List<JYLTuan.LuntanInfoBean> jylTuanList = new ArrayList<>();
    private TextView ed_search;
    private JYLTuanAdapter jylTuanAdapter;
    private ListView search;
    private ArrayList<String> list = new ArrayList<>();
    private LinearLayout ll;
    /**
     * One-based page number sent as "p"; it moves forward only inside getData, after a full page
     * arrives.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tzht);
        context = this;
        Eyes.transparencyBar(context);
        Eyes.StatusBarLightMode(context);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        initView();
        getData();
    }

    private void initView() {
        slidingLayout = findViewById(R.id.slidingLayout);
        findViewById(R.id.image_back).setOnClickListener(view -> finish());
        ll = findViewById(R.id.ll);
        ed_search = findViewById(R.id.ed_search);
        search = findViewById(R.id.search);
        ed_search.setText(name);
        jylTuanAdapter = new JYLTuanAdapter(context, jylTuanList, name, ll);
        search.setAdapter(jylTuanAdapter);
        slidingLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing before page is reset to 1 makes the refetched first page replace the
                // old rows instead of being added after them.
                list.clear();
                jylTuanList.clear();
                jylTuanAdapter.notifyDataSetChanged();
                page = 1;
                getData();
            }
        });
        slidingLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Reuses the page that getData already advanced after the last full page; a short
                // page turns load-more off.
                getData();
            }
        });
    }

    public void getData() {

        OkHttpUtils.post()
                .url("https://app.example/index.php/forumjy/topic_article")
                .addParams("topic_id", id)
                .addParams("p", page + "")
                .addParams("uid", SharedPreferencesUtil.getSharePreStr(context, "userId"))
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // Calling both finish methods stops whichever indicator is active, so
                        // neither path has to record whether a refresh or a load-more started the
                        // request.
                        slidingLayout.finishRefresh();
                        slidingLayout.finishLoadMore();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JYLTuan jylTuan = new Gson().fromJson(response, JYLTuan.class);
                            if (jylTuan.info != null) {
                                if (jylTuan.info.article != null && jylTuan.info.article.size() >= 1) {
                                    // Nine or fewer articles counts as the last page: 9 turns
                                    // load-more off and leaves page as it is, while 10 turns it on
                                    // and moves page from 1 to 2.
                                    if (jylTuan.info.article.size() <= 9) {
                                        slidingLayout.setEnableLoadMore(false);
                                    } else {
                                        slidingLayout.setEnableLoadMore(true);
                                        page++;
                                    }
                                    jylTuanList.addAll(jylTuan.info.article);
                                    jylTuanAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(context, "暂无相关题目", Toast.LENGTH_SHORT).show();
                                }
                            }


                        } catch (JSONException e) {
                            // The JSONObject constructor throws this when the response is not
                            // valid JSON; the exception is only logged.
                            e.printStackTrace();
                        }
                    }

                });

    }
}
