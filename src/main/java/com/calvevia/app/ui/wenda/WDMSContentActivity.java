/*
 * Shows a profile header and a paged list of answers, taken from either the tec list or the senior
 * list according to the "type" intent extra. getData posts the current page and fills the header
 * from res1. It appends the rows from res2 to the list that the adapter holds, and it advances
 * page only when more rows may follow. Pull-to-refresh clears the list and restarts at page 1,
 * while load-more requests the page that getData has already advanced to. When the server's is_ok
 * flag is "1", tapping an item's text opens a reply popup. After a successful reply, the list
 * reloads from page 1.
 */
package com.calvevia.app.ui.wenda;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.NWWDAdapter;
import com.calvevia.app.bean.RMDYBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.WebViewActivity2;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.banner.CustomData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * All paging state lives in page and list, which the refresh, load-more and reply-success paths
 * all change.
 */
public class WDMSContentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back, img;
    private NWWDAdapter adapter;
    private WDMSContentActivity context;
    private String type, id, url = "";
    /**
     * Next page number to request; it starts at 1 and goes up only after a response with more than
     * nine rows.
     */
    private int page = 1;
    /**
     * The adapter holds this same list, so every clear or addAll here must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<RMDYBean.ResBean> list = new ArrayList<>();
    private SmartRefreshLayout slidingLayout;
    private ListView listview;
    private ArrayList<CustomData> mList = new ArrayList<>();
    private TextView go, name, tv1, tv, tv_right, num;
    private LinearLayout ll;
    /**
     * Looker count from the "num" intent extra; it is shown once in the label and not refreshed.
     */
    private String number;
    /**
     * Set from res1 by each response with status "0" or "1"; it stays null until the first
     * response arrives, so the reply popup cannot open before then.
     */
    private String is_ok;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wdms_content);
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.colors_1F1F1F));
        context = this;
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        number = getIntent().getStringExtra("num");
        // Any type other than "msxz" loads the senior list.
        if (type.equals("msxz")) {
            url = "answer/tec_answer_list";
        } else {
            url = "answer/senior_answer_list";
        }
        initView();
        // getData loads the first page. addLookerNum posts the profile id to add_looker_num
        // once per screen creation.
        getData();
        addLookerNum();
    }

    private void initView() {
        ll = findViewById(R.id.ll);
        slidingLayout = findViewById(R.id.slidingLayout);
        iv_back = findViewById(R.id.iv_back);
        img = findViewById(R.id.img);
        name = findViewById(R.id.name);
        tv1 = findViewById(R.id.tv1);
        tv = findViewById(R.id.tv);
        go = findViewById(R.id.go);
        num = findViewById(R.id.num);
        go.setOnClickListener(this);
        listview = findViewById(R.id.listview);
        iv_back.setOnClickListener(this);
        num.setText("围观人数" + number + "人");
        adapter = new NWWDAdapter(context, list, ll, type);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // Compares the constant "1" to is_ok, so a null is_ok opens no popup and throws nothing.
        adapter.setOnTVClickListener(new NWWDAdapter.OnTVClickListener() {
            @Override
            public void onTVClicks(String tvId) {
                if ("1".equals(is_ok)) {
                    showCommentDialog(tvId);
                }
            }
        });

        // Auto load-more starts loading when the list is scrolled to its end, as long as getData
        // has left load-more enabled.
        slidingLayout.setEnableAutoLoadMore(true);
        slidingLayout.setEnableLoadMore(true);
        slidingLayout.setEnableRefresh(true);
        slidingLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is cleared and page is reset before getData runs, because getData reads
                // page when it builds the request.
                list.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getData();
            }
        });

        slidingLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData();
            }
        });


    }

    /**
     * The two branches differ only in the id field name, tec_id or senior_id; both send the page
     * as p together with the user id.
     */
    private void getData() {
        if (type.equals("msxz")) {
            ProgressDialogs.showProgressDialog(context);
            OkHttpUtils.post().url("https://api.medqa.example/index.php/" + url)
                    .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                    .addParams("p", "" + page)
                    .addParams("tec_id", "" + id)
                    .addParams("user_id", SharedPreferencesUtil.getSharePreStr(context, "userId"))
                    .build().execute(new StrCallback() {
                @Override
                public void onResponse(String response, int id) {
                    super.onResponse(response, id);
                    // Both indicators are stopped on every response, whatever its status, so
                    // neither spinner stays open after a reply.
                    slidingLayout.finishRefresh();
                    slidingLayout.finishLoadMore();
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.getString("status").equals("1")) {
                            RMDYBean bean = new Gson().fromJson(response, RMDYBean.class);
                            name.setText("" + bean.getRes1().getTec_name());
                            tv.setText("" + bean.getRes1().getProfile_a());
                            is_ok = bean.getRes1().getIs_ok();
                            if (!TextUtils.isEmpty(bean.getRes1().getTec_pic())) {
                                ImageLoader.getInstance().displayImage(bean.getRes1().getTec_pic(), img);
                            }

                            // More than nine rows is taken to mean that more may follow. With ten
                            // rows, page goes from 1 to 2 and load-more stays on. With seven rows,
                            // load-more is turned off and page does not change.
                            if (bean.getRes2().size() <= 9) {
                                slidingLayout.setEnableLoadMore(false);
                            } else {
                                slidingLayout.setEnableLoadMore(true);
                                page++;
                            }
                            if (bean.getRes2() != null) {
                                list.addAll(bean.getRes2());
                            }
                            adapter.notifyDataSetChanged();
                        } else if (obj.getString("status").equals("0")) {
                            RMDYBean bean = new Gson().fromJson(response, RMDYBean.class);
                            name.setText("" + bean.getRes1().getTec_name());
                            tv.setText("" + bean.getRes1().getProfile_a());
                            is_ok = bean.getRes1().getIs_ok();
                            if (!TextUtils.isEmpty(bean.getRes1().getTec_pic())) {
                                ImageLoader.getInstance().displayImage(bean.getRes1().getTec_pic(), img);
                            }
                        } else {
                            ToastUtil.showToast(obj.getString("mas"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            ProgressDialogs.showProgressDialog(context);
            OkHttpUtils.post().url("https://api.medqa.example/index.php/" + url)
                    .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                    .addParams("p", "" + page)
                    .addParams("senior_id", "" + id)
                    .addParams("user_id", SharedPreferencesUtil.getSharePreStr(context, "userId"))
                    .build().execute(new StrCallback() {
                @Override
                public void onResponse(String response, int id) {
                    super.onResponse(response, id);
                    slidingLayout.finishRefresh();
                    slidingLayout.finishLoadMore();
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.getString("status").equals("1")) {
                            RMDYBean bean = new Gson().fromJson(response, RMDYBean.class);
                            name.setText("" + bean.getRes1().getTec_name());
                            tv.setText("" + bean.getRes1().getProfile_a());
                            is_ok = bean.getRes1().getIs_ok();
                            if (!TextUtils.isEmpty(bean.getRes1().getTec_pic())) {
                                ImageLoader.getInstance().displayImage(bean.getRes1().getTec_pic(), img);
                            }

                            if (bean.getRes2().size() <= 9) {
                                slidingLayout.setEnableLoadMore(false);
                            } else {
                                slidingLayout.setEnableLoadMore(true);
                                page++;
                            }
                            if (bean.getRes2() != null) {
                                list.addAll(bean.getRes2());
                            }
                            adapter.notifyDataSetChanged();
                        } else if (obj.getString("status").equals("0")) {
                            RMDYBean bean = new Gson().fromJson(response, RMDYBean.class);
                            name.setText("" + bean.getRes1().getTec_name());
                            tv.setText("" + bean.getRes1().getProfile_a());
                            is_ok = bean.getRes1().getIs_ok();
                            if (!TextUtils.isEmpty(bean.getRes1().getTec_pic())) {
                                ImageLoader.getInstance().displayImage(bean.getRes1().getTec_pic(), img);
                            }
                        } else {
                            ToastUtil.showToast(obj.getString("mas"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Posts the profile id to add_looker_num; the response is passed only to the base callback and
     * has no effect on this screen.
     */
    private void addLookerNum() {
        OkHttpUtils.post().url("https://api.medqa.example/index.php/answer/add_looker_num")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("id", "" + id)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens a web page whose URL is built from the profile id, passing the URL and flag 1
            // to WebViewActivity2 in a Bundle.
            case R.id.go:
                String detailUrl = "https://api.medqa.example/index.php/index/teacher_x_qing/id/" + id + ".html";
                Bundle bundle = new Bundle();
                bundle.putString("url", detailUrl);
                bundle.putInt("flag", 1);
                MyApplication.openActivity(context, WebViewActivity2.class, bundle);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * The id parameter is the answer id passed from the adapter, and inside this method it hides
     * the profile id field. The popup is anchored 20 px above the bottom of ll.
     */
    private void showCommentDialog(String id) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        final PopupWindow dialotPopwindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true);
        dialotPopwindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // The second soft-input call replaces the mode set just before, so the popup ends up with
        // ADJUST_RESIZE.
        dialotPopwindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText commentText = view.findViewById(R.id.edit_content);
        final TextView bt_comment = view.findViewById(R.id.tv_finish);
        dialotPopwindow2.showAtLocation(ll, Gravity.BOTTOM, 0, 20);
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentContent = commentText.getText().toString().trim();
                // Trimmed blank text shows a toast and keeps the popup open; otherwise the reply
                // is sent and the popup closes at once, before any answer arrives.
                if (!TextUtils.isEmpty(commentContent)) {
                    // The reply endpoint follows the same "msxz"-versus-other split as the list
                    // endpoint.
                    if (type.equals("msxz")) {
                        submit(commentContent, id, "answer/reply_tec_answer");
                    } else {
                        submit(commentContent, id, "answer/reply_senior_answer");
                    }
                    dialotPopwindow2.dismiss();
                } else {
                    Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check uses the untrimmed length, so text made only of spaces shows the
                // active background, yet the send click still rejects it after trimming.
                if (s.length() >= 1) {
                    bt_comment.setBackgroundResource(R.mipmap.ic_luntan_pinglun_yes);
                } else {
                    bt_comment.setBackgroundResource(R.mipmap.ic_luntan_pinglun_no);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Waits 200 ms after the popup is shown, then focuses the input and asks for the keyboard
        // with SHOW_IMPLICIT; imm is checked for null first.
        commentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentText.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);

    }

    /**
     * Posts the reply text as title with answer_id. On status "1" it shows a success toast and
     * reloads from page 1, so the list shows the new reply.
     */
    private void submit(String info, String id, String url) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://api.medqa.example/index.php/" + url)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("title", info)
                .addParams("answer_id", id)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("1")) {
                        ToastUtil.showToast("评论成功");
                        // Clearing and notifying before resetting page and calling getData keeps
                        // the adapter from showing old rows, and it makes the reload request page
                        // 1.
                        list.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        getData();
                    } else {
                        ToastUtil.showToast(obj.getString("mas"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
