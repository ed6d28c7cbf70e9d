/*
 * Fetches related new courses and books in one POST request and lists them with
 * ClassDetailF4Adapter. The response is read first as a JSONObject to check that status equals
 * "1", and then with Gson into CDF4Bean. The kecheng entries and then the book entries are copied
 * into the list shared with the adapter, with the first entry of each group flagged by
 * setBoo(true) so the adapter can show a title strip on it. Refresh and load-more are turned off,
 * so the data is fetched once per view creation.
 */
package com.calvevia.app.ui.TabClass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.CDF4Bean;
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.util.StrCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//同类上新
public class ClassDetailFragment4 extends BaseFragment {

    private View view;
    private SmartRefreshLayout slidingLayout;
    private ListView listview;

    private ClassDetailF4Adapter adapter;
    /**
     * Shared by reference with the adapter, so it must be changed in place and never reassigned.
     */
    private List<CDF4Bean.KechengBean> list = new ArrayList<>();
    private CDF4Bean bean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.include_list, container, false);
        slidingLayout = view.findViewById(R.id.slidingLayout);
        listview = view.findViewById(R.id.listview);
        // initView runs first so the adapter exists when the response arrives.
        initView();
        getData();
        return view;
    }

    private void initView() {
        adapter = new ClassDetailF4Adapter(getActivity(),list);
        listview.setAdapter(adapter);
        //滑动加载
        slidingLayout.setEnableAutoLoadMore(false);
        slidingLayout.setEnableLoadMore(false);
        slidingLayout.setEnableRefresh(false);
    }
    /**
     * Left empty; loading starts from onCreateView through getData.
     */
    @Override
    public void loadData() {
    }

    //获取数据
    private void getData() {
        OkHttpUtils.post().url("https://new.shop.example/index.php/kechengs/about_course_shop")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any status other than "1" leaves the list as it was. A missing status or
                    // malformed JSON throws JSONException, which is printed and ignored.
                    if (jsonObject.getString("status").equals("1")) {
                        bean = new Gson().fromJson(response,CDF4Bean.class);
                        // Cleared first so that a second response replaces the rows instead of
                        // appending to them.
                        list.clear();
                        // A null or empty kecheng group is skipped, and the books still get added.
                        if (bean.getKecheng()!=null && bean.getKecheng().size() >= 1){
                            for (int i=0;i<bean.getKecheng().size();i++){
                                // With 3 courses and 2 books, the list holds 5 entries and boo is
                                // true at indices 0 and 3.
                                if (i==0){
                                    CDF4Bean.KechengBean bean2 = bean.getKecheng().get(i);
                                    bean2.setBoo(true);
                                    list.add(bean2);
                                }else{
                                    CDF4Bean.KechengBean bean2 = bean.getKecheng().get(i);
                                    bean2.setBoo(false);
                                    list.add(bean2);
                                }
                            }
                        }
                        // Books follow all courses, so a book's index is shifted by the number of
                        // courses.
                        if (bean.getBook()!=null && bean.getBook().size() >= 1){
                            for (int i=0;i<bean.getBook().size();i++){
                                if (i==0){
                                    CDF4Bean.KechengBean bean2 = bean.getBook().get(i);
                                    bean2.setBoo(true);
                                    list.add(bean2);
                                }else{
                                    CDF4Bean.KechengBean bean2 = bean.getBook().get(i);
                                    bean2.setBoo(false);
                                    list.add(bean2);
                                }
                            }
                        }
                        // Redraws the rows from the refilled list, since the adapter holds the
                        // same list object.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
