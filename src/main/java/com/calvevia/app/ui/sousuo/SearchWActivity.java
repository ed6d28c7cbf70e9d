/*
 * Runs a search screen with a text box, a clear icon and a button whose text switches between "取消"
 * and "搜索" as the box empties or fills. Past terms are loaded from the SharedPreferences key
 * "homesousuojl" as a Gson list and shown through SearchAdapter. Tapping a term or pressing the
 * button calls SearchData, which posts the keyword and turns each element of the response's "res"
 * array into a SouXi. Those results go to a new SearchItemAdapter on the ListView. The button path
 * also puts a new term at the front of the history, keeps at most nine entries and saves the list
 * back.
 */
package com.calvevia.app.ui.sousuo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevia.R;
import com.calvevia.app.bean.SouXi;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.AutoLineFeedLayoutManager;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchWActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText ed_search;
    private TextView tx;
    private RecyclerView search_jl;
    private ImageView im;
    private SearchAdapter searchAdapter;
    /**
     * Search history, newest first; searchAdapter reads this same list, so each change needs
     * notifyDataSetChanged.
     */
    private ArrayList<String> list = new ArrayList<String>();
    private ListView w_search;
    /**
     * The same list object goes to every SearchItemAdapter created in SearchData; it is cleared
     * before each request.
     */
    private List<SouXi> searcInfos = new ArrayList<>();
    private SearchItemAdapter itemAdapter;
    /**
     * Scratch values used to build each SouXi in SearchData; as fields, they keep the previous
     * result's values until the loop overwrites them.
     */
    private String id1,name,data,da_an,typeid,time,xiang_jie,jie_du,ti_type,ti_shu,fen_num,ping_num,ok_num,all_num;
    /**
     * Set to this in onCreate and passed as the Context for the progress dialog.
     */
    private SearchWActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_w);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        init();

    }

    private void init() {
        ed_search = findViewById(R.id.ed_search);
        tx = findViewById(R.id.tx);
        w_search = findViewById(R.id.w_search);
        search_jl = findViewById(R.id.search_jl);
        im = findViewById(R.id.imageview);
        im.setOnClickListener(this);
        ed_search.addTextChangedListener(this);
        tx.setOnClickListener(this);
        String homesousuojl = SharedPreferencesUtil.getSharePreStr(SearchWActivity.this, "homesousuojl");
        // A missing or empty stored value leaves the history empty; otherwise the stored JSON
        // array text is read back as a List of String.
        if (homesousuojl == null || homesousuojl.length() < 1) {
        } else {
            //json解析缓存数据
            Gson gson = new Gson();
            List<String> history = gson.fromJson(homesousuojl, new TypeToken<List<String>>() {
            }.getType());
            list.addAll(history);
        }

        search_jl.setLayoutManager(new AutoLineFeedLayoutManager());
        searchAdapter = new SearchAdapter(this, list);
        search_jl.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickLitener(new SearchAdapter.OnItemClickLitener() {
            @Override
            public void onClicks(String listString) {//点击功能
                // setText fires onTextChanged, which shows the clear icon and sets the button to
                // "搜索" before the search starts.
                ed_search.setText(listString);
                SearchData(listString);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageview:
                // Emptying the box also fires onTextChanged, which hides this icon; setting "取消"
                // here gives the same button state.
                ed_search.setText("");
                tx.setText("取消");
                break;
            case R.id.tx:
                // The button text decides the action: "取消" closes the screen, and any other text
                // runs a search on the box's contents.
                if (tx.getText().equals("取消")) {
                    finish();
                } else {
                    // The trimmed text decides whether to search, but the untrimmed text is what
                    // gets searched and saved.
                    if (TextUtils.isEmpty(ed_search.getText().toString().trim())) {
                        ToastUtil.showLongToast("请输入您要搜索的内容");
                    } else {
                        if (!TextUtils.isEmpty(ed_search.getText().toString())) {
                            SearchData(ed_search.getText().toString());
                            // shifou becomes true when the term is already in the history; the
                            // list is then left as it is, so a repeated term keeps its place.
                            boolean shifou = false;
                            if (list.size() >= 1) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (ed_search.getText().toString().equals(list.get(i))) {
                                        if (list.get(i).equals(ed_search.getText().toString())) {
                                            shifou = true;
                                            break;
                                        }
                                    }
                                }

                                // Before a new term is added to a full history, index 8 is
                                // dropped. Example: nine entries, remove index 8 gives eight,
                                // adding at index 0 gives nine again.
                                if (!shifou && list.size() >= 9) {
                                    list.remove(8);
                                }
                            }
                            if (!shifou) {
                                list.add(0, ed_search.getText().toString());
                                Gson gson = new Gson();
                                // The whole list is written as JSON under "homesousuojl", the key
                                // init reads on the next visit.
                                SharedPreferencesUtil.putSharePre(SearchWActivity.this, "homesousuojl", gson.toJson(list));
                                searchAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence text, int i, int i1, int i2) {
        // Empty text hides the clear icon and turns the button back into the close action; any
        // text shows the icon and makes it a search button.
        if (text.length() <= 0) {
            im.setVisibility(View.GONE);
            tx.setText("取消");
        } else {
            im.setVisibility(View.VISIBLE);
            tx.setText("搜索");
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    //搜索
    public void SearchData(String keyword) {
        ProgressDialogs.showProgressDialog(context);
        // Clearing the shared list and notifying the current adapter empties the shown results
        // while the request runs.
        searcInfos.clear();
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
        // The keyword is sent as the "keywords" form field; onResponse expects a JSON object
        // holding a "res" array.
        OkHttpUtils.post().url("https://search.example/index.php/system/get_search").addParams("keywords", keyword).build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject jb = new JSONObject(response);
                    JSONArray ja = jb.getJSONArray("res");

                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jai = ja.getJSONObject(i);
                        // Each result's "data" field is itself JSON object text; it is parsed and
                        // serialised again so SouXi.data holds the object text that
                        // SearchItemAdapter splits into options.
                        JSONObject jsonObject = new JSONObject(jai.getString("data"));
                        SouXi souXi = new SouXi(id1,name,data,da_an,typeid,time,xiang_jie,jie_du,ti_type,ti_shu,fen_num,ping_num,ok_num,all_num);
                        id1 = jai.getString("id");
                        name = jai.getString("name");
                        data = jsonObject.toString();
                        da_an = jai.getString("da_an");
                        typeid = jai.getString("typeid");
                        time = jai.getString("time");
                        xiang_jie = jai.getString("xiang_jie");
                        jie_du = jai.getString("jie_du");
                        ti_type = jai.getString("ti_type");
                        ti_shu = jai.getString("ti_shu");
                        fen_num = jai.getString("fen_num");
                        // The setters overwrite the constructor's values for the eleven fields
                        // they cover.
                        souXi.setId(id1);
                        souXi.setName(name);
                        souXi.setData(data);
                        souXi.setDa_an(da_an);
                        souXi.setTypeid(typeid);
                        souXi.setTime(time);
                        souXi.setXiang_jie(xiang_jie);
                        souXi.setJie_du(jie_du);
                        souXi.setTi_type(ti_type);
                        souXi.setTi_shu(ti_shu);
                        souXi.setFen_num(fen_num);
                        searcInfos.add(souXi);
                    }

                    // The highlight keyword is read from the box when the response arrives and
                    // trimmed, so it can differ from the term that was posted.
                    itemAdapter = new SearchItemAdapter(SearchWActivity.this, searcInfos,ed_search.getText().toString().trim());
                    w_search.setAdapter(itemAdapter);
                    itemAdapter.notifyDataSetChanged();
                    w_search.setVisibility(View.VISIBLE);
                    tx.setText("取消");

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error can stop the loop part-way; the refresh shows any results
                    // added before the failure.
                    if (itemAdapter != null) {
                        itemAdapter.notifyDataSetChanged();
                    }
                    ToastUtil.showLongToast("搜索结果解析失败");
                }

            }
        });

    }

}
