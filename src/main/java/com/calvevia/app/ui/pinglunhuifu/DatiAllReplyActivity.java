/*
 * Shows one comment and all replies to it, and lets the user post a new reply. onCreate reads the
 * comment passed in the intent and picks the list and submit endpoints from the "type" extra. It
 * then builds the list with a header row and loads the replies. getCommentList rebuilds list1 from
 * the response's "ping" array, attaches names and pictures from its "user" map, and fills the
 * header. Posting goes showCommentDialog → submit → getCommentList, and any String posted on
 * EventBus also triggers a reload while the activity is registered, from initView until onDestroy.
 */
package com.calvevia.app.ui.pinglunhuifu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.CommentBean;
import com.calvevia.app.bean.CommentSuccessBean;
import com.calvevia.app.bean.CommentUserBean;
import com.calvevia.app.dialog.CommentListDialog;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CircleImageView;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatiAllReplyActivity extends BaseActivity {


    /**
     * Comment received through the "bean" extra. Its id is the parent of every reply posted here,
     * and its fields fill the header. A missing extra makes onCreate throw when it reads bean.id.
     */
    private CommentBean bean;

    private LinearLayout ll;
    private XRecyclerView recyclerView;
    private CommentListDialog.CommentListAdapter adapter;

    /**
     * Rows handed to the adapter's setData once in initView. Later loads clear and refill this
     * same object and never assign a new list to it.
     */
    private List<CommentBean> list1 = new ArrayList<>();

    CircleImageView image;
    /**
     * tv_comment first points at the activity's own button and is then reassigned to the header's
     * text view in setHeaderView. The click listener stays on the first view, while header text
     * goes to the second.
     */
    TextView tv_name, tv_time, tv_total, tv_comment, tv_reply;

    private int type;

    private String commentListPath;
    private String submitCommentPath;

    /**
     * id is the shown comment's id, sent as uid when listing and as p_id when replying. ti_id is
     * copied from the same comment and sent with each list request.
     */
    private String id, ti_id;

    /**
     * Users from the latest list response. They are used to attach a name and picture to each
     * comment by h_uid, and again to the reply returned by submit.
     */
    private List<CommentUserBean> listUser = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luntan_all_reply);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);

        bean = (CommentBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getIntExtra("type", -1);

        id = bean.id;
        ti_id = bean.ti_id;

        // type 5 and 6 select their own endpoint pair. Every other value, including the -1 default
        // for a missing extra, uses the shiti paths.
        if (type == 5) {
            commentListPath = "shitien/ti_pinglun";
            submitCommentPath = "shitien/add_ping1";
        } else if (type == 6) {
            commentListPath = "shitizz/ti_pinglun";
            submitCommentPath = "shitizz/add_ping1";
        } else {
            commentListPath = "shiti/ti_pinglun";
            submitCommentPath = "shiti/add_ping1";
        }

        // initView must run first, because it creates the adapter and the header views that the
        // list callback writes to.
        initView();
        getCommentList();
    }

    private void initView() {
        initTitle("评论详情");

        ll = findViewById(R.id.ll);
        recyclerView = findViewById(R.id.recyclerView);

        tv_comment = findViewById(R.id.tv_comment);
        // 评论
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog(id);
            }
        });


        // The header is added before setAdapter. Refresh and load-more are off, so the only
        // reloads are getCommentList calls from onCreate, submit and the EventBus handler.
        adapter = new CommentListDialog.CommentListAdapter(this);
        adapter.setData(list1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addHeaderView(setHeaderView());
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setAdapter(adapter);

        EventBus.getDefault().register(this);
    }


    /**
     * Receives every String posted on the default bus, whatever its content.
     * MyPingLunReplyBasedaapter posts an empty string after a successful reply, which reloads this
     * list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(String str) {
        getCommentList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置评论头部
     *
     * @return
     */
    private View setHeaderView() {
        // Inflated with a null parent, so layout params are set explicitly to full width and
        // content height.
        View view = LayoutInflater.from(this).inflate(R.layout.header_dati_comment_all, null, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        image = view.findViewById(R.id.image);
        tv_name = view.findViewById(R.id.tv_name);
        tv_time = view.findViewById(R.id.tv_time);
        tv_total = view.findViewById(R.id.tv_total);
        tv_comment = view.findViewById(R.id.tv_comment);

        tv_reply = view.findViewById(R.id.tv_reply);
        // The header's reply button does the same as the bottom comment button: both reply to the
        // shown comment, not to a single reply row.
        tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog(id);
            }
        });

        return view;
    }

    private void getCommentList() {
        ProgressDialogs.showProgressDialog(this);
        // Posts ti_id, and the comment id as uid, to the chosen list endpoint with the bearer
        // token from MyApplication.access_token.
        OkHttpUtils.post().url("https://api.example/index.php/" + commentListPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", ti_id)
                .addParams("uid", id)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only a ret of "200" replaces the data. Any other value leaves the old rows,
                    // but the adapter refresh and header update below still run.
                    if (obj.getString("ret").equals("200")) {
                        list1.clear();
                        listUser.clear();
                        // getString and getJSONObject throw on a missing key. One incomplete entry
                        // therefore jumps to the catch after list1 was cleared, leaving only the
                        // rows read so far and skipping the redraw and header update.
                        JSONObject obj_info = obj.getJSONObject("info");
                        JSONArray jsonArray = obj_info.getJSONArray("ping");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CommentBean bean = new CommentBean();
                            JSONObject obj_comm = (JSONObject) jsonArray.get(i);
                            bean.id = obj_comm.getString("id");
                            bean.ti_id = obj_comm.getString("ti_id");
                            bean.z_h_id = obj_comm.getString("z_h_id");
                            bean.h_uid = obj_comm.getString("h_uid");
                            bean.zan = obj_comm.getString("zan");
                            bean.time = obj_comm.getString("time");
                            bean.info = obj_comm.getString("info");
                            bean.c_pin = obj_comm.getString("c_pin");
                            bean.status = obj_comm.getString("status");
                            bean.b_uid = obj_comm.getString("b_uid");
                            bean.h_id = obj_comm.getString("h_id");
                            bean.cha = obj_comm.getString("cha");
                            list1.add(bean);
                        }

                        // Replaces the cleared list with a new one. Users arrive as a JSON object
                        // rather than an array, so its keys are walked and only each value's id,
                        // u_name and u_pic are kept.
                        listUser = new ArrayList<CommentUserBean>();
                        JSONObject users = obj_info.getJSONObject("user");
                        Iterator<String> iterator = users.keys();
                        while (iterator.hasNext()) {
                            CommentUserBean bean = new CommentUserBean();
                            String key = iterator.next();
                            JSONObject userJson = users.getJSONObject(key);
                            bean.id = userJson.getString("id");
                            bean.u_name = userJson.getString("u_name");
                            bean.u_pic = userJson.getString("u_pic");
                            listUser.add(bean);
                        }

                        // Nested match of h_uid against user id: with 3 comments and 2 users that
                        // is 6 comparisons. If two users share an id the later one wins, and a
                        // comment with no match keeps whatever its new bean held.
                        for (int i = 0; i < list1.size(); i++) {
                            for (int j = 0; j < listUser.size(); j++) {
                                if (list1.get(i).h_uid.equals(listUser.get(j).id)) {
                                    list1.get(i).user_id = listUser.get(j).id;
                                    list1.get(i).u_name = listUser.get(j).u_name;
                                    list1.get(i).u_pic = listUser.get(j).u_pic;
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Here bean is the activity field again, since the loop's bean is out of
                    // scope, so the header shows the comment passed in. tv_total counts the loaded
                    // replies: 4 rows gives 全部回复（4).
                    tv_name.setText(bean.u_name);
                    tv_time.setText(bean.time);
                    tv_total.setText("全部回复（" + list1.size() + ")");
                    tv_comment.setText(bean.info);
                    //用imageLoader显示出来
                    ImageLoader.getInstance().displayImage(bean.u_pic, image);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 展示评论对话框
     */
    private void showCommentDialog(String id) {
        // A new popup is built on each call. Being focusable lets its EditText take keyboard
        // input, and it is anchored to ll at the bottom with a 20 px vertical offset.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_comment_dialog, null);
        PopupWindow dialotPopwindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true);
        EditText commentText = view.findViewById(R.id.edit_content);
        TextView bt_comment = view.findViewById(R.id.tv_finish);

        dialotPopwindow2.showAtLocation(ll, Gravity.BOTTOM, 0, 20);


        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed, so whitespace alone counts as empty: the toast appears and the
                // popup stays open. Otherwise submit starts and the popup closes.
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    submit(id, commentContent);
                    dialotPopwindow2.dismiss();
                } else {
                    Toast.makeText(DatiAllReplyActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 提交评论
    private void submit(String id, String info) {
        ProgressDialogs.showProgressDialog(this);
        // Sends the parent comment id as p_id with the reply text; no user id is added in this
        // request.
        OkHttpUtils.post().url("https://api.example/index.php/" + submitCommentPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .addParams("info", info)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    // Gson parsing and the ret and info reads sit inside catch Exception, so
                    // malformed JSON or a missing field is printed and nothing else happens.
                    CommentSuccessBean bean = new Gson().fromJson(response, CommentSuccessBean.class);
                    if (bean.ret.equals("200")) {
                        ToastUtil.showToast(bean.mas);
                        // Fills the returned reply's user fields from the last loaded users, then
                        // fetches the whole list again from the server.
                        for (int j = 0; j < listUser.size(); j++) {
                            if (bean.info.h_uid.equals(listUser.get(j).id)) {
                                bean.info.user_id = listUser.get(j).id;
                                bean.info.u_name = listUser.get(j).u_name;
                                bean.info.u_pic = listUser.get(j).u_pic;
                            }
                        }
                        getCommentList();
                    } else {
                        ToastUtil.showToast(bean.mas);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
