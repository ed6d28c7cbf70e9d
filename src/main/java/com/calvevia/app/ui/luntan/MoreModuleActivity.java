/*
 * Shows the full list of forum plates in a single list and opens a plate when it is tapped.
 * onCreate builds the view before loading, so the adapter exists when the POST reply arrives. The
 * reply's "info" array is parsed with Gson into the list the adapter shares. Tapping a row passes
 * that plate's id to OfficialDetailActivity when an access token is present; without one, the
 * login screen opens.
 */
package com.calvevia.app.ui.luntan;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.LuntanPostHeaderAdapter;
import com.calvevia.app.bean.LuntanOfficeListResultBean;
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
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public class MoreModuleActivity extends BaseActivity {

    private XRecyclerView recyclerView;
    /**
     * Shared with the adapter; only getdata fills it.
     */
    private List<LuntanOfficeListResultBean.PlateBean> list =new ArrayList<>();
    private LuntanPostHeaderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_recycle);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);

        initTitle("更多版块");
        initView();
        getdata();
    }

    private void getdata() {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post()
                .url("https://api.medforum.example/index.php/forum/get_plates")
                .addHeader("A-uthorization","Bearer "+ MyApplication.access_token)
                .build().execute(new StrCallback() {
            @Override public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("ret").equals("200")){
                        // Only ret "200" fills the list. Items are appended, not replaced, and the
                        // load runs once from onCreate. A failure code or parse error shows a toast.
                        list.addAll((Collection<LuntanOfficeListResultBean.PlateBean>) new Gson().fromJson(String.valueOf(obj.getJSONArray("info")), new TypeToken<List<LuntanOfficeListResultBean.PlateBean>>(){}.getType()));
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast("加载失败，请稍后重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast("加载失败，请稍后重试");
                }
            }
        });
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new LuntanPostHeaderAdapter(this,list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both pull gestures are off, so the list has no refresh and no paging after the first
        // load.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setAdapter(adapter);
        //点击
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Taps before the data arrives do nothing.
                if (list.size() == 0) return;
                // The adapter position is read as one ahead of the list index, so position 1 maps
                // to the first plate and position 0 is ignored.
                int position = vh.getAdapterPosition() - 1;
                if (position < 0) return;
                //判断是否已经登录
                if(TextUtils.isEmpty(MyApplication.access_token)){
                    ToastUtil.showToast("请进行登录");
                    MyApplication.openActivity(MoreModuleActivity.this, LoginActivity.class);
                    return;
                }
                //跳转到详情页面
                Bundle bundle = new Bundle();
                bundle.putString("id",list.get(position).id);
                MyApplication.openActivity(MoreModuleActivity.this, OfficialDetailActivity.class,bundle);
            }
        });
    }
}
