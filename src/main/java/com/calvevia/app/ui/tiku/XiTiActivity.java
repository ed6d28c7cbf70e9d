/*
 * Lists the groups of one question bank, built only from the u_type object passed in the intent.
 * Its z_type entries are folded into TikuListBean rows, where consecutive entries with the same
 * pid share one row named after the first of them. The extra "ly" picks the title: "1" gives the
 * practice bank, any other value the past-paper bank. The grouping is rebuilt from scratch
 * whenever the screen resumes. getData posts the bank id to the server and only shows a toast when
 * ret is not "200".
 */
package com.calvevia.app.ui.tiku;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.XiTiListAdapter;
import com.calvevia.app.bean.TikuListBean;
import com.calvevia.app.bean.TikuPratice1Bean;
import com.calvevia.app.bean.TikuPraticeBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class XiTiActivity extends BaseActivity {

    private XRecyclerView recyclerView;
    private String id;
    private String name;
    private XiTiListAdapter adapter;
    private XiTiActivity context;
    private TikuPraticeBean.u_type uTypeData;
    private String ly;
    private String callbackResult = "";
    private boolean isFirst = true;

    private ArrayList<TikuListBean> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiku_list);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);//白底黑字
        context = this;
        id = getIntent().getStringExtra("id");// 题库大类id
        name = getIntent().getStringExtra("name");// 题库大类名
        // Everything this screen shows comes from this object.
        uTypeData = (TikuPraticeBean.u_type) getIntent().getSerializableExtra("uTypeData");//题库数据
        ly = getIntent().getStringExtra("ly");
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        LinearLayout linearLayout = findViewById(R.id.ll_container);
        TextView textView = findViewById(R.id.tv_title);
        if (ly.equals("1")) {
            textView.setText("练习题库");
        } else {
            textView.setText("真题题库");
        }
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Paging and pull-to-refresh are off because the rows are built locally from the intent
        // data.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        adapter = new XiTiListAdapter(this, arrayList, id, ly, name);
        recyclerView.setAdapter(adapter);
    }

    // 按 pid 把相邻的 z_type 分组
    private void initData() {
        // initData runs in onCreate and again in every onResume, and both run on first display.
        // Without this clear, every group would appear twice.
        arrayList.clear();
        for (int i = 0; i < uTypeData.z_type.size(); i++) {

            // The first entry always opens a new group.
            if (i == 0) {
                TikuListBean bean = new TikuListBean();
                ArrayList<TikuPraticeBean.z_type> zTypes = new ArrayList<>();
                bean.setName(uTypeData.z_type.get(i).name);
                zTypes.add(uTypeData.z_type.get(i));
                bean.setzType(zTypes);

                arrayList.add(bean);
            } else if (uTypeData.z_type.get(i).pid.equals(uTypeData.z_type.get(i - 1).pid)) {
                // Adds to the last group's list in place. The set call then writes the same bean
                // back.
                TikuListBean bean = arrayList.get(arrayList.size() - 1);
                List<TikuPraticeBean.z_type> zTypes = bean.getzType();
                zTypes.add(uTypeData.z_type.get(i));
                arrayList.set(arrayList.size() - 1, bean);
            } else {
                // A pid change starts a new row, named after its first entry.
                TikuListBean bean = new TikuListBean();
                ArrayList<TikuPraticeBean.z_type> zTypes = new ArrayList<>();
                bean.setName(uTypeData.z_type.get(i).name);
                zTypes.add(uTypeData.z_type.get(i));
                bean.setzType(zTypes);
                arrayList.add(bean);

            }

        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void getData() {
        ProgressDialogs.showProgressDialog(context);
        // Sends the bank id with type "1" and a bearer token. Parse errors are only printed, and a
        // ret other than "200" shows the server's mas message as a toast.
        OkHttpUtils.post()
                .url("https://api.quizapp.example/index.php/shiti/ti_di_lei")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("id", id)
                .addParams("type", "1")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            TikuPratice1Bean temp = new Gson().fromJson(response, TikuPratice1Bean.class);
                            if (!temp.ret.equals("200")) {
                                ToastUtil.showToast(temp.mas);
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
}
