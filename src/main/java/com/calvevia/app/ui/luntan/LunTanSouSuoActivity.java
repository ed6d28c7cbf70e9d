/*
 * Forum search screen: the user types a keyword, taps the right-hand label to search, and the
 * results of a POST request fill a list below while the keyword joins a saved history. The history
 * is a list of strings kept as JSON in shared preferences under "luntansousuojl". It is loaded in
 * init and shown as tappable chips; tapping a chip fills the box and searches without touching the
 * history. The label's text, set by onTextChanged and reset after each response, decides whether a
 * tap searches or closes the screen. SearchData relies on init having run, since its callback
 * writes to the views init looks up.
 */
package com.calvevia.app.ui.luntan;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.JYLTuan;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.ui.sousuo.SearchAdapter;
import com.calvevia.app.util.AutoLineFeedLayoutManager;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LunTanSouSuoActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private ImageView im;
    private EditText ed_search;
    private TextView tx;
    private SearchAdapter searchAdapter;
    private RecyclerView search_jl;
    /**
     * Search history, newest first. searchAdapter holds this same instance, so edits here show up
     * after notifyDataSetChanged.
     */
    private ArrayList<String> list=new ArrayList<>();
    private ListView w_search;
    private JYLTuanAdapter jylTuanAdapter;
    private LinearLayout ll;
    /**
     * Results of the latest search. It is cleared and refilled only on a non-empty response, so a
     * search with no hits leaves the previous rows in view.
     */
    private List<JYLTuan.LuntanInfoBean> jylTuanList = new ArrayList<>();
    private LunTanSouSuoActivity context;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyltuan);
        context = this;
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        init();
    }
    private void init() {
        ll = findViewById(R.id.ll);
        ed_search = findViewById(R.id.ed_search);
        tx = findViewById(R.id.tx);
        w_search = findViewById(R.id.w_search);
        search_jl = findViewById(R.id.search_jl);
        im = findViewById(R.id.imageview);
        im.setOnClickListener(this);
        ed_search.addTextChangedListener(this);
        tx.setOnClickListener(this);

        String homesousuojl = SharedPreferencesUtil.getSharePreStr(context, "luntansousuojl");
        // A missing or empty stored value skips parsing and leaves the history empty.
        if (homesousuojl != null && homesousuojl.length() >= 1) {
            List<String> history = new Gson().fromJson(homesousuojl, new TypeToken<List<String>>() {
            }.getType());
            list.addAll(history);
        }
        search_jl.setLayoutManager(new AutoLineFeedLayoutManager());
        searchAdapter = new SearchAdapter(context, list);
        search_jl.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickLitener(new SearchAdapter.OnItemClickLitener() {
            @Override
            public void onClicks(String keyword) {
                ed_search.setText(keyword);
                // Searching from a history chip neither reorders nor saves the history.
                SearchData(keyword);
            }
        });
        tx.setText("取消");
    }
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview:
                // Clearing the box fires onTextChanged, which hides this clear icon.
                ed_search.setText("");
                tx.setText("取消");
                break;
            case R.id.tx:
                // The label doubles as the mode: 取消 closes the screen, and any other text (搜索
                // while the box has text) runs a search.
                if (tx.getText().toString().equals("取消")) {
                    finish();
                } else {
                    if (TextUtils.isEmpty(ed_search.getText().toString().trim())) {
                        ToastUtil.showLongToast("请输入您要搜索的内容");
                    } else {
                        if (!TextUtils.isEmpty(ed_search.getText().toString().trim())) {
                            // The untrimmed text is sent and stored; only the emptiness check
                            // trims it. So "  abc" and "abc" become separate history entries.
                            SearchData(ed_search.getText().toString());
                            // alreadyInHistory becomes true when the exact text is already in the
                            // history, so it is not added twice.
                            boolean alreadyInHistory = false;
                            if (list.size() >= 1) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (ed_search.getText().toString().equals(list.get(i))) {
                                        if (list.get(i).equals(ed_search.getText().toString())) {
                                            alreadyInHistory = true;
                                            break;
                                        }
                                    }
                                }
                                // Room is made before inserting at the front. With nine entries,
                                // index 8 is dropped and the new keyword becomes index 0, so the
                                // count stays nine. A keyword already in the history keeps its
                                // place and nothing is written.
                                if (!alreadyInHistory && list.size() >= 9) {
                                    list.remove(8);
                                }
                            }
                            if (!alreadyInHistory) {
                                list.add(0, ed_search.getText().toString());
                                // The whole list is serialized to JSON and saved after each new
                                // keyword, so the stored copy matches the list after the insert.
                                SharedPreferencesUtil.putSharePre(context, "luntansousuojl", new Gson().toJson(list));
                                searchAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                break;
        }
    }
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text hides the clear icon and switches the label to close; any text shows the icon
        // and switches the label to search.
        if (s.length() == 0) {
            im.setVisibility(View.GONE);
            tx.setText("取消");
        } else {
            im.setVisibility(View.VISIBLE);
            tx.setText("搜索");
        }
    }
    @Override public void afterTextChanged(Editable s) {

    }
    /**
     * Posts the keyword as "name" and handles the reply in the callback, which parses it twice.
     * The first parse looks only for a "status" of "-100"; that reply sends the user to login
     * without showing results. The second parse reads the reply as a JYLTuan to get the result
     * list.
     */
    public void SearchData(final String keyword) {
        OkHttpUtils.post()
                .url("https://api.medforum.example/index.php/forumjy/forumjy_search")
                .addParams("name",keyword)
                .build().execute(new StrCallback() {
            @Override public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    // A reply without "status" makes getString throw; the catch below lets
                    // processing fall through to the result parse.
                    if (obj.getString("status")!=null){
                        if (obj.getString("status").equals("-100")){
                            ToastUtil.showToast("已在其他设备登录，被迫下线");
                            MyApplication.openActivity(LunTanSouSuoActivity.this, LoginActivity.class);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    JYLTuan jylTuan = new Gson().fromJson(response, JYLTuan.class);
                    if (jylTuan.info.article!=null&&jylTuan.info.article.size()>=1){
                        jylTuanList.clear();
                        jylTuanList.addAll(jylTuan.info.article);
                        // A new adapter is built for each search with the current keyword and the
                        // ll container, then attached to the ListView.
                        jylTuanAdapter = new JYLTuanAdapter(LunTanSouSuoActivity.this, jylTuanList,keyword,ll);
                        jylTuanAdapter.notifyDataSetChanged();
                        w_search.setAdapter(jylTuanAdapter);
                        w_search.setVisibility(View.VISIBLE);
                    }else {
                        Toast.makeText(LunTanSouSuoActivity.this, "暂无相关题目", Toast.LENGTH_SHORT).show();
                    }
                    // Resetting the label means the next tap closes the screen unless the text is
                    // edited again.
                    tx.setText("取消");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
