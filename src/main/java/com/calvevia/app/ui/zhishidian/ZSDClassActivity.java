/*
 * Shows the categories for one integer type from the intent in a horizontal menu, with the
 * sub-items of the selected category in a list below. initData loads all categories for that type
 * and shows the first category's sub-items at once. Opening a category from the menu needs it to
 * be unlocked, which is recorded as a marker string appended to one shared-preferences value. A
 * tap on a locked category shows ShareDialog, whose confirm opens the share window through
 * showShare. A finished share calls changeFen, and the category then opens on the next tap.
 */
package com.calvevia.app.ui.zhishidian;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.DocumentAdapter2;
import com.calvevia.app.bean.ZSDClassBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.dialog.ShareDialog;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.HorizontalListView;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZSDClassActivity extends BaseActivity {

    private ZSDClassActivity context;
    private TextView titler,content;
    private HorizontalListView listview;
    private XRecyclerView recyclerView;
    private LinearLayout ll;
    private DocumentMenuAdapter menuAdapter;
    private DocumentAdapter2 adapter;
    /**
     * Replaced by the server's list in initData and then handed to a new menu adapter, so menu
     * positions and click positions index this list.
     */
    private List<ZSDClassBean.ResBean> list = new ArrayList<>();
    /**
     * Shared by reference with DocumentAdapter2; it is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing its contents.
     */
    private List<ZSDClassBean.SonBean> list1 = new ArrayList<>();
    private int type;
    private PopWindowManager manager;
    private PopupWindow shareWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zsd_class);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);

        // The default is 1. Values other than 1, 2 or 3 keep the title from the layout and are
        // still sent to the server as title_type.
        type=getIntent().getIntExtra("type",1);
        context=this;
        manager = new PopWindowManager();
        initView();
        if (type==1){
            titler.setText("名词解析");
        }else if (type==2){
            titler.setText("填空题库");
        }else if (type==3){
            titler.setText("简答题库");
        }
        initData();
    }

    private void initView() {
        ll=findViewById(R.id.ll);
        findViewById(R.id.iv_back).setOnClickListener(view -> { finish(); });
        titler=findViewById(R.id.tv_title);
        content=findViewById(R.id.tv_title2);
        listview=findViewById(R.id.listview);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingMoreEnabled(false);//关闭底部自动加载更多
        recyclerView.setPullRefreshEnabled(false);//关闭下拉刷新
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String fenxiang=SharedPreferencesUtil.getSharePreStr(context, "zsdfenxiangidlist");
                // For type 2 and category id 15 the key is fen215xiang. That is the same string
                // changeFen appends for the id 215 that the share path passes.
                String key="fen"+type+list.get(i).getId()+"xiang";
                if (fenxiang.contains(key)){
                    // A category without sub-items is still selected, but it shows an empty list
                    // below it.
                    if (list.get(i).getSon()!=null){
                        menuAdapter.setSelected(i);
                        menuAdapter.notifyDataSetChanged();
                        list1.clear();
                        list1.addAll(list.get(i).getSon());
                        adapter.setType(type,list.get(i).getName());
                        adapter.notifyDataSetChanged();
                    }else {
                        menuAdapter.setSelected(i);
                        menuAdapter.notifyDataSetChanged();
                        list1.clear();
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    // category not unlocked yet: ask the user to share first
                    new ShareDialog.Builder(context).setConfirmClickListener(new ShareDialog.Builder.OnConFirmClickListener() {
                        @Override
                        public void onConfirmClick() {
                            // Because showShare takes a String, type+getId() concatenates; for
                            // example, 2 and 15 give 215.
                            showShare(type+list.get(i).getId());
                        }
                    }).show();
                }
            }
        });
    }

    private void initData() {
        // Both lists are emptied before the request, so a reload starts from an empty screen.
        list.clear();
        list1.clear();
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://api.example/index.php/points/get_points_list")
                .addHeader("A-uthorization","Bearer "+MyApplication.access_token)
                .addParams("title_type",type+"")
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj1=new JSONObject(response);
                    // A status of -100 sends the user to login and stops here. A reply that is not
                    // JSON only prints the trace and falls through to the second parse, which
                    // fails the same way and shows the failure toast.
                    if (obj1.getString("status")!=null&&obj1.getString("status").equals("-100")){
                        ToastUtil.showToast("已在其他设备登录，被迫下线");
                        MyApplication.openActivity(context, LoginActivity.class);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject object=new JSONObject(response);
                    if (object.getString("status").equals("1")){
                        ZSDClassBean bean = new Gson().fromJson(response, ZSDClassBean.class);
                        // Only a non-empty res replaces the lists and builds the adapters. An
                        // empty or missing res leaves both views without adapters, so no menu taps
                        // can arrive.
                        if (bean.getRes()!=null&&bean.getRes().size()>=1){
                            list=bean.getRes();
                            if (list.get(0).getSon()!=null){
                                list1.addAll(list.get(0).getSon());
                            }
                            menuAdapter = new DocumentMenuAdapter(context,list);
                            listview.setAdapter(menuAdapter);
                            adapter = new DocumentAdapter2(context,list1);
                            // The content adapter gets the type and the first category's name, the
                            // same pair a menu tap passes for its own category.
                            adapter.setType(type,list.get(0).getName());
                            recyclerView.setAdapter(adapter);
                        }
                    }else {
                        // Any status other than 1 shows the server's msg text instead of loading
                        // data.
                        ToastUtil.showToast(object.getString("msg"));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("数据加载失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("数据加载失败");
                }
            }
        });
    }

    public void changeFen(String id) {
        // Appends without checking for duplicates, so sharing the same category twice stores its
        // marker twice; the contains() check in the click handler still matches.
        String fenxiang=SharedPreferencesUtil.getSharePreStr(context, "zsdfenxiangidlist");
        SharedPreferencesUtil.putSharePre(context, "zsdfenxiangidlist", fenxiang+"fen"+id+"xiang");
    }

    public void showShare(String id){
        // While a share window is open, further calls do nothing, so the id captured by the first
        // call is the one that gets recorded.
        if (shareWindow == null) {
            shareWindow=manager.createShareWindow(context, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // The unlock is recorded before the window is dismissed; onDismiss then clears
                    // shareWindow.
                    changeFen(id);
                    shareWindow.dismiss();
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    shareWindow.dismiss();
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    shareWindow.dismiss();
                }
            });
            shareWindow.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
            PopWindowManager.backgroundAlpha(context, 0.4f);
            shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Resetting to null lets the next showShare build a fresh window bound to the
                    // new id, and the background alpha goes back to 1 after the 0.4 dim.
                    shareWindow = null;
                    PopWindowManager.backgroundAlpha(context, 1f);
                }
            });
        }
    }
}
