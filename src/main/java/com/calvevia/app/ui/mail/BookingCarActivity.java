/*
 * Shopping cart screen that loads the cart and a favourites list from shared preferences as JSON
 * and shows the cart in a RecyclerView. The user can select items, then delete them, add them to
 * favourites, or pass them on to the order screen. cartList is public and static, so it outlives
 * this activity and is the same list handed to the adapter. Selection and quantity changes arrive
 * as broadcasts, and each one recomputes the total and the select-all box through totalMoney. A
 * manage toggle in the title bar shows the delete/favourite bar and blocks ordering while it is
 * on.
 */
package com.calvevia.app.ui.mail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.BookingCarAdapter;
import com.calvevia.app.bean.ShopInfoBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.DoubleUtil;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BookingCarActivity extends BaseActivity implements View.OnClickListener {
    private XRecyclerView recyclerView;
    /**
     * Because this list is static, its contents survive between instances; initView replaces them
     * only when stored cart JSON is non-empty.
     */
    public static List<ShopInfoBean> cartList = new ArrayList<>();
    private TextView tv_price, tv_place_order, tv_right;
    private CheckBox checkbox;
    private BookingCarAdapter bookingCarAdapter;
    /**
     * Sum of price times quantity over the selected items, rebuilt from zero on every totalMoney
     * call.
     */
    private double totalMoney = 0;
    private MyBroadcastReciver myBroadcastReciver;
    /**
     * Favourites loaded from "collectjson"; the favourite action appends to this list and writes
     * the whole list back.
     */
    private List<ShopInfoBean> collectList = new ArrayList<>();
    private RelativeLayout rl_view;
    /**
     * True while the manage bar is visible; the order button is ignored during that time.
     */
    private boolean managing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookingcar);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        initTitle("购物车");
        tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(getResources().getColor(R.color.colors_333333));
        tv_right.setText("管理");
        tv_right.setOnClickListener(this);
        initView();


        // The receiver is registered after initView, so checkbox and tv_price already exist when a
        // broadcast triggers totalMoney.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("OrderCar");
        intentFilter.addAction("ActiveChoice");
        intentFilter.addAction("reduce");
        intentFilter.addAction("plus");
        myBroadcastReciver = new MyBroadcastReciver();
        registerReceiver(myBroadcastReciver, intentFilter);


    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("size", cartList.size() + "");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null after unregistering means unregisterReceiver runs at most once
        // for this receiver.
        if (myBroadcastReciver != null) {
            unregisterReceiver(myBroadcastReciver);
            myBroadcastReciver = null;
        }
    }

    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // All four registered actions lead to the same recompute; only the action names differ
            // between the branches.
            String action = intent.getAction();
            if (action.equals("OrderCar")) {
                totalMoney();
            } else if (action.equals("ActiveChoice")) {
                totalMoney();
            } else if (action.equals("reduce")) {//减少
                totalMoney();
            } else if (action.equals("plus")) {//增加
                totalMoney();
            }
        }
    }

    private void totalMoney() {
        totalMoney = 0;

        for (int i = 0; i < cartList.size(); i++) {
            ShopInfoBean shopInfoBean = cartList.get(i);
            if (shopInfoBean.info.isSelect) {
                // The price is stored as a string and parsed before being multiplied by the
                // quantity; e.g. price "12.5" with num 2 adds 25.0 to the total.
                totalMoney = DoubleUtil.add(totalMoney, DoubleUtil.mul(Double.valueOf(shopInfoBean.info.shop.xian_price), shopInfoBean.info.num));
            }
        }
        boolean allSelected = false;
        // Select-all is checked only when every item is selected. An empty cart leaves allSelected
        // false, so the box is cleared.
        for (int i = 0; i < cartList.size(); i++) {
            ShopInfoBean shopInfoBean = cartList.get(i);
            // Example: with three items where the second is unselected, the flag becomes true,
            // then false, and the loop stops.
            if (shopInfoBean.info.isSelect) {
                allSelected = true;
            } else {
                //如果有一个标记为false，则跳出循环
                allSelected = false;
                break;
            }
        }

        if (allSelected) {
            //说明全部都选中了
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }
        // The double is shown with its default text after a yuan sign, e.g. 25.0 shows as "￥25.0";
        // the order button passes this text on as "total".
        tv_price.setText("￥" + totalMoney);
    }

    private void initView() {
        // Favourites are appended to collectList, which starts empty in each new instance.
        String collectjson = SharedPreferencesUtil.getSharePreStr(BookingCarActivity.this, "collectjson");
        if (!TextUtils.isEmpty(collectjson)) {
            Gson gson = new Gson();
            List<ShopInfoBean> shoplists = gson.fromJson(collectjson, new TypeToken<List<ShopInfoBean>>() {
            }.getType());
            collectList.addAll(shoplists);
        }
        String cartjson = SharedPreferencesUtil.getSharePreStr(BookingCarActivity.this, "cartjson");
        Log.e("cartjsonn",cartjson);
        if (!TextUtils.isEmpty(cartjson)) {
            Gson gson = new Gson();
            // The static cart is cleared only when stored JSON exists, so an empty preference
            // keeps whatever the list already held.
            cartList.clear();
            List<ShopInfoBean> shoplists = gson.fromJson(cartjson, new TypeToken<List<ShopInfoBean>>() {
            }.getType());
            cartList.addAll(shoplists);
        }
        rl_view = findViewById(R.id.view);
        TextView tv_del = findViewById(R.id.tv_del);
        tv_del.setOnClickListener(this);
        TextView tv_collect = findViewById(R.id.tv_collect);
        tv_collect.setOnClickListener(this);
        tv_price = findViewById(R.id.tv_price);
        tv_place_order = findViewById(R.id.tv_place_order);
        tv_place_order.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(BookingCarActivity.this));
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        // Every item starts unselected, so the total starts at zero and ordering needs a fresh
        // selection.
        if (cartList != null && cartList.size() >= 1) {
            for (int i = 0; i < cartList.size(); i++) {
                ShopInfoBean shopInfoBean = cartList.get(i);
                shopInfoBean.info.isSelect = false;
                cartList.set(i, shopInfoBean);
            }
        }
        bookingCarAdapter = new BookingCarAdapter(BookingCarActivity.this, cartList);
        recyclerView.setAdapter(bookingCarAdapter);
        checkbox = findViewById(R.id.checkbox);
        checkbox.setOnClickListener(this);
    }

    /**
     * Sets the same flag on every item, redraws the list and recomputes the total and the
     * select-all box.
     */
    private void selectList(boolean select) {
        for (int i = 0; i < cartList.size(); i++) {
            ShopInfoBean shopInfoBean = cartList.get(i);
            shopInfoBean.info.isSelect = select;
        }
        bookingCarAdapter.notifyDataSetChanged();
        totalMoney();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkbox://选中买
                // An empty cart only shows a toast, so selectList is never called with nothing to
                // select.
                if (cartList.size() == 0) {
                    ToastUtil.showToast("请先添加商品");
                    return;
                }
                // The click has already toggled the box, so isChecked gives the new state that
                // every item should take.
                if (checkbox.isChecked()) {
                    selectList(true);
                } else {
                    selectList(false);
                }
                break;
            case R.id.tv_collect:
                ArrayList<ShopInfoBean> toCollect = new ArrayList<>();
                for (int i = 0; i < cartList.size(); i++) {
                    if (cartList.get(i).info.isSelect) {
                        toCollect.add(cartList.get(i));
                    }
                }

                if (toCollect.size() == 0) {
                    ToastUtil.showToast("请先选择商品");
                    return;
                }
                // Drops items already in favourites, matched by cid; the i-- makes up for the
                // shift caused by remove. For example, with toCollect [A, B] and A already saved,
                // index 0 is removed, i returns to 0 and B is checked next.
                for (int i = 0; i < toCollect.size(); i++) {
                    for (int j = 0; j < collectList.size(); j++) {
                        if (toCollect.get(i).info.cid.equals(collectList.get(j).info.cid)) {
                            toCollect.remove(i);
                            i--;
                            break;
                        }
                    }
                }
                // Only the favourites are saved; the cart and its selection flags are left
                // unchanged, and manage mode ends.
                collectList.addAll(toCollect);
                SharedPreferencesUtil.putSharePre(BookingCarActivity.this, "collectjson", new Gson().toJson(collectList));
                tv_right.setText("管理");
                rl_view.setVisibility(View.GONE);
                ToastUtil.showToast("收藏商品完成");
                managing = false;
                break;
            case R.id.tv_del:
                ArrayList<ShopInfoBean> toDelete = new ArrayList<>();
                for (int i = 0; i < cartList.size(); i++) {
                    if (cartList.get(i).info.isSelect) {
                        toDelete.add(cartList.get(i));
                    }
                }

                if (toDelete.size() == 0) {
                    ToastUtil.showToast("请先选择商品");
                    return;
                }
                // Cart entries are matched to the selected items by cid, not by object identity.
                for (int i = 0; i < toDelete.size(); i++) {
                    for (int j = 0; j < cartList.size(); j++) {
                        if (toDelete.get(i).info.cid.equals(cartList.get(j).info.cid)) {
                            cartList.remove(j);
                        }
                    }
                }
                bookingCarAdapter.notifyDataSetChanged();
                tv_right.setText("管理");
                rl_view.setVisibility(View.GONE);
                ToastUtil.showToast("删除商品完成");
                // The trimmed cart is persisted, and the total is then recomputed from the items
                // that remain.
                SharedPreferencesUtil.putSharePre(BookingCarActivity.this, "cartjson", new Gson().toJson(cartList));
                totalMoney();
                managing = false;
                break;
            case R.id.tv_place_order://下单
                // Ordering is ignored while manage mode is on.
                if (managing) return;
                // A zero total means no item is selected, or the selected items price at zero, so
                // no order screen opens.
                if (totalMoney==0) {
                    ToastUtil.showToast("请先添加商品");
                    return;
                }
                ArrayList<ShopInfoBean> selectedItems = new ArrayList<>();
                for (int i = 0; i < cartList.size(); i++) {
                    if (cartList.get(i).info.isSelect) {
                        selectedItems.add(cartList.get(i));
                    }
                }

                // The order screen receives the selected items, the displayed total text and a
                // "laiyuan" value of "book".
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", selectedItems);
                bundle.putString("total", tv_price.getText().toString());
                bundle.putString("laiyuan", "book");
                MyApplication.openActivity(this, ShopBuyActivity.class, bundle);
                ProgressDialogs.dismissDialog();
                break;
            case R.id.tv_right:
                // Flips manage mode; the label and the action bar follow the new value.
                managing = !managing;
                if (managing) {
                    tv_right.setText("完成");
                    rl_view.setVisibility(View.VISIBLE);
                } else {
                    tv_right.setText("管理");
                    rl_view.setVisibility(View.GONE);
                }

                break;
        }
    }
}
