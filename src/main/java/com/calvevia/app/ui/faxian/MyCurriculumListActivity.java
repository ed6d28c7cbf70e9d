/*
 * Lists courses in an XRecyclerView that has load-more enabled and pull-to-refresh turned off,
 * appending each page of results to classList, which CurriculumListAdapter reads. The "sort" extra
 * from the launching intent picks the title, the endpoint and the sort value given to the adapter.
 * That extra is read again by onLoadMore and by the row tap handler. Both request methods first
 * check for status "-100", which opens LoginActivity, before they parse the list. Tapping a row
 * opens PreviewCurriculumActivity with the sort value and the course id.
 */
package com.calvevia.app.ui.faxian;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.CurriculumListAdapter;
import com.calvevia.app.bean.ClassHomeBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.RecyclerItemTouchListener;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen serves two lists. A sort of "1" to "4" loads a category through
 * loadCategoryCourses; any other value loads the user's own courses through loadMyCourses. page
 * advances after each successful response, and isLoad marks a load-more request until a success
 * clears it.
 */
public class MyCurriculumListActivity extends BaseActivity {
    private TextView tv_title;
    private MyCurriculumListActivity context;
    private XRecyclerView recyclerView;
    private RelativeLayout rl;
    private CurriculumListAdapter adapter;
    /**
     * Both request methods increment it after a success, but only loadCategoryCourses sends it, as
     * the p parameter; loadMyCourses always sends p "1".
     */
    private int page = 1;
    private boolean isLoad = false;
    private List<ClassHomeBean.ClassInfo> classList = new ArrayList<>();
    /**
     * Set once in onCreate from the "sort" extra and never changed. Every use calls equals on it,
     * so the extra must be present.
     */
    private String sortID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycurriculum_list);

        context = this;

        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(context);

        // Read before initView because the adapter constructor and the load-more listener both use
        // sortID.
        sortID = getIntent().getStringExtra("sort");

        initView();

        // Values "1" to "4" each set their own title before the same category request; any other
        // value, such as "0" or "5", loads the user's own courses.
        if (sortID.equals("4")) {
            tv_title.setText("权限开通");
            loadCategoryCourses();
        } else if (sortID.equals("3")) {
            tv_title.setText("秒杀课程");
            loadCategoryCourses();
        } else if (sortID.equals("2")) {
            tv_title.setText("书籍配套");
            loadCategoryCourses();
        } else if (sortID.equals("1")) {
            tv_title.setText("免费课程");
            loadCategoryCourses();
        } else {
            tv_title.setText("我的课程");
            loadMyCourses();
        }
    }

    private void initView() {

        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title = findViewById(R.id.tv_title);

        rl = findViewById(R.id.rl);
        recyclerView = findViewById(R.id.recyclerView);
        // A few lines below, a one-column vertical StaggeredGridLayoutManager replaces this
        // manager, and that one stays in effect.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        //上拉加载
        recyclerView.setLoadingMoreEnabled(true);
        //下拉刷新
        recyclerView.setPullRefreshEnabled(false);
        //流式布局
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        //适配
        adapter = new CurriculumListAdapter(context, classList, sortID);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                isLoad = true;
                // Uses the same sort test as onCreate, so load-more always calls the endpoint that
                // returned the first page.
                if (sortID.equals("1") || sortID.equals("2") || sortID.equals("3") || sortID.equals("4")) {
                    loadCategoryCourses();
                } else {
                    loadMyCourses();
                }
            }
        });

        // The adapter's own item callback does nothing; taps are handled by the touch listener
        // below.
        adapter.setOnCurriculumListItemClickListeners(new CurriculumListAdapter.onCurriculumListItemClickListeners() {
            @Override
            public void onItemClicks(int position) {

            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Adapter positions are one ahead of classList indexes: position 1 maps to index
                // 0. Position 0 gives -1, which the range check drops along with positions past
                // the end of the list.
                int position = vh.getAdapterPosition() - 1;
                if (position >= 0 && position < classList.size()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("sort", sortID);
                    bundle.putString("kecheng_id", classList.get(position).id);
                    MyApplication.openActivity(context, PreviewCurriculumActivity.class, bundle);
                }
            }
        });
    }


    private void loadMyCourses() {

        //获取我的课程

        ProgressDialogs.showProgressDialog(context);
        // Sends the token header and uid, with the page parameter fixed at "1".
        OkHttpUtils
                .post()
                .url("https://service.example/index.php/kechengs/my_kc_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                //页码
                .addParams("p", "1")
                .addParams("uid", MyApplication.id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // This first pass only looks for status "-100". If the body is not
                            // JSON or has no status, the exception is printed, and the second
                            // parse below runs and fails the same way.
                            if (obj.getString("status") != null) {
                                if (obj.getString("status").equals("-100")) {
                                    ToastUtil.showToast("已在其他设备登录，被迫下线");
                                    MyApplication.openActivity(context, LoginActivity.class);
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("status").equals("1")) {
                                ClassHomeBean bean = new Gson().fromJson(response, ClassHomeBean.class);
                                if (bean.status.equals("1")) {
                                    // count stays 0, so the check below is true and noMoreLoading
                                    // runs after every successful response.
                                    int count = 0;
                                    page++;
                                    if (isLoad)
                                        isLoad = false;

                                    // A null kecheng adds nothing but still counts as a success:
                                    // page advances and the adapter is notified.
                                    if (bean.kecheng != null) {
                                        classList.addAll(bean.kecheng);
                                    }
                                    if (count == 0 || page == 2 && count < 20) {
                                        recyclerView.noMoreLoading();
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    recyclerView.noMoreLoading();
                                    ToastUtil.showToast(bean.msg);
                                }
                            } else {
                                recyclerView.noMoreLoading();
                                ToastUtil.showToast(obj.getString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void loadCategoryCourses() {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils
                .post()
                .url("https://service.example/index.php/kecheng/ke_index_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                //页码
                .addParams("p", page + "")
                //分类
                .addParams("sort_id", sortID)
                .addParams("type", "1")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("status") != null) {
                                if (obj.getString("status").equals("-100")) {
                                    ToastUtil.showToast("已在其他设备登录，被迫下线");
                                    MyApplication.openActivity(context, LoginActivity.class);
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The category endpoint uses a different shape. Success is ret "200", the
                        // courses sit under info.kecheng, and the error text is in mas. This parse
                        // has its own try block.
                        ClassHomeBean bean;
                        try {
                            // Gson throws JsonParseException, or its subclass JsonSyntaxException,
                            // for a malformed body. That ends the callback with nothing added, and
                            // neither noMoreLoading nor loadMoreComplete is called.
                            bean = new Gson().fromJson(response, ClassHomeBean.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Gson returns null for an empty body, so this guard keeps the field reads
                        // below from throwing.
                        if (bean == null) {
                            return;
                        }
                        if ("200".equals(bean.ret)) {
                            // count is the size of this page only. Because && binds tighter, the
                            // test below reads count == 0 || (page == 2 && count < 20). Example: a
                            // first page of 20 moves page to 2 and calls loadMoreComplete. A first
                            // page of 12 ends loading. A later page of 5 still calls
                            // loadMoreComplete, and only an empty later page ends it.
                            int count = bean.info != null && bean.info.kecheng != null ? bean.info.kecheng.size() : 0;
                            page++;
                            if (isLoad)
                                isLoad = false;

                            if (bean.info != null && bean.info.kecheng != null) {
                                classList.addAll(bean.info.kecheng);
                            }
                            if (count == 0 || page == 2 && count < 20) {
                                recyclerView.noMoreLoading();
                            } else {
                                recyclerView.loadMoreComplete();
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(bean.mas);
                        }
                    }
                });
    }
}
