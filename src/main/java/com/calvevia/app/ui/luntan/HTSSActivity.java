/*
 * Lets the user search forum topics and, when started with type "fabu", pick one to hand back to
 * the caller. onCreate reads the type extra, binds views and listeners, and in "fabu" mode loads
 * an initial topic list with getData. Typing switches the right-hand button between cancel and
 * search, and a search click posts the trimmed keyword through sumit. Both requests fill the
 * shared list that HTSSAdapter draws, so the adapter must exist before either response arrives.
 * Clicking a topic in "fabu" mode returns its id and name with RESULT_OK and closes the screen.
 */
package com.calvevia.app.ui.luntan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.HTSSAdapter;
import com.calvevia.app.bean.JYLTuan;
import com.calvevia.app.bean.TopicRMBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.AutoLineFeedLayoutManager;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HTSSActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity so the anonymous callbacks can use it as a Context.
     */
    private HTSSActivity context;
    private TextView actionButton;
    private ImageView clearButton;
    private EditText ed_search;
    private RecyclerView search_jl;
    private HTSSAdapter htssAdapter;
    /**
     * Backing list owned here and shared with htssAdapter; getData appends to it and sumit
     * replaces its contents, and each then notifies the adapter.
     */
    private ArrayList<TopicRMBean.ResBean> list=new ArrayList<>();
    /**
     * Mode taken from the "type" intent extra; only "fabu" enables the initial load and returning
     * a picked topic.
     */
    private String type;
    private List<JYLTuan.LuntanInfoBean> jylTuanList = new ArrayList<>();
    private JYLTuanAdapter jylTuanAdapter;
    private RelativeLayout tuijian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htss);
        context = this;
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        type=getIntent().getStringExtra("type");
        // init must run before initListener, which attaches listeners to the views init looks up,
        // and before getData, whose callback calls htssAdapter.
        init();
        initListener();
        if (type.equals("fabu")){
            getData();
        }

    }

    private void init() {
        ed_search = findViewById(R.id.ed_search);
        actionButton = findViewById(R.id.tx);
        search_jl=findViewById(R.id.search);
        clearButton = findViewById(R.id.imageview);
        tuijian=findViewById(R.id.tuijian);
        search_jl.setLayoutManager(new AutoLineFeedLayoutManager());
        htssAdapter = new HTSSAdapter(context, list);
        search_jl.setAdapter(htssAdapter);
        htssAdapter.setOnItemClickLitener(new HTSSAdapter.OnItemClickLitener() {
            @Override
            public void onClicks(TopicRMBean.ResBean topic) {
                // Outside "fabu" mode a topic click does nothing. In "fabu" mode the topic's id
                // and name go back as the extras "id" and "name", so the caller only receives them
                // if it started this screen for a result.
                if (type.equals("fabu")){
                    Intent intent=new Intent(context, PostActivity.class);
                    intent.putExtra("id",topic.getTopic_id());
                    intent.putExtra("name",topic.getTopic());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });

        // Starts in cancel mode to match the empty search box; onClick compares against this exact
        // label to decide what a click does.
        actionButton.setText("取消");

    }

    @Override
    public void onClick(View view) {
        // The clear icon empties the box and puts the button back into cancel mode. The action
        // button acts on its current label: "取消" closes the screen, and any other label searches
        // with the trimmed text, while a blank or whitespace-only query such as "   " only shows a
        // toast.
        switch (view.getId()) {
            case R.id.imageview:
                ed_search.setText("");
                actionButton.setText("取消");
                break;
            case R.id.tx:
                if (actionButton.getText().toString().equals("取消")) {
                    finish();
                }else {
                    if (TextUtils.isEmpty(ed_search.getText().toString().trim())){
                        ToastUtil.showLongToast("请输入您要搜索的内容");
                    } else {
                        if (!TextUtils.isEmpty(ed_search.getText().toString().trim())){
                            sumit(ed_search.getText().toString().trim());
                        }
                    }
                }
                break;
        }
    }

    private void initListener() {
        clearButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button's label is the mode state: empty text means cancel and hides the
                // clear icon, and any character means search. Setting the text to "" from the
                // clear icon also runs this branch.
                if (charSequence.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    actionButton.setText("取消");
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    actionButton.setText("搜索");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    /**
     * Loads the topic list shown in "fabu" mode; the request carries no parameters.
     */
    public void getData(){
        OkHttpUtils.post()
                .url("https://new.forum-backend.example/"+"index.php/answer/topic")
                .build()
                .execute(new StrCallback(){
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            // A "-100" status opens LoginActivity and stops handling. A response
                            // without a "status" key makes getString throw, which is caught here
                            // and again in the second block, so nothing changes on screen.
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("status") != null) {
                                if (obj.getString("status").equals("-100")) {
                                    ToastUtil.showToast("已在其他设备登录，被迫下线");
                                    MyApplication.openActivity(context, LoginActivity.class);
                                    return;
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        try {

                            JSONObject object = new JSONObject(response);
                            if (object.getString("status").equals("1")) {
                                TopicRMBean topicRMBean = new Gson().fromJson(response, TopicRMBean.class);
                                // Results are appended without clearing, and an empty or missing
                                // res array leaves the list as it is.
                                if (topicRMBean.getRes() != null && topicRMBean.getRes().size() >= 1 ) {
                                    list.addAll(topicRMBean.getRes());
                                    htssAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }
                });
    }
    /**
     * Searches topics by keyword, sent as the "topic" parameter. The tuijian layout is hidden
     * before the request, so it stays hidden even if the search returns nothing.
     */
    public void sumit(String keyword){
        tuijian.setVisibility(View.GONE);
        OkHttpUtils.post()
                .url("https://new.forum-backend.example/"+"index.php/answer/search_topic")
                .addParams("topic", keyword)
                .build()
                .execute(new StrCallback(){
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("status") != null) {
                                if (obj.getString("status").equals("-100")) {
                                    ToastUtil.showToast("已在其他设备登录，被迫下线");
                                    MyApplication.openActivity(context, LoginActivity.class);
                                    return;
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        try {
                            // Status "1" with a non-empty res replaces the list and switches the
                            // adapter to type 2 before redrawing. Status "1" with no results shows
                            // the bean's msg, and any other status shows the response's msg; in
                            // both cases the previous list stays on screen.
                            JSONObject object = new JSONObject(response);
                            if (object.getString("status").equals("1")){
                                TopicRMBean topicRMBean=new Gson().fromJson(response,TopicRMBean.class);
                                if (topicRMBean.getRes()!=null && topicRMBean.getRes().size()>=1){
                                list.clear();
                                list.addAll(topicRMBean.getRes());
                                htssAdapter.setType(2);
                                htssAdapter.notifyDataSetChanged();
                                }else {
                                    ToastUtil.showToast(topicRMBean.getMsg());
                                }

                            }else {
                                ToastUtil.showToast(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                });
    }

}
