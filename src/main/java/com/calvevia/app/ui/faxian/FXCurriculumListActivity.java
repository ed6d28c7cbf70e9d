/*
 * Lists courses fetched from the server for the id passed in the launching intent and opens a
 * preview screen for the tapped course. onCreate sets up the views, then initData posts the id;
 * the callback sends the user to login on status "-100" or, on status "1", appends the returned
 * courses straight into classList, the list the adapter was built on, and refreshes it. Load-more
 * repeats the same request, and taps are handled by a touch listener on the RecyclerView rather
 * than by the adapter's own click callback, whose body is empty.
 */
package com.calvevia.app.ui.faxian;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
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

public class FXCurriculumListActivity extends BaseActivity{
    private FXCurriculumListActivity context;
    private RelativeLayout rl;
    private TextView tv_title;
    private XRecyclerView recyclerView;
    /**
     * Counts successful responses; it is not part of the request.
     */
    private int page=1;
    private String id;
    /**
     * Raised by load-more and lowered only on a successful response.
     */
    private boolean isLoad=false;
    /**
     * Shared with the adapter by reference, so appending here and then calling
     * notifyDataSetChanged is how new courses reach the screen.
     */
    private List<ClassHomeBean.ClassInfo> classList=new ArrayList<>();//展示列表
    private CurriculumListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycurriculum_list);
        context=this;
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(context);
        id=getIntent().getStringExtra("id");
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.image_back).setOnClickListener(v->{
            finish();
        });
        tv_title= findViewById(R.id.tv_title);
        rl= findViewById(R.id.rl);
        tv_title.setText("名师课程");

        recyclerView= findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(false);
        // Replaces the LinearLayoutManager set above with a one-span vertical staggered grid,
        // giving a single column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        adapter=new CurriculumListAdapter(context,classList,"1");
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                isLoad=true;
                initData();
            }
        });
        adapter.setOnCurriculumListItemClickListeners(new CurriculumListAdapter.onCurriculumListItemClickListeners() {
            @Override
            public void onItemClicks(int position) {

            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Adapter position 0 is taken by the list header, so position 1 maps to classList
                // index 0; any position outside the list is ignored by the range check.
                int pos= vh.getAdapterPosition()-1;
                if (pos<0 || pos>=classList.size()){
                    return;
                }
                Bundle bundle=new Bundle();
                // The preview screen receives the course's sort_id under "sort" and its id under
                // "kecheng_id".
                bundle.putString("sort",classList.get(pos).sort_id);
                bundle.putString("kecheng_id",classList.get(pos).id);
                MyApplication.openActivity(context, PreviewCurriculumActivity.class,bundle);
            }

        });
    }

    private void initData() {
        // Shows the progress dialog, then posts the intent id with a bearer header built from the
        // current access token.
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://api.app-server.example/index.php/live/get_good_course")
                .addHeader("A-uthorization","Bearer "+MyApplication.access_token)
                .addParams("id",id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj1=new JSONObject(response);
                            // Status "-100" means the account was signed in on another device:
                            // toast, open login and skip the rest; a body that is not JSON is only
                            // logged here and fails again in the second parse.
                            if (obj1.getString("status")!=null && obj1.getString("status").equals("-100")){
                                ToastUtil.showToast("已在其他设备登录，被迫下线");
                                MyApplication.openActivity(context, LoginActivity.class);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject obj=new JSONObject(response);
                            // Only status "1" is parsed into ClassHomeBean; other statuses end
                            // load-more and show the server's "msg".
                            if (obj.getString("status").equals("1")){
                                ClassHomeBean bean=new Gson().fromJson(response,ClassHomeBean.class);
                                if (bean.status.equals("1")){
                                    int courseNum=0;
                                    page++;
                                    if (isLoad) {
                                        isLoad = false;
                                    }
                                    // New courses are appended after the existing ones with no
                                    // de-duplication, and a null res leaves the list unchanged.
                                    if (bean.res != null){
                                        classList.addAll(bean.res);
                                    }
                                    // courseNum stays 0, so this branch always runs and load-more
                                    // is switched off after each successful response.
                                    if (courseNum==0 || page==2 && courseNum<20){
                                        recyclerView.noMoreLoading();
                                    }
                                    adapter.notifyDataSetChanged();
                                }else {
                                    recyclerView.noMoreLoading();
                                    ToastUtil.showToast(bean.msg);
                                }
                            }else {
                                recyclerView.noMoreLoading();
                                ToastUtil.showToast(obj.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
