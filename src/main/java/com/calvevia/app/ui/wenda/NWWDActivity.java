/*
 * Shows the list of all answers as a pull-to-refresh list that pages through a POST endpoint, with
 * header entries that open other screens. onCreate sets the layout and status bar colour, initView
 * finds the views, attaches the adapter to the shared list and wires refresh and load-more to
 * getData, and then the first page is requested. getData appends each successful page to the list.
 * It advances the page counter only while responses hold ten or more items, so a refresh has to
 * reset both the list and the counter before it fetches again.
 */
package com.calvevia.app.ui.wenda;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.NWWDAdapter;
import com.calvevia.app.bean.RMDYBean;
import com.calvevia.app.dialog.ProgressDialogs;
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

import org.json.JSONObject;

public class NWWDActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_right;
    private TextView menu_mszx_tv;
    private RelativeLayout menu_mszx_rl;
    private TextView menu_gfxz_tv;
    private RelativeLayout menu_gfxz_rl;
    private RelativeLayout menu_kwkd_rl;
    private ListView listview;
    private NWWDAdapter adapter;
    private NWWDActivity context;
    /**
     * Shared with the adapter by reference. getData appends to it and refresh empties it.
     */
    private ArrayList<RMDYBean.ResBean> list=new ArrayList<>();
    /**
     * The page to request next. It starts at 1 and goes back to 1 on refresh.
     */
    private int page = 1;
    private SmartRefreshLayout slidingLayout;
    private LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luntan_nwwd);
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.colors_1F1F1F));
        context=this;
        initView();
        getData();
    }

    private void initView() {
        TextView titler1=findViewById(R.id.titler1);
        TextView view=findViewById(R.id.titler2);
        // The first title works as a back control and closes the screen.
        titler1.setOnClickListener(v->finish());
        slidingLayout=findViewById(R.id.slidingLayout);
        tv_right=findViewById(R.id.tv_right);
        menu_mszx_tv=findViewById(R.id.menu_mszx_tv);
        menu_mszx_rl=findViewById(R.id.menu_mszx_rl);
        menu_gfxz_tv=findViewById(R.id.menu_gfxz_tv);
        menu_gfxz_rl=findViewById(R.id.menu_gfxz_rl);
        menu_kwkd_rl=findViewById(R.id.menu_kwkd_rl);
        listview=findViewById(R.id.listview);
        ll=findViewById(R.id.ll);

        tv_right.setOnClickListener(this);
        menu_mszx_rl.setOnClickListener(this);
        menu_gfxz_rl.setOnClickListener(this);
        menu_kwkd_rl.setOnClickListener(this);
        adapter=new NWWDAdapter(context,list,ll,"");
        listview.setAdapter(adapter);

        // Auto load-more requests the next page when the list reaches its end, until a short
        // response turns it off.
        slidingLayout.setEnableAutoLoadMore(true);
        slidingLayout.setEnableLoadMore(true);
        slidingLayout.setEnableRefresh(true);
        slidingLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing and notifying before the request removes the old rows at once, so
                // refreshed rows are not appended after them.
                list.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getData();
            }
        });
        slidingLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_right://我的回答
                MyApplication.openActivity(context,MyWDActivity.class);
                break;
            case R.id.menu_mszx_rl:
                Bundle bundle1=new Bundle();
                bundle1.putString("type","msxz");
                MyApplication.openActivity(context,MSXZActivity.class,bundle1);
                break;
            case R.id.menu_gfxz_rl:
                Bundle bundle2=new Bundle();
                bundle2.putString("type","gfxz");
                MyApplication.openActivity(context,MSXZActivity.class,bundle2);
                break;
            case R.id.menu_kwkd_rl:
                MyApplication.openActivity(context,KWKDActivity.class);
                break;
        }
    }

    /**
     * Unlike the per-user requests, this one sends only the page number and no user id.
     */
    private void getData() {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://new.qa-service.example/index.php/answer/get_all_answer")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p",""+page)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // The spinners stop before parsing, so a malformed body, which the catch below
                // swallows, cannot leave them running.
                slidingLayout.finishRefresh();
                slidingLayout.finishLoadMore();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("1")) {
                        RMDYBean bean=new Gson().fromJson(response,RMDYBean.class);
                        // Ten or more items means more may follow, so load-more stays on and page
                        // advances. For example, 12 items on page 3 make the next request ask for
                        // page 4. Nine or fewer, or a null list, end paging until a refresh.
                        if(bean.getRes()==null||bean.getRes().size()<=9){
                            slidingLayout.setEnableLoadMore(false);
                        }else{
                            slidingLayout.setEnableLoadMore(true);
                            page++;
                        }
                        if(bean.getRes()!=null){
                            list.addAll(bean.getRes());
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Any status other than "1" shows the response's "mas" field as a toast
                        // and leaves the list as it was.
                        ToastUtil.showToast(obj.getString("mas"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
