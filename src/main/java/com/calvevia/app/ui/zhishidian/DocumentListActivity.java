/*
 * Lists document categories in a grid. getData asks the server for the current user's categories,
 * Gson turns the reply into WenDangBean, and its res items replace the contents of a list the
 * adapter shares. Tapping a cell opens DocumentActivity with that item's id, name and is_ok, plus
 * the item itself under uTypeData.
 */
package com.calvevia.app.ui.zhishidian;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.WenDangBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class DocumentListActivity extends BaseActivity {
    private GridView listview;
    private DocumentListAdapter adapter;
    private DocumentListActivity context;
    private LinearLayout ll;
    /**
     * Shared with DocumentListAdapter; getData mutates it in place, so the grid and the click
     * handler index the same items by position.
     */
    private ArrayList<WenDangBean.res> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_list);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context=this;
        initView();
        getData();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(view -> { finish(); });
        listview=findViewById(R.id.list);
        ll=findViewById(R.id.ll);
        adapter = new DocumentListAdapter(context,list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // Position i indexes the same list the adapter draws, so the tapped cell and the
                // item sent to the next screen match.
                bundle.putString("id", list.get(i).id);
                bundle.putString("name",list.get(i).name);
                bundle.putSerializable("uTypeData", list.get(i));
                bundle.putString("is_ok",list.get(i).is_ok);
                MyApplication.openActivity(context, DocumentActivity.class, bundle);

            }
        });
    }

    public void getData() {
        OkHttpUtils.post().url("https://api.example/index.php/document/get_document_type_list")
                .addHeader("A-uthorization","Bearer "+ MyApplication.access_token)
                .addParams("uid", MyApplication.id)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                Log.e("文档题库返回数据。。。",response);
                try {
                    // Parsing into a JSONObject first sends a reply that is not JSON to the catch
                    // before the list is cleared, so the old items stay on screen.
                    JSONObject object1 = new JSONObject(response);
                    WenDangBean bean = new Gson().fromJson(response, WenDangBean.class);
                    list.clear();
                    // If res is null, addAll throws after the clear, so the catch redraws an empty
                    // grid and shows the failure toast.
                    list.addAll(bean.res);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    ToastUtil.showToast("数据加载失败");
                }
            }
        });
    }
}
