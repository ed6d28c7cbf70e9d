/*
 * Shows a paged list of result records for the id passed in the intent, plus a header with a count
 * and an average score, fetched by an authenticated POST. onCreate reads the intent extras,
 * initView wires the adapter and the pull-to-refresh layout, and then getData loads page 1. A
 * refresh clears the list and starts again at page 1. Load-more requests the current page, which
 * getData advanced after the last full reply, and each reply appends to the list the adapter
 * shows.
 */
package com.calvevia.app.ui.kaoshi;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.DaTiResultListAdapter;
import com.calvevia.app.bean.DaTiRLBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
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

public class ResultListActivity extends BaseActivity {

    private TextView number, fenshu;
    private ListView listview;
    /**
     * Sent as p. It starts at 1, is reset to 1 on refresh, and is advanced only when a reply holds
     * more than four records.
     */
    private int page = 1;
    private String id;
    private int type1;
    private String name;
    private SmartRefreshLayout slidingLayout;
    /**
     * Backing list shared with the adapter. getData appends to it and refresh clears it, so it
     * holds every page loaded since the last refresh.
     */
    private List<DaTiRLBean.ResBean> list = new ArrayList<>();
    private ResultListActivity context;
    private DaTiResultListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_list);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        id = getIntent().getStringExtra("id");
        type1 = getIntent().getIntExtra("type1", 1);
        name = getIntent().getStringExtra("name");
        // initView must run before getData, because the response callback uses slidingLayout, the
        // header views and the adapter.
        initView();
        getData();
    }

    private void getData() {
        OkHttpUtils
                .post()
                .url("https://new.backend.example/index.php/ques/get_my_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p", page + "")
                .addParams("user_id", MyApplication.id)
                .addParams("name_id", id)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // Both spinners stop before parsing, so they end even when the status is not 1 or
                // the JSON cannot be parsed.
                slidingLayout.finishRefresh();
                slidingLayout.finishLoadMore();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equals("1")) {
                        DaTiRLBean bean = new Gson().fromJson(response, DaTiRLBean.class);
                        if (bean.getRes1() != null) {
                            number.setText(bean.getRes1().getCount() + "次");
                            fenshu.setText(bean.getRes1().getAvg_fenshu() + "分");
                        }
                        // Load-more stays on only when more than four records come back. With 5
                        // records, page goes from 1 to 2 and another request is allowed; with 4 or
                        // fewer, or none, load-more is disabled and page is left unchanged.
                        if (bean.getRes() == null || bean.getRes().size() <= 4) {
                            slidingLayout.setEnableLoadMore(false);
                        } else {
                            slidingLayout.setEnableLoadMore(true);
                            page++;
                        }
                        if (bean.getRes() != null && bean.getRes().size() >= 1) {
                            list.addAll(bean.getRes());
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Any other status shows the server's msg and leaves the list and the page
                        // untouched.
                        ToastUtil.showToast(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
        slidingLayout = findViewById(R.id.slidingLayout);
        number = findViewById(R.id.number);
        fenshu = findViewById(R.id.fenshu);
        listview = findViewById(R.id.listview);
        adapter = new DaTiResultListAdapter(context, list);
        adapter.setData(name,id,type1);
        listview.setAdapter(adapter);

        slidingLayout.setEnableAutoLoadMore(true);
        slidingLayout.setEnableLoadMore(true);
        slidingLayout.setEnableRefresh(true);
        slidingLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is cleared and the adapter notified before the request, so old rows go
                // at once instead of sitting beside page 1 when it is appended again.
                list.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getData();
            }
        });
        slidingLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No page reset here, because page already points past the last loaded page.
                getData();
            }
        });

    }

}
