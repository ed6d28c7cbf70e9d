/*
 * Shows the documents of one category. It reads the category id, name and is_ok from the launching
 * intent and picks a header icon from the name. It then asks the server for that category's
 * documents and fills a list it shares with DocumentAdapter. That list instance is handed to the
 * adapter once in initView, so JiaZai must clear and refill it in place and then notify the
 * adapter. A second request, sent right after the first, logs the visit with title_type 4.
 * onResume re-notifies the adapter each time the screen comes back to the front.
 */
package com.calvevia.app.ui.zhishidian;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.DocumentAdapter;
import com.calvevia.app.bean.WenDangBean;
import com.calvevia.app.bean.wdBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentActivity extends BaseActivity {

    private DocumentActivity context;
    private TextView titler;
    private ImageView img;
    private XRecyclerView recyclerView;
    private DocumentAdapter adapter;
    private String id,name,callbackResult="",pic,is_ok;
    private WenDangBean bean;
    private boolean isFirst=true;
    /**
     * This is the same instance the adapter holds; assigning a new list here instead of mutating
     * this one would leave the adapter drawing the old items.
     */
    private List<wdBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);

        id=getIntent().getStringExtra("id");
        name=getIntent().getStringExtra("name");
        is_ok=getIntent().getStringExtra("is_ok");
        context=this;
        // initView runs first so that adapter and img exist by the time the response handler uses
        // them.
        initView();
        JiaZai();
        logDocumentVisit();
    }

    private void initView() {
        LinearLayout ll=findViewById(R.id.ll);
        findViewById(R.id.iv_back).setOnClickListener(view -> { finish(); });
        img=findViewById(R.id.ic_header);
        titler=findViewById(R.id.tv_title);

        recyclerView =  findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingMoreEnabled(false);//关闭底部自动加载更多
        recyclerView.setPullRefreshEnabled(false);//关闭下拉刷新

        // The stored value is keyed by the category id, so each category keeps its own value; it
        // is read only here, when the screen is built, and handed to the adapter together with the
        // id.
        int savedPosition= SharedPreferencesUtil.getSharePreInt2(context,"wendang"+id);
        adapter = new DocumentAdapter(DocumentActivity.this,list,is_ok,savedPosition,id);
        recyclerView.setAdapter(adapter);
        titler.setText(""+name);
        // The first match wins: a name holding both 内科 and 病理 gets the neike icon, and a name
        // matching none falls back to the launcher icon. A non-empty pic from the server later
        // replaces whichever icon was set here.
        if(name.contains("内科")){
            img.setImageResource(R.mipmap.neike);
        }else if(name.contains("外科")){
            img.setImageResource(R.mipmap.waike);
        }else if(name.contains("病理")){
            img.setImageResource(R.mipmap.bingli);
        }else if(name.contains("生理")){
            img.setImageResource(R.mipmap.shengli);
        }else if(name.contains("生化")){
            img.setImageResource(R.mipmap.shenghua);
        }else if(name.contains("人文")){
            img.setImageResource(R.mipmap.renwen);
        }else{
            img.setImageResource(R.mipmap.ic_launcher);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter!=null){
            // Rebinds every visible row from the current list when the user returns to this
            // screen.
            adapter.notifyDataSetChanged();
        }
    }

    private void JiaZai() {
        OkHttpUtils.post().url("https://api.example/index.php/document/get_document_lists")
                .addHeader("A-uthorization","Bearer "+ MyApplication.access_token)
                .addParams("type_id",id)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject object=new JSONObject(response);
                    JSONObject jsonObject=object.getJSONObject("document");
                    // getString throws when pic is absent, which jumps to the catch before the
                    // list is touched; an empty pic keeps the icon chosen in initView.
                    if (jsonObject.getString("pic")!=null&&jsonObject.getString("pic").length()>=1){
                        ImageLoader.getInstance().displayImage(jsonObject.getString("pic"),img);
                    }
                    JSONArray array = object.getJSONArray("res");
                    // The list is cleared before the loop, so a field missing from a later item
                    // leaves only the items read so far; the exception also skips the notify call
                    // below.
                    list.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object1 = array.getJSONObject(i);
                        wdBean bean=new wdBean(object1.getString("id"),object1.getString("name"),object1.getString("content"),object1.getString("document"),object1.getString("desc"));
                        bean.setId(object1.getString("id"));
                        bean.setName(object1.getString("name"));
                        bean.setContent(object1.getString("content"));
                        // time is not a constructor argument, so this setter is the only place it
                        // is filled.
                        bean.setTime(object1.getString("time"));
                        bean.setDocument(object1.getString("document"));
                        bean.setDesc(object1.getString("desc"));
                        list.add(bean);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void logDocumentVisit() {
        OkHttpUtils.post().url("https://api.example/index.php/points/add_document_log")
                .addHeader("A-uthorization","Bearer "+ MyApplication.access_token)
                .addParams("title_type","4")
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                // The reply is passed to StrCallback's own handling and not otherwise used.
                super.onResponse(response, id);
            }
        });
    }

}
