/*
 * Shows shipment tracking for one order. The order id and an image url come from the launching
 * Intent, and a header shows the image, a status line, a courier line and a highlighted provider
 * credit. A post request then fetches the list of tracking steps. onCreate must run initView
 * before getData, because the response callback writes into the header's text views and refreshes
 * the adapter. The trace list is shared by reference between this activity and the adapter.
 */
package com.calvevia.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.WuliuAdapter;
import com.calvevia.app.bean.WuliuBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class WuLiuActivity extends BaseActivity{
    /**
     * Backs the adapter by reference: getData adds into it and then notifies, so it must not be
     * swapped for a new list.
     */
    private List<WuliuBean.Wuliu1> list = new ArrayList<>();
    private XRecyclerView recyclerView;
    private WuliuAdapter adapter;
    private TextView txt_status, txt, txt_kd_name;
    private ImageView image;
    /**
     * id is sent as the only request parameter and url is the header image address; both are read
     * from Intent extras.
     */
    private String id;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xrecyclerview);
        initTitle("我的物流");
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        url = intent.getStringExtra("url");
        Log.e("id--",id);
        recyclerView =  findViewById(R.id.recyclerView);
        initView();

        getData();
    }

    /**
     * Paging and pull-to-refresh are both switched off, so the list is filled only by the single
     * request in getData.
     */
    private void initView(){
        //添加布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);

        //添加头布局view
        recyclerView.addHeaderView(setHeaderView());

        //设置适配器
        adapter = new WuliuAdapter(this, list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keeps the header's views in fields so the response callback in getData can fill them later.
     */
    private View setHeaderView(){
        // Inflated without a parent, so the size is set explicitly.
        View view = LayoutInflater.from(this).inflate(R.layout.header_wuliu_layout,null,false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        image = view.findViewById(R.id.image);
        txt_status = view.findViewById(R.id.txt_status);
        txt_kd_name = view.findViewById(R.id.txt_kd_name);
        txt = view.findViewById(R.id.txt);

        //部分文字颜色高亮；
        String htm = "本数据由<font color='#FF0000'>快递鸟</font>提供";
        txt.setText(Html.fromHtml(htm));

        ImageLoader.getInstance().displayImage(url,image);
        return view;
    }

    /**
     * Posts the order id with the bearer token from MyApplication. When ret is "200", it appends
     * the traces, sets the status text and the courier line, and refreshes the adapter. The
     * courier line is name and code joined by a colon, so a name N with code 123 shows "N:123".
     * Any other ret shows the server's mas text as a toast.
     */
    public void getData(){
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post().url("https://app.example/index.php/paywx/kdn_search")
                .addHeader("A-uthorization","Bearer " +MyApplication.access_token)
                .addParams("id",id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int i) {
                        super.onResponse(response, i);
                        try {
                            WuliuBean bead = new Gson().fromJson(response,WuliuBean.class);
                            if(bead.ret.equals("200")){
                                // Traces are added only while the list is empty, so calling
                                // getData again does not duplicate rows, though it also leaves the
                                // earlier rows unchanged.
                                if(list.size() == 0){
                                    list.addAll(bead.info.Traces);
                                }
                                txt_status.setText(bead.info.type);
                                txt_kd_name.setText(bead.info.kd_name+":"+bead.info.LogisticCode);
                                adapter.notifyDataSetChanged();
                            }else{
                                ToastUtil.showToast(bead.mas);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
