/*
 * Shows the current user's collected articles in a list with pull-to-refresh and load-more turned
 * off. When the base class calls loadData, getLuntanList posts to the server with the access
 * token; on ret "200" the response is parsed with Gson and its info.collect items replace the list
 * contents, otherwise the server's "mas" message is shown as a toast. The list field is handed to
 * ShequSchoolAdapter1 and refilled in place, so the adapter sees the new items after
 * notifyDataSetChanged.
 */
package com.calvevia.app.ui.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.ShequSchoolAdapter1;
import com.calvevia.app.bean.MyCollectResultBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.util.RecyclerItemTouchListener;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//文章收藏
public class ArticleCollectFragment extends BaseFragment {

    private XRecyclerView recyclerView;

    /**
     * Refilled in place instead of replaced, because the adapter keeps this same list.
     */
    private List<MyCollectResultBean.CollectBean> list = new ArrayList<>();
    private ShequSchoolAdapter1 adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The response handler uses the adapter made in initView, so the view must exist before a
        // response arrives.
        View view = inflater.inflate(R.layout.xrecyclerview, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        view.findViewById(R.id.include).setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With paging and pull-to-refresh off, getLuntanList is the only thing that fills the
        // list.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        adapter = new ShequSchoolAdapter1(getActivity(), list);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // One is subtracted from the adapter position, so position 1 maps to list index 0.
                int position = vh.getAdapterPosition() - 1;
            }
        });

    }


    private void getLuntanList() {
        ProgressDialogs.showProgressDialog(getActivity());
        OkHttpUtils.post()
                .url("https://api.example/index.php/forumsc/get_my_care")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        Log.e("文章收藏。。。", response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only "200" counts as success; the whole list is then replaced, so
                            // repeated loads do not add duplicates.
                            if (obj.getString("ret").equals("200")) {
                                MyCollectResultBean homeBean = new Gson().fromJson(response, MyCollectResultBean.class);
                                // When info is null the old items stay, but the adapter is still
                                // notified.
                                if (homeBean.info != null) {
                                    list.clear();
                                    list.addAll(homeBean.info.collect);
                                }
                                adapter.notifyDataSetChanged();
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
    public void loadData() {
        getLuntanList();
    }
}
