/*
 * Detail page for one forum plate. A header shows the plate's image, title and post count plus a
 * short list of pinned posts, and the list below pages through the plate's posts. The plate id
 * arrives in the intent extra "id" and is sent as "type", together with the page number "p", on
 * every request. The first load, refresh and load-more all go through getData, which reads the
 * shared paging fields to decide how rows are added and which completion call to make. initView
 * must run before getData, because it creates the header views that the response writes to.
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
import com.calvevia.app.adapter.LuntanPostAdapter2;
import com.calvevia.app.adapter.LuntanPostHeader1Adapter;
import com.calvevia.app.bean.LuntanListResultBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.RecyclerItemTouchListener;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CircleImageView;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OfficialDetailActivity extends BaseActivity {

    private CircleImageView iv_image;
    private TextView tv_title;
    private TextView tv_num;
    private RecyclerView hRecyclerView;
    private XRecyclerView recyclerView;
    private LuntanPostHeader1Adapter header1Adapter;
    private LuntanPostAdapter2 luntanPostAdapter;
    /**
     * Pinned posts shown in the header list; replaced whole on each successful reply that carries
     * them.
     */
    private List<LuntanListResultBean.LuntanInfoBean> lunTopList = new ArrayList<>();
    /**
     * Plate posts. Each successful page is appended, and only onRefresh clears the list.
     */
    private List<LuntanListResultBean.LuntanInfoBean> lunArticleList1 = new ArrayList<>();
    /**
     * nowPage1 starts at 1. loadMode is 0 on the first load, 1 on refresh and 2 on load-more,
     * which picks the completion call. isMore1 turns false on a short or missing page.
     */
    private int nowPage1 = 1;
    private int loadMode = 0;
    private boolean isMore1 = true;
    /**
     * True only until the first getData call, so the progress dialog shows once and not on refresh
     * or load-more.
     */
    private boolean isFirst1=true;

    private String id;
    private OfficialDetailActivity context;
    private LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_recycle);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context=OfficialDetailActivity.this;

        initTitle("官方论坛详情");
        id = getIntent().getStringExtra("id");

        initView();
        getData("");
    }

    private void initView() {
        //界面控件获取
        ll=  findViewById(R.id.ll);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        luntanPostAdapter = new LuntanPostAdapter2(this, lunArticleList1);
        recyclerView.addHeaderView(setHeaderView1());
        recyclerView.setAdapter(luntanPostAdapter);
        //刷新
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Paging is reset and the rows are cleared before the request, so the reply fills
                // an empty list instead of appending to stale rows.
                nowPage1 = 1;
                loadMode = 1;
                isMore1 = true;
                lunArticleList1.clear();
                luntanPostAdapter.notifyDataSetChanged();

                getData("");
            }
            @Override
            public void onLoadMore() {
                // Once a short or missing page has arrived, load-more just tells the view there is
                // nothing left.
                if (!isMore1) {
                    recyclerView.noMoreLoading();
                    return;
                }
                // The page is advanced before the request; finishLoading steps it back if the
                // request fails.
                nowPage1 = nowPage1 + 1;
                loadMode = 2;

                getData("");
            }
        });
        //点击
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                if (lunArticleList1.size() == 0) return;
                // The adapter position is read as two ahead of the list index, to skip the rows
                // placed before the posts. The range checks drop taps on those rows and past the
                // end of the list.
                int position = vh.getAdapterPosition() - 2;
                if (position < 0) return;
                if (position >= lunArticleList1.size()) return;
                //判断是否已经登录
                if(TextUtils.isEmpty(MyApplication.access_token)){
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(context, LoginActivity.class);
                    return;
                }
                //跳转到详情页面
                Bundle bundle = new Bundle();
                // The detail screen receives the post's commenId, its like count as text and a
                // flag of 1.
                bundle.putString("id",lunArticleList1.get(position).commenId);
                bundle.putString("zannum",lunArticleList1.get(position).zanNum+"");
                bundle.putInt("flag",1);
                MyApplication.openActivity(context, LuntanDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Every call here passes an empty name, so only plate, page and token vary between requests.
     */
    private void getData(String name){
        if (isFirst1){
            ProgressDialogs.showProgressDialog(this);
            isFirst1=false;
        }
        OkHttpUtils.post()
                .url("https://api.medforum.example/index.php/forum/forum_index")
                .addHeader("A-uthorization","Bearer "+ MyApplication.access_token)
                .addParams("type",id)
                .addParams("name",name)
                .addParams("p",nowPage1+"")
                .build().execute(new StrCallback() {
            @Override public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("ret").equals("200")){
                        //版块信息
                        ImageLoader.getInstance().displayImage(obj.getJSONObject("info").getJSONObject("plate").getString("image"),iv_image);
                        tv_title.setText(obj.getJSONObject("info").getJSONObject("plate").getString("title"));
                        tv_num.setText("贴数："+obj.getJSONObject("info").getJSONObject("plate").getString("num"));
                        Log.e("板块首页返回数据。。。",response);

                        LuntanListResultBean bean = new Gson().fromJson(response, LuntanListResultBean.class);
                        //置顶
                        if (bean.info.top!=null){
                            lunTopList.clear();
                            lunTopList.addAll(bean.info.top);
                            header1Adapter.notifyDataSetChanged();
                        }
                        //列表信息
                        if (bean.info.article!=null){
                            lunArticleList1.addAll(bean.info.article);
                            // A page with fewer than 10 posts is taken as the last. For example, 7
                            // posts on page 1 set isMore1 false and show the end marker at once;
                            // on a later page, the marker appears at the next load-more attempt.
                            if (bean.info.article.size() < 10){ //加载完成
                                isMore1=false;
                                if (nowPage1==1){
                                     recyclerView.noMoreLoading();
                                }
                            }
                        }
                        // A missing article array on page 1 shows the empty-data view; on later
                        // pages it only stops paging.
                        if (bean.info.article==null){
                            isMore1=false;
                            if (nowPage1==1){
                                recyclerView.setNullData(context);
                            }
                        }
                        //刷新设置数据
                        if(loadMode == 1){
                            recyclerView.refreshComplete();
                        } else if(loadMode == 2){
                            recyclerView.loadMoreComplete();
                        }
                        luntanPostAdapter.notifyDataSetChanged();
                    }else{
                        //请求失败
                        ToastUtil.showToast(obj.getString("mas"));
                        finishLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finishLoading();
                }
            }
        });
    }

    /**
     * Ends the pending refresh or load-more after a failed or unparseable reply. For load-more it
     * also undoes the page increment. For example, if page 3 fails, nowPage1 returns to 2, so the
     * next load-more asks for page 3 again.
     */
    private void finishLoading() {
        if (loadMode == 1) {
            recyclerView.refreshComplete();
        } else if (loadMode == 2) {
            nowPage1 = nowPage1 - 1;
            recyclerView.loadMoreComplete();
        }
    }

    /**
     * Builds the header and assigns iv_image, tv_title, tv_num and header1Adapter, which getData's
     * callback writes to. Those writes fail if the callback runs before this method.
     */
    private View setHeaderView1() {
        View headView = LayoutInflater.from(this).inflate(R.layout.header_plate,null,false);
        headView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        iv_image = headView.findViewById(R.id.iv_image);
        tv_title = headView.findViewById(R.id.tv_title);
        tv_num = headView.findViewById(R.id.tv_num);

        hRecyclerView = headView.findViewById(R.id.recyclerView);
        header1Adapter = new LuntanPostHeader1Adapter(this,lunTopList);
        hRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        hRecyclerView.setAdapter(header1Adapter);
        //点击
        hRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(hRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                if (lunTopList.size() == 0) return;
                // The pinned list is its own RecyclerView with no extra rows, so the adapter
                // position is used as the index directly.
                int position = vh.getAdapterPosition();
                if (position < 0) return;
                //判断是否已经登录
                if(TextUtils.isEmpty(MyApplication.access_token)){
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(context, LoginActivity.class);
                    return;
                }
                //跳转到详情页面
                Bundle bundle = new Bundle();
                bundle.putString("id",lunTopList.get(position).commenId);
                bundle.putString("zannum",lunTopList.get(position).zanNum+"");
                bundle.putInt("flag",1);
                MyApplication.openActivity(context, LuntanDetailActivity.class, bundle);
            }
        });

        return headView;
    }
}
