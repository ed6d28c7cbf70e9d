/*
 * Lists the user's shipping addresses fetched from the server with type 0, in an XRecyclerView
 * with pull-refresh and load-more both off. The list is fetched in onCreate and again in
 * onRestart, so it is refetched whenever the activity comes back after being stopped, for example
 * from AddressDetailsActivity. The flag extra from the launching intent is passed unchanged to
 * AddressAdapter. The add button opens AddressDetailsActivity for result with request code 0 and
 * an int flag of 0.
 */
package com.calvevia.app.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.AddressAdapter;
import com.calvevia.app.bean.AddressBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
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
 * 我的收货地址页面
 */
public class MyAddressActivity extends BaseActivity {
  private List<AddressBean.contactBean> addList = new ArrayList<>();
  private AddressAdapter addressAdapter;
  private XRecyclerView recyclerView;
  /**
   * String extra from the launching intent; getStringExtra gives null when it is absent, and the
   * value is passed to the adapter as is.
   */
  private String flag;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_myaddress);
    Eyes.transparencyBar(this);
    Eyes.StatusBarLightMode(this);
    init();
    getAddress();
  }

  private void init() {
    initTitle("管理收货地址");
    flag = getIntent().getStringExtra("flag");
    TextView tv_addAdd = findViewById(R.id.tv_addAdd);
    tv_addAdd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle bundle = new Bundle();
        // This int flag of 0 goes to AddressDetailsActivity and is separate from this activity's
        // own string flag.
        bundle.putInt("flag", 0);
        MyApplication.openActivityForResult(MyAddressActivity.this, AddressDetailsActivity.class, bundle, 0);
      }
    });

    recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));//这里用线性显示 类似于listview
    recyclerView.setPullRefreshEnabled(false);
    recyclerView.setLoadingMoreEnabled(false);
    addressAdapter = new AddressAdapter(this, addList);
    addressAdapter.setFlag(flag);
    recyclerView.setAdapter(addressAdapter);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // Each restart fetches the list again, so additions or edits made on another screen show up.
    getAddress();
  }

  public void getAddress() {
    ProgressDialogs.showProgressDialog(this);
    OkHttpUtils.get().url("https://app.example/index.php/Shop/address_list").addHeader("A-uthorization", "Bearer " + MyApplication.access_token).addParams("type", "0").build().execute(new StrCallback() {
      @Override
      public void onResponse(String response, int id) {
        super.onResponse(response, id);
        try {
          JSONObject obj = new JSONObject(response);
          if (obj.getString("ret").equals("200")) {
            // The reply is read twice: as a JSONObject for the ret and info checks, then by Gson
            // into AddressBean to build the list.
            if (!TextUtils.isEmpty(obj.getString("info"))) {
              AddressBean bean = new Gson().fromJson(response, AddressBean.class);
              // The list is cleared and refilled in place because the adapter holds this same
              // instance; a null bean.info leaves it empty.
              addList.clear();
              if (addList.size() == 0) {
                if (bean.info != null) {
                  addList.addAll(bean.info);
                }
              }
              addressAdapter.notifyDataSetChanged();
            } else {
              ToastUtil.showToast(obj.getString("mas"));
            }
          } else {
            ToastUtil.showToast(obj.getString("mas"));
          }


        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });

  }
}
