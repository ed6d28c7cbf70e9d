/*
 * Shows the notice list page by page from forum/notice_list, with pull-to-refresh and pull-up
 * load-more driven by nowPage, loadMode and isMore. Tapping a notice opens NewsDetailActivity with
 * that notice's id. initView calls getData once for the first page, and the loading listener calls
 * it after that. getData's callbacks append rows and stop the spinner that loadMode names.
 */
package com.calvevia.app.ui.pinglungonggao;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.MyNoticeNewsAdapter;
import com.calvevia.app.bean.NewsListResultBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.RecyclerItemTouchListener;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;

public class MyNoticeNewsActivity extends BaseActivity {
    private XRecyclerView recyclerView;
    private MyNoticeNewsAdapter adapter;
    private List<NewsListResultBean.NewsInfo> list = new ArrayList<>();
    private int nowPage = 1;
    private int loadMode = 0;// 判断，0为第一次加载，1为下啦刷新，2为上拉加载更多
    private boolean isMore = true;// 判断加载更多时是不是已经加载出所有数据
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_recycle);
        initTitle("通知公告");
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyNoticeNewsAdapter(this, list);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Adapter positions run one ahead of list indices here. The range check ignores
                // taps that map outside the list, such as position 0.
                int pos = vh.getAdapterPosition() - 1;
                if (pos >= 0 && pos < list.size()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", list.get(pos).id);
                    MyApplication.openActivity(MyNoticeNewsActivity.this, NewsDetailActivity.class,bundle);
                }
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh empties the list before fetching because getData always appends, even
                // for page 1.
                nowPage = 1;
                loadMode = 1;
                isMore = true;
                list.clear();
                adapter.notifyDataSetChanged();
                getData();
            }

            @Override
            public void onLoadMore() {
                if (isMore) {
                    // The page is advanced before the request, and onError steps it back if the
                    // request fails.
                    nowPage++;
                    loadMode = 2;
                    getData();
                } else {
                    recyclerView.noMoreLoading();
                }
            }
        });

        getData();
    }

    public void getData() {
        // The progress dialog is shown only for the first request, not for refreshes or load-more.
        if (isFirst) {
            isFirst = false;
            ProgressDialogs.showProgressDialog(this);
        }
        OkHttpUtils.post().url("https://medapp.example/index.php/forum/notice_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p", nowPage + "")
                .build().execute(new StrCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (loadMode == 1) {
                    recyclerView.refreshComplete();
                } else if (loadMode == 2) {
                    // For example, a failure loading page 3 sets nowPage back to 2, so the next
                    // pull-up retries page 3.
                    nowPage--;
                    recyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only ret "200" is handled; any other reply leaves the list as it was.
                    if (obj.getString("ret").equals("200")) {
                        NewsListResultBean bean = new Gson().fromJson(response, NewsListResultBean.class);
                        if (bean.info != null) {
                            list.addAll(bean.info);
                            // Pages are taken to hold 10 rows, so a shorter page is the last one.
                            // On page 1 the no-more footer shows at once; on later pages it shows
                            // at the next pull-up.
                            if (bean.info.size() < 10) {
                                isMore = false;
                                if (nowPage == 1) {
                                    recyclerView.noMoreLoading();
                                }
                            }
                        }

                        // A missing info array also ends paging, and on page 1 the list shows its
                        // empty state.
                        if (bean.info == null) {
                            isMore = false;
                            if (nowPage == 1) {
                                //noData
                                recyclerView.setNullData(MyNoticeNewsActivity.this);
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // The finally block below runs in every case, so the spinner stops even for a
                    // malformed reply or a ret other than 200.
                    e.printStackTrace();
                } finally {
                    // loadMode picks which spinner to stop; 0 (first load) has none.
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
