/*
 * Shows the products the user has saved on the device as a two-column grid, and opens a product
 * detail screen when one is tapped. The saved list is read once, when the view is built, from a
 * JSON string kept in shared preferences under "collectjson". Gson parses it into shopInfoList,
 * and that same list backs both the adapter and the click handler. Nothing here fetches from the
 * network or writes the saved list back.
 */
package com.calvevia.app.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.MyCollectAdapter;
import com.calvevia.app.bean.ShopInfoBean;
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.ui.mail.ShopInfoActivity;
import com.calvevia.app.ui.mail.ShopInfoForVideoActivity;
import com.calvevia.app.util.RecyclerItemTouchListener;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ShopCollectFragment extends BaseFragment {


    private XRecyclerView recyclerView;
    private MyCollectAdapter adapter;

    /**
     * Filled only in initView. The adapter and the click handler read this same instance, so grid
     * positions line up with indexes here.
     */
    private List<ShopInfoBean> shopInfoList = new ArrayList<>();

    @Override
    public void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.xrecyclerview, container, false);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {

        inflate.findViewById(R.id.include).setVisibility(View.GONE);

        // An absent or empty stored string leaves the list empty and the grid blank.
        String shopDetailJson = SharedPreferencesUtil.getSharePreStr(getActivity(), "collectjson");

        if (!TextUtils.isEmpty(shopDetailJson)) {
            List<ShopInfoBean> saved = new Gson().fromJson(shopDetailJson,
                    new TypeToken<List<ShopInfoBean>>() {
                    }.getType());
            shopInfoList.addAll(saved);
        }


        recyclerView = inflate.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        // Two columns filled top to bottom; this is the manager in effect when the adapter is
        // attached.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new MyCollectAdapter(getActivity(), shopInfoList);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(recyclerView) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The tapped adapter position is one above the list index, so adapter position 1
                // reads shopInfoList.get(0).
                int i = vh.getAdapterPosition() - 1;
                Bundle bundle = new Bundle();
                bundle.putString("id", shopInfoList.get(i).info.cid);
                // An is_sp of "1" picks the video detail screen and any other value opens the
                // regular detail screen. Both receive the item's cid under "id".
                if (shopInfoList.get(i).info.shop.is_sp.equals("1")) {
                    //视频课程
                    MyApplication.openActivity(getActivity(), ShopInfoForVideoActivity.class, bundle);
                } else {
                    MyApplication.openActivity(getActivity(), ShopInfoActivity.class, bundle);
                }


            }
        });

    }

}
