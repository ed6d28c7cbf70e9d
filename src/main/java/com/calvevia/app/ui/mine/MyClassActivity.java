/*
 * Shows the signed-in user's purchased courses in one list and opens a course's detail page when a
 * row is tapped. onCreate sets up the screen and the list, then calls getData, which posts a
 * request for page 1 with the stored access token. On a "200" ret the parsed info entries are
 * added to the shared list and the adapter is notified. A null info shows the empty state, and any
 * other ret shows the server's "mas" message. The tap handler reads from that same list, so it
 * only sees courses a response has already added.
 */
package com.calvevia.app.ui.mine;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.MyClassAdapter;
import com.calvevia.app.bean.MyClassBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.TabClass.ClassDetailActivity;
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
 * 我的课程
 */
public class MyClassActivity extends BaseActivity {

    private XRecyclerView recyclerView;
    /**
     * The adapter is given this same instance, so adding entries here and then notifying the
     * adapter is how new rows appear.
     */
    private List<MyClassBean.ClassInfo> list = new ArrayList<>();
    private MyClassAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_recycle);
        Eyes.transparencyBar ( this );
        Eyes.StatusBarLightMode ( MyClassActivity.this );
        initTitle("我的课程");
        initView();
        getData();
    }


    /**
     * 初始化布局控件
     */
    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh and load-more are both off, since only page 1 is ever requested.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        adapter = new MyClassAdapter(this, list);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // While the list is empty there is no item to open, and the list.get(position)
                // calls below would throw.
                if(list.size() == 0){
                    return;
                }

                // Adapter positions run one ahead of list indices, so tapping adapter position 1
                // reads list index 0.
                int position = vh.getAdapterPosition() - 1;
                //跳转详情
                Bundle bundle=new Bundle();
                bundle.putString("id",list.get(position).id);
                bundle.putString("name",list.get(position).name);
                bundle.putString("class_hour",list.get(position).class_hour);
                bundle.putString("jia_ge",list.get(position).jia_ge);
                bundle.putString("pic",list.get(position).pic);
                bundle.putString("yuan_jia_ge",list.get(position).yuan_jia_ge);
                // The detail screen receives the tapped course's six fields as strings in this
                // bundle.
                MyApplication.openActivity(MyClassActivity.this, ClassDetailActivity.class,bundle);
            }

        });
    }

    public void getData(){
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post().url("https://backend.example/index.php/user/ke_gou_mai_list")
                .addHeader("A-uthorization", "Bearer "+ MyApplication.access_token)
                .addParams("p","1")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject json = new JSONObject(response);
                            String ret = json.getString("ret");
                            // ret is compared as text; getString also turns a numeric 200 in the
                            // JSON into "200", so that form matches too.
                            if(ret.equals("200")){
                                MyClassBean bean = new Gson().fromJson(response,MyClassBean.class);
                                if(bean.info!=null){
                                    // addAll appends rather than replaces, so each getData call
                                    // adds its results after whatever the list already holds.
                                    list.addAll(bean.info);
                                    adapter.notifyDataSetChanged();
                                }else {
                                    // A successful reply without info shows the list's empty state
                                    // instead of rows.
                                    recyclerView.setNullData(MyClassActivity.this);
                                }
                            }else {
                                ToastUtil.showToast(json.getString("mas"));
                            }


                        } catch (JSONException e) {
                            // A malformed body is only logged, and the list keeps its previous
                            // contents.
                            e.printStackTrace();
                        }
                    }
                });
    }


}
