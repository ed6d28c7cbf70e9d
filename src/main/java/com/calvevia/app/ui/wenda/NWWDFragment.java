/*
 * Shows the all-answers list in a fragment: it inflates the same layout as the activity screen,
 * pages through the same endpoint and opens the same screens from its header entries. onCreateView
 * runs initView before starting the first request, so the list, adapter and refresh callbacks
 * exist before any response arrives. The list, adapter and page counter belong to the fragment and
 * change only through the refresh and load-more listeners and getData's response. loadData does
 * nothing, so loading starts only from onCreateView and the refresh layout.
 */
package com.calvevia.app.ui.wenda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class NWWDFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_right;
    private TextView menu_mszx_tv;
    private RelativeLayout menu_mszx_rl;
    private TextView menu_gfxz_tv;
    private RelativeLayout menu_gfxz_rl;
    private RelativeLayout menu_kwkd_rl;
    private ListView listview;
    private NWWDAdapter adapter;
    /**
     * Shared with the adapter by reference. Responses append to it and refresh empties it.
     */
    private ArrayList<RMDYBean.ResBean> list=new ArrayList<>();
    /**
     * The page to request next. It starts at 1 and advances only after a response with ten or more
     * items.
     */
    private int page = 1;
    private SmartRefreshLayout slidingLayout;
    private LinearLayout ll;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.activity_luntan_nwwd,container,false);
        initView(view);
        // A request goes out each time the view is created, right after the views are wired.
        getData();
        return view;
    }

    /**
     * Left empty: fetching is driven from onCreateView and the refresh layout.
     */
    @Override
    public void loadData() {

    }
    private void initView(View view) {
        slidingLayout=view.findViewById(R.id.slidingLayout);
        tv_right=view.findViewById(R.id.tv_right);
        menu_mszx_tv=view.findViewById(R.id.menu_mszx_tv);
        menu_mszx_rl=view.findViewById(R.id.menu_mszx_rl);
        menu_gfxz_tv=view.findViewById(R.id.menu_gfxz_tv);
        menu_gfxz_rl=view.findViewById(R.id.menu_gfxz_rl);
        menu_kwkd_rl=view.findViewById(R.id.menu_kwkd_rl);
        listview=view.findViewById(R.id.listview);
        ll=view.findViewById(R.id.ll);
        tv_right.setOnClickListener(this);
        menu_mszx_rl.setOnClickListener(this);
        menu_gfxz_rl.setOnClickListener(this);
        menu_kwkd_rl.setOnClickListener(this);
        adapter=new NWWDAdapter(getActivity(),list,ll,"");
        listview.setAdapter(adapter);

        // Auto load-more requests the next page when the list reaches its end. A short response
        // switches it off.
        slidingLayout.setEnableAutoLoadMore(true);
        slidingLayout.setEnableLoadMore(true);
        slidingLayout.setEnableRefresh(true);
        slidingLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is emptied and the adapter notified before the page reset and the new
                // request, so old rows vanish at once and are not kept ahead of the refreshed
                // ones.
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
                MyApplication.openActivity(getContext(),MyWDActivity.class);
                break;
            case R.id.menu_mszx_rl:
                Bundle bundle1=new Bundle();
                bundle1.putString("type","msxz");
                MyApplication.openActivity(getContext(),MSXZActivity.class,bundle1);
                break;
            case R.id.menu_gfxz_rl:
                Bundle bundle2=new Bundle();
                bundle2.putString("type","gfxz");
                MyApplication.openActivity(getContext(),MSXZActivity.class,bundle2);
                break;
            case R.id.menu_kwkd_rl:
                MyApplication.openActivity(getContext(),KWKDActivity.class);
                break;
        }
    }

    /**
     * Sends only the page number, like the activity version, and appends a successful result to
     * list.
     */
    private void getData() {
        ProgressDialogs.showProgressDialog(getContext());
        OkHttpUtils.post().url("https://new.qa-service.example/index.php/answer/get_all_answer")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p",""+page)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // The spinners stop before parsing, so a body that fails to parse, caught below,
                // still ends the refresh or load-more animation.
                slidingLayout.finishRefresh();
                slidingLayout.finishLoadMore();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("1")) {
                        RMDYBean bean=new Gson().fromJson(response,RMDYBean.class);
                        // Paging continues only after a response with ten or more items. For
                        // example, 15 rows on page 1 keep load-more on and set page to 2, while 0
                        // rows turn it off and leave page unchanged.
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
                        // Any status other than "1" shows the "mas" field as a toast and adds
                        // nothing to the list.
                        ToastUtil.showToast(obj.getString("mas"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
