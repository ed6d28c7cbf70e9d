/*
 * Shows a single-column list of books fetched from the server for the id passed in the launching
 * intent, and opens a detail screen when an item is tapped. onCreate wires the views, then
 * initData posts the id; its callback either sends the user to login on status "-100" or merges
 * the returned entries into shopList. classList, the list the adapter holds, is rebuilt from
 * shopList after each successful response, so the two lists and the adapter must stay in step.
 * Load-more on the list calls initData again with the same parameters.
 */
package com.calvevia.app.ui.faxian;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.MailListAdapter;
import com.calvevia.app.bean.MailMixBean;
import com.calvevia.app.bean.MailMixItem;
import com.calvevia.app.bean.MallShopBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.ui.mail.ShopInfoActivity;
import com.calvevia.app.ui.mail.ShopInfoForVideoActivity;
import com.calvevia.app.util.RecyclerItemTouchListener;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐名师讲书
 */
public class FXBookListActivity extends BaseActivity{
    /**
     * Kept as a typed self-reference so the listeners and the network callback can pass this
     * activity as the context for dialogs, adapters and navigation.
     */
    private FXBookListActivity context;
    private RelativeLayout rl;
    private TextView tv_title;
    private XRecyclerView recyclerView;
    /**
     * Incremented once per successful response; it is not sent with the request, so each load-more
     * posts identical parameters.
     */
    private int page=1;
    /**
     * Read from the launching intent's "id" extra and posted as the "id" form parameter; it is
     * null if the extra is absent.
     */
    private String id;
    /**
     * Set by load-more and cleared only in the successful branch of the callback, so it stays true
     * after an error status or a parse failure.
     */
    private boolean isLoad=false;
    /**
     * Items the adapter displays; cleared and refilled from shopList on every success, so the
     * adapter never reads shopList directly.
     */
    private List<MailMixItem> classList=new ArrayList<>();//展示列表
    /**
     * Accumulates every entry received across requests; nothing removes from it, so each
     * successful load appends its entries after the earlier ones, even if they repeat.
     */
    private List<MailMixBean.TrainInfo> shopList=new ArrayList<>();//展示列表
    private MailListAdapter adapter;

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
        tv_title.setText("名师书籍");

        recyclerView= findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(false);
        // This one-span vertical staggered manager replaces the LinearLayoutManager set above, so
        // the list renders as a single column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        adapter=new MailListAdapter(context,classList);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is disabled above, so only onLoadMore matters; it flags the load and
        // repeats the same request.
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
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // position 0 is the list header
                int pos= vh.getAdapterPosition()-1;
                if (pos<0 || pos>=classList.size()){
                    return;
                }
                MailMixItem item=classList.get(pos);
                // initData calls setItemType(1) on every item it builds, and type 1 opens
                // ShopInfoActivity with the item's id and label; the other branch opens the video
                // detail only for a logged-in user, otherwise it prompts and opens login.
                if (classList.get(pos).itemType==1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id",item.id);
                    bundle.putString("bq",item.biaoqian);
                    MyApplication.openActivity(context, ShopInfoActivity.class, bundle);
                }else {
                    if (pos<0){return;}
                    // Either a non-empty in-memory access token or the stored "isLogin" preference
                    // counts as logged in.
                    if (!TextUtils.isEmpty(MyApplication.access_token) || SharedPreferencesUtil.getSharePreBoolean(context,"isLogin")){
                        Bundle bundle = new Bundle();
                        bundle.putString("id",item.id);
                        MyApplication.openActivity(context, ShopInfoForVideoActivity.class,bundle);
                    }else {
                        ToastUtil.showToast("请进行登录");
                        MyApplication.openActivity(context, LoginActivity.class);
                    }
                }
            }

        });
    }

    /**
     * Shows the progress dialog, then posts the intent id with a bearer header built from the
     * current access token; the callback parses the body twice, first for the forced-logout
     * status, then for the data.
     */
    private void initData() {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://api.app-server.example/index.php/live/get_good_book")
                .addHeader("A-uthorization","Bearer "+MyApplication.access_token)
                .addParams("id",id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            org.json.JSONObject obj1=new org.json.JSONObject(response);
                            // Status "-100" means the session was taken over on another device:
                            // the user is told, sent to login, and the rest of the response is
                            // ignored. If the body is not JSON or lacks "status", the exception is
                            // only logged and the second parse below fails the same way.
                            if (obj1.getString("status")!=null && obj1.getString("status").equals("-100")){
                                ToastUtil.showToast("已在其他设备登录，被迫下线");
                                MyApplication.openActivity(context, LoginActivity.class);
                                return;
                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            org.json.JSONObject obj=new org.json.JSONObject(response);
                            // Only status "1" is mapped with Gson; any other status stops
                            // load-more and shows the server's "msg".
                            if (obj.getString("status").equals("1")){
                                MallShopBean bean=new Gson().fromJson(response,MallShopBean.class);
                                if (bean.status.equals("1")){
                                    Gson gson=new Gson();
                                    int courseNum=0;
                                    page++;
                                    if (isLoad) {
                                        isLoad = false;
                                    }
                                    if (bean.res != null){
                                        shopList.addAll(bean.res);
                                    }
                                    // courseNum is never changed from 0, so this condition is true
                                    // and load-more is turned off after every successful response.
                                    if (courseNum==0 || page==2 && courseNum<20){
                                        recyclerView.noMoreLoading();
                                    }
                                    classList.clear();
                                    // Each TrainInfo is serialised to JSON and parsed back as
                                    // MailMixItem, copying the fields whose JSON names match, so
                                    // classList ends with one item per accumulated entry, in
                                    // arrival order.
                                    for (MailMixBean.TrainInfo shopItem:shopList){
                                        MailMixItem item=gson.fromJson(gson.toJson(shopItem),MailMixItem.class);
                                        item.setItemType(1);
                                        classList.add(item);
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
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
