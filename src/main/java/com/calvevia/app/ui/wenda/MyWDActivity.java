/*
 * Shows the signed-in user's answers in two swipeable pages, each a pull-to-refresh list fed by
 * its own paged POST request. initView builds both pages from one list layout and sends tab taps
 * and pager swipes to the same onClick, so either action runs the same tab-highlight code. It also
 * hooks each page's refresh and load-more to getData or getData2. Each page has its own list,
 * adapter, refresh layout and page counter, and the two pages share none of them. onCreate runs
 * initView before the first fetches because the response callbacks write into the views it sets
 * up.
 */
package com.calvevia.app.ui.wenda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.NWWDAdapter;
import com.calvevia.app.adapter.ViewPagerViewAdapter;
import com.calvevia.app.bean.KWKDBean;
import com.calvevia.app.bean.RMDYBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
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

public class MyWDActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    private ViewPager viewpager;
    private RelativeLayout meun_rl1;
    private TextView meun_tv1;
    private ImageView meun_img1;
    private RelativeLayout meun_rl2;
    private TextView meun_tv2;
    private ImageView meun_img2;
    /**
     * In each pair the first layout and list belong to page 0 (getData) and the second to page 1
     * (getData2).
     */
    private SmartRefreshLayout slidingLayout,slidingLayout2;
    private ListView listview1,listview2;
    private NWWDAdapter adapter1;
    private KWKDAdapter adapter2;
    private MyWDActivity context;
    /**
     * These lists are passed to the adapters by reference, so a response appends rows here and
     * then notifies the adapter instead of building a new one.
     */
    private ArrayList<RMDYBean.ResBean> list=new ArrayList<>();
    private ArrayList<KWKDBean.ResBean> list2=new ArrayList<>();
    /**
     * The next page to request for each tab. It starts at 1, goes up only after a response with
     * ten or more items, and is set back to 1 on refresh.
     */
    private int page = 1,page2=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luntan_mywd);
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.colors_1F1F1F));
        // Kept so the anonymous listeners and callbacks can reach the activity.
        context=this;
        initView();
        // Both pages are fetched at the start, so the second tab already has data when the user
        // first switches to it.
        getData();
        getData2();
    }

    private void initView() {
        LinearLayout ll=findViewById(R.id.ll);
        iv_back=findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        meun_img1=findViewById(R.id.meun_img1);
        meun_tv1=findViewById(R.id.meun_tv1);
        meun_rl1=findViewById(R.id.meun_rl1);

        meun_img2=findViewById(R.id.meun_img2);
        meun_tv2=findViewById(R.id.meun_tv2);
        meun_rl2=findViewById(R.id.meun_rl2);
        viewpager=findViewById(R.id.viewpager);

        meun_rl1.setOnClickListener(this);
        meun_rl2.setOnClickListener(this);
        ArrayList<View> arrayList=new ArrayList<>();
        // Inflated with a null parent because the pager, not a layout, attaches these page views.
        View view1=LayoutInflater.from(context).inflate(R.layout.include_list,null);
        slidingLayout=view1.findViewById(R.id.slidingLayout);
        listview1=view1.findViewById(R.id.listview);
        adapter1=new NWWDAdapter(context,list,ll,"");
        listview1.setAdapter(adapter1);
        View view2=LayoutInflater.from(context).inflate(R.layout.include_list,null);
        slidingLayout2=view2.findViewById(R.id.slidingLayout);
        listview2=view2.findViewById(R.id.listview);
        adapter2=new KWKDAdapter(context,list2,ll,true);
        listview2.setAdapter(adapter2);

        arrayList.add(view1);
        arrayList.add(view2);
        ViewPagerViewAdapter adapter=new ViewPagerViewAdapter(arrayList);
        viewpager.setAdapter(adapter);
        // The limit equals the page count (2), so neither page is destroyed while off screen and
        // each list keeps its loaded rows.
        viewpager.setOffscreenPageLimit(adapter.getCount());
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Sends swipes through the tab click handler so the tab image and text colours
                // follow the visible page.
                MyWDActivity.this.onClick(position == 0 ? meun_rl1 : meun_rl2);
            }
        });

        // Auto load-more asks for the next page when the list is scrolled to its end. A short
        // response can switch load-more off again.
        slidingLayout.setEnableAutoLoadMore(true);
        slidingLayout.setEnableLoadMore(true);
        slidingLayout.setEnableRefresh(true);
        slidingLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the list and notifying before the request removes the old rows at once,
                // so refreshed results replace them instead of being appended after them.
                list.clear();
                adapter1.notifyDataSetChanged();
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

        slidingLayout2.setEnableAutoLoadMore(true);
        slidingLayout2.setEnableLoadMore(true);
        slidingLayout2.setEnableRefresh(true);
        slidingLayout2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                list2.clear();
                adapter2.notifyDataSetChanged();
                page2 = 1;
                getData2();
            }
        });
        slidingLayout2.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData2();
            }
        });
    }

    /**
     * Requests page `page` of the first tab's answers, sending the user id from shared
     * preferences, and appends the result to list.
     */
    private void getData() {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://new.qa-service.example/index.php/answer/my_all_answer")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p",""+page)
                .addParams("user_id", SharedPreferencesUtil.getSharePreStr(context,"userId"))
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // Both finish calls run before parsing, so the refresh and load-more spinners stop
                // even when the body is not valid JSON and the catch below swallows the error.
                slidingLayout.finishRefresh();
                slidingLayout.finishLoadMore();
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only status "1" is parsed into the bean. Any other status shows the
                    // response's "mas" field as a toast and leaves the list unchanged.
                    if (obj.getString("status").equals("1")) {
                        RMDYBean bean=new Gson().fromJson(response,RMDYBean.class);
                        // Fewer than ten items, or none, marks the last page: load-more is
                        // switched off and page stays put. Example: page 1 returns 10 rows, so
                        // load-more stays on and page becomes 2; page 2 returns 4 rows, so
                        // load-more turns off and page stays 2 until a refresh sets it to 1.
                        if(bean.getRes()==null||bean.getRes().size()<=9){
                            slidingLayout.setEnableLoadMore(false);
                        }else{
                            slidingLayout.setEnableLoadMore(true);
                            page++;
                        }
                        // A null result list adds nothing, but the adapter is still notified.
                        if(bean.getRes()!=null){
                            list.addAll(bean.getRes());
                        }
                        adapter1.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(obj.getString("mas"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Follows the same flow as getData for the second tab, using page2, list2, adapter2 and
     * slidingLayout2 against a different answers endpoint and parsing into KWKDBean.
     */
    private void getData2() {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://new.qa-service.example/index.php/answer/my_user_answer")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p",""+page2)
                .addParams("user_id", SharedPreferencesUtil.getSharePreStr(context,"userId"))
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                slidingLayout2.finishRefresh();
                slidingLayout2.finishLoadMore();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("1")) {
                        KWKDBean bean=new Gson().fromJson(response,KWKDBean.class);
                        // The same ten-item threshold decides whether page2 advances and whether
                        // the second tab can load more.
                        if(bean.getRes()==null||bean.getRes().size()<=9){
                            slidingLayout2.setEnableLoadMore(false);
                        }else{
                            slidingLayout2.setEnableLoadMore(true);
                            page2++;
                        }
                        if(bean.getRes()!=null){
                            list2.addAll(bean.getRes());
                        }
                        adapter2.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(obj.getString("mas"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.meun_rl1:
                // This is also reached from onPageSelected, so it may select the page that is
                // already showing.
                viewpager.setCurrentItem(0);
                meun_img1.setVisibility(View.VISIBLE);
                meun_tv1.setTextColor(context.getResources().getColor(R.color.colors_333333));
                meun_img2.setVisibility(View.GONE);
                meun_tv2.setTextColor(context.getResources().getColor(R.color.colors_666666));
                break;
            case R.id.meun_rl2:
                viewpager.setCurrentItem(1);
                meun_img1.setVisibility(View.GONE);
                meun_tv1.setTextColor(context.getResources().getColor(R.color.colors_666666));
                meun_img2.setVisibility(View.VISIBLE);
                meun_tv2.setTextColor(context.getResources().getColor(R.color.colors_333333));
                break;
        }
    }
}
