/*
 * Lists the courses the signed-in user owns and sends a tapped course to one of two screens.
 * onCreate builds the views first and only then posts the request, so the ListView exists when the
 * response arrives. The response callback parses the body with Gson and appends its courses to the
 * list field. The adapter and the item click handler share that list, so a row position is
 * directly a list index.
 */
package com.calvevia.app.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.ShopKCBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.faxian.PreviewCurriculumActivity;
import com.calvevia.app.ui.mail.ShopInfoForVideoActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程
 */
public class ShopKCActivity extends AppCompatActivity {

    /**
     * Assigned in initView before the request starts; the response callback sets the adapter on
     * it.
     */
    private ListView listview;
    private ShopKCActivity context;

    private List<ShopKCBean.KechengBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_kecheng);

        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        // Kept so the anonymous callbacks below can pass the activity as a Context.
        context = this;
        initView();
        ininData();
    }

    private void ininData() {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php/kecheng/my_course")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only a "status" of "1" counts as success; otherwise the server's "msg" text
                    // is shown as a toast. A body that is not JSON, or that lacks these keys,
                    // lands in the catch and only prints the stack trace.
                    if (object.getString("status").equals("1")) {
                        ShopKCBean bean = new Gson().fromJson(response, ShopKCBean.class);

                        // With no course array nothing is added and no adapter is set, so the
                        // screen stays empty.
                        if(bean.getKecheng() != null){
                            list.addAll(bean.getKecheng());
                            // The adapter wraps the same list object that was just filled, not a
                            // copy.
                            ShopKCAdapter adapter = new ShopKCAdapter(context, list);
                            listview.setAdapter(adapter);
                        }


                    } else {
                        ToastUtil.showToast(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        listview = findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // An is_wk_kc of 0 or 1 (any value up to 1) opens the video course screen with the
                // id under "id". A value of 2 or more opens the preview screen with sort "3" and
                // the id under "kecheng_id".
                if(list.get(i).getShop().getIs_wk_kc() <= 1){
                    Bundle bundle = new Bundle();
                    bundle.putString("id", list.get(i).getShop().getId());
                    MyApplication.openActivity(context, ShopInfoForVideoActivity.class, bundle);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("sort", "3");
                    bundle.putString("kecheng_id", list.get(i).getShop().getId());
                    MyApplication.openActivity(context, PreviewCurriculumActivity.class, bundle);
                }



            }
        });

    }
}
