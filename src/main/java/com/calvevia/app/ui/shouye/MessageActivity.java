/*
 * Shows a list of articles for the user's school and opens one when it is tapped. onCreate builds
 * the list view around an adapter that shares the list field, then posts the school id to the
 * article endpoint. The response callback appends the returned items to that same list and tells
 * the adapter to redraw. A status of "-100" instead sends the user to LoginActivity, and a tap
 * passes the tapped item's id on to SchoolContentActivity.
 */
package com.calvevia.app.ui.shouye;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.MessageAdapter;
import com.calvevia.app.bean.SchoolMessageListBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity {
    private ImageView iv_back;
    private MessageActivity context;
    /**
     * Backing list shared by reference with the adapter, so items added here appear in the view
     * once notifyDataSetChanged is called.
     */
    private ArrayList<SchoolMessageListBean.ResBean> list = new ArrayList<>();
    private ListView listview;
    private LinearLayout rl;
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        // context must be set before initView, since the adapter and the click listener are built
        // from it; initData runs last because its callback writes into the adapter created there.
        context = this;
        initView();
        initData();
    }
    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        listview = findViewById(R.id.listview);
        rl = findViewById(R.id.rl);
        adapter = new MessageAdapter(context,list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // The row position is used directly as an index into list, the same list given to
                // the adapter, and the item's id travels under the key "id".
                bundle.putString("id",list.get(i).getId());
                MyApplication.openActivity(context,SchoolContentActivity.class,bundle);
            }
        });
    }

    private void initData() {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post()
                .url("https://api.service.example/index.php/ques/get_school_article")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("school_id",MyApplication.ybm.ybm_id.s_id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject object = new JSONObject(response);
                            // A status of "-100" ends handling here after a toast and a jump to
                            // LoginActivity. If the body is not JSON or has no status, the
                            // JSONException is only printed and the second parse below still runs.
                            if (object.getString("status") != null && object.getString("status").equals("-100")) {
                                ToastUtil.showToast("已在其他设备登录，被迫下线");
                                MyApplication.openActivity(context, LoginActivity.class);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only status "1" is turned into items; any other status shows the
                            // server's "msg" text instead.
                            if (object.getString("status").equals("1")) {
                                SchoolMessageListBean bean = new Gson().fromJson(response,SchoolMessageListBean.class);
                                if (bean.getRes() != null && bean.getRes().size() >= 1) {
                                    // Items are appended to what is already there rather than
                                    // replacing it; a missing or empty res leaves both the list
                                    // and the view unchanged.
                                    list.addAll(bean.getRes());
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtil.showToast(object.getString("msg"));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
