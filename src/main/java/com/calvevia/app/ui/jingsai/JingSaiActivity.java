/*
 * Shows a competition practice hub. On creation it wires click handlers, restores a summary of the
 * last grouped test from saved preferences, and sends two POST requests: one for question totals
 * and one for practice sets that fill a grid. Progress for the two practice tiles comes from saved
 * JSON records, whose status plus one is compared against the totals. setNum runs on every
 * onResume and again when the totals arrive, so the rings first use built-in default totals. A
 * "-100" status in either response opens LoginActivity.
 */
package com.calvevia.app.ui.jingsai;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.JSBGListBean;
import com.calvevia.app.bean.JSDaTiBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CircularProgressView;
import com.calvevia.app.view.NoScrollGridView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JingSaiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity itself, so anonymous listeners and network callbacks can pass it to
     * openActivity and to the adapter.
     */
    private JingSaiActivity context;
    private TextView sc_time, sc_name, zuti_go;
    private RelativeLayout zuti_jilu;

    private CircularProgressView sxlx_progress1, sxlx_progress2;
    private TextView sxlx_number1, sxlx_number2;
    private RelativeLayout sxlx_rl1, sxlx_rl2;
    private NoScrollGridView listview;
    private JSBGAdapter adapter;
    /**
     * Shared with the adapter and read by position in the grid click handler. Only getPracticeList
     * adds to it, so grid positions and list indexes stay aligned.
     */
    private List<JSBGListBean.ResBean> list=new ArrayList<>();

    /**
     * Both counters hold the saved status plus one, and stay 0 when no record is saved, so the
     * labels then read "0/total".
     */
    private int ztstatus=0;//真题练习的进度
    private int xtstatus=0;//习题练习的进度

    /**
     * Default totals used until get_title_num replies. They are kept as strings because they are
     * shown as-is and only parsed when a percentage is computed.
     */
    private String zt_count="5197";
    private String lx_count="11899";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jingsai);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        initView();
        // Both requests are asynchronous and independent, so their responses can arrive in either
        // order. onResume runs after onCreate, so setNum first runs with the default totals.
        getData();
        getPracticeList();
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        sc_time = findViewById(R.id.sc_time);
        sc_name = findViewById(R.id.sc_name);
        zuti_go = findViewById(R.id.zuti_go);
        zuti_jilu = findViewById(R.id.zuti_jilu);
        sxlx_progress1 = findViewById(R.id.sxlx_progress1);
        sxlx_number1 = findViewById(R.id.sxlx_number1);
        sxlx_progress2 = findViewById(R.id.sxlx_progress2);
        sxlx_number2 = findViewById(R.id.sxlx_number2);
        sxlx_rl1 = findViewById(R.id.sxlx_rl1);
        sxlx_rl2 = findViewById(R.id.sxlx_rl2);
        listview=findViewById(R.id.listview);

        zuti_go.setOnClickListener(this);
        zuti_jilu.setOnClickListener(this);
        sxlx_rl1.setOnClickListener(this);
        sxlx_rl2.setOnClickListener(this);

        adapter=new JSBGAdapter(context,list);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                // The extras are copied from the practice set behind the tapped grid cell.
                bundle.putString("id",list.get(position).getId());
                bundle.putString("name",list.get(position).getPractice_name());
                bundle.putString("num",list.get(position).getTitle_num());
                MyApplication.openActivity(context, JSBGActivity.class,bundle);

            }
        });

        // The stored value is a JSON array of JSDaTiBean records, and the last element is treated
        // as the latest. When nothing is stored, both labels keep whatever text the layout gives
        // them.
        String JSztlist = SharedPreferencesUtil.getSharePreStr(context, "JSztlist");
        if (JSztlist != null && JSztlist.length() >= 1) {

            Type listType = new TypeToken<List<JSDaTiBean>>() {
            }.getType();
            Gson gson2 = new Gson();
            List<JSDaTiBean> sbean = gson2.fromJson(JSztlist, listType);
            if (sbean!=null&&sbean.size()>=1){
                // Dashes become slashes and only the first ten characters are kept, so a value
                // shaped like "yyyy-MM-dd HH:mm" is shown as "yyyy/MM/dd".
                String yuetime=sbean.get(sbean.size()-1).getTime();
                String slashedTime=yuetime.replace("-","/");
                sc_time.setText("上次做题时间："+slashedTime.substring(0,10));
                sc_name.setText("组题类型："+sbean.get(sbean.size()-1).getMsg());
            }else {
                sc_time.setText("");
                sc_name.setText("");
            }

        }

    }

    //显示进度
    private void setNum(){
        String JSztlx = SharedPreferencesUtil.getSharePreStr(context, "JSztlx");
        if (!TextUtils.isEmpty(JSztlx)){
            JSDaTiBean sbean = new Gson().fromJson(JSztlx, JSDaTiBean.class);
            // Adds one to the saved status, so a stored status of 0 counts as one question
            // reached.
            ztstatus=sbean.getStatus()+1;
            // The cast to float comes before the division so that it does not truncate to 0.
            // Example: status 51 gives 52/5197*100 ≈ 1.0006, which is above 1 and becomes 1.
            // Status 9 gives about 0.19, which is raised to 1, so a saved record always shows at
            // least 1.
            float percent=(float)ztstatus/ Integer.parseInt(zt_count)*100;
            sxlx_progress1.setProgress(percent>1.0F?(int)percent:1);
        }

        // Same calculation for the second tile, using the exercise total lx_count.
        String JSxtlx = SharedPreferencesUtil.getSharePreStr(context, "JSxtlx");
        if (!TextUtils.isEmpty(JSxtlx)){
            JSDaTiBean sbean = new Gson().fromJson(JSxtlx, JSDaTiBean.class);
            xtstatus=sbean.getStatus()+1;
            float percent=(float)xtstatus/ Integer.parseInt(lx_count)*100;
            sxlx_progress2.setProgress(percent>1.0F?(int)percent:1);
        }

        // The labels are set even when no record exists, and they always use the latest known
        // totals.
        sxlx_number1.setText(ztstatus+"/"+zt_count);
        sxlx_number2.setText(xtstatus+"/"+lx_count);
    }

    @Override
    public void onClick(View v) {
        // Both practice tiles open the same answering screen. They differ only in the "type" value
        // ("1" or "2") and the title passed in the bundle.
        switch (v.getId()) {
            case R.id.zuti_go:
                MyApplication.openActivity(context, JSZuTiSelectActivity.class);
                break;
            case R.id.zuti_jilu:
                MyApplication.openActivity(context, JSZuTiJiLuActivity.class);
                break;
            case R.id.sxlx_rl1:
                Bundle bundle1=new Bundle();
                bundle1.putString("type","1");
                bundle1.putString("zhangjiename","真题练习");
                MyApplication.openActivity(context, JSLXDaTiActivity.class,bundle1);
                break;
            case R.id.sxlx_rl2:
                Bundle bundle2=new Bundle();
                bundle2.putString("type","2");
                bundle2.putString("zhangjiename","习题练习");
                MyApplication.openActivity(context, JSLXDaTiActivity.class,bundle2);
                break;
        }
    }

    private void getData(){

        // The POST has no body; only the bearer token header is sent.
        OkHttpUtils
                .post()
                .url("https://app.example/index.php/random/get_title_num")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .build()
                .execute(new StrCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The first parse only checks for the forced-logout status, and the
                            // return skips the second parse. If the response is not valid JSON,
                            // the stack trace is printed and the second parse fails the same way.
                            if (jsonObject.getString("status") != null && jsonObject.getString("status").equals("-100")) {
                                ToastUtil.showToast("已在其他设备登录，被迫下线");
                                MyApplication.openActivity(context, LoginActivity.class);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // On status "1" the server totals replace the defaults, and setNum
                            // redraws both rings against them. Any other status shows the server's
                            // msg text.
                            if (jsonObject.getString("status").equals("1")) {
                                zt_count=jsonObject.getString("zt_count");
                                lx_count=jsonObject.getString("lx_count");

                                setNum();

                            } else {
                                ToastUtil.showToast(jsonObject.getString("msg"));
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    private void getPracticeList(){

        OkHttpUtils
                .post()
                .url("https://app.example/index.php/random/practice_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .build()
                .execute(new StrCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status") != null && jsonObject.getString("status").equals("-100")) {
                                ToastUtil.showToast("已在其他设备登录，被迫下线");
                                MyApplication.openActivity(context, LoginActivity.class);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("1")) {
                                // Gson maps the whole response body onto JSBGListBean. The
                                // org.json object above is used only to read the status field.
                                JSBGListBean topbean = new Gson().fromJson(response, JSBGListBean.class);
                                // A missing or empty res array leaves the grid unchanged.
                                if (topbean.getRes() != null && topbean.getRes().size() >= 1) {
                                    // Appends without clearing. This stays free of duplicates only
                                    // because getPracticeList runs once, from onCreate.
                                    list.addAll(topbean.getRes());
                                    // The adapter holds the same list instance, so a notify is
                                    // enough to redraw the grid.
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtil.showToast(jsonObject.getString("msg"));
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads saved progress each time the screen returns to the foreground, using whichever
        // totals are current at that moment.
        setNum();
    }
}
