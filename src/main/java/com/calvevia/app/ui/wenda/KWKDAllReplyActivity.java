/*
 * Shows one answer together with all of its replies, and lets the user post a new reply. onCreate
 * reads the answer id from the intent, builds the views and calls getData. getData posts that id
 * with the current page, fills the header views from res1 and appends res2 to the list the adapter
 * shows. Pull-to-refresh clears the list and resets page to 1 before calling getData, while
 * load-more reuses the page already advanced by the last response. The tv_comment button opens a
 * popup whose submit button calls submit, and a successful submit reloads from page 1 the same way
 * a refresh does.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.KWKDAllReplyBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.TimeFormat;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CircleImageView;
import com.calvevia.app.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class KWKDAllReplyActivity extends BaseActivity {

    private KWKDAllReplyActivity context;
    private CircleImageView iv_header;
    private TextView tv_name;//用户名称
    private TextView type;
    private TextView tv_time;//时间
    private TextView content;//内容
    private RelativeLayout wenti_rl;
    private TextView wenti;//问题
    private TextView wenti_number;//问题排序号
    private TextView wenti_ml;//问题目录
    private TextView tv_comment;//评论
    private MyListView listview;
    private TextView num;
    private ImageView image_back;
    private SmartRefreshLayout slidingLayout;
    private RelativeLayout rootView;
    /**
     * Answer id read from the intent extra "id"; it is sent unchanged as answer_id by both the
     * list request and the reply request.
     */
    private String id;
    /**
     * Backing list shared with the adapter; every change to it here is followed by
     * notifyDataSetChanged so the ListView stays in step.
     */
    private List<KWKDAllReplyBean.Res2Bean> list = new ArrayList<>();
    private KWKDAllReplyAdapter adapter;
    /**
     * Next page number to request; it starts at 1, is reset to 1 on refresh or after a reply, and
     * only advances when a response holds 10 or more replies.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kwkd_all_reply);
        Eyes.transparencyBar(this);   //设置状态栏透明
        Eyes.StatusBarLightMode(this);  //状态栏字体颜色改为深色
        context = this;
        id = getIntent().getStringExtra("id");

        // initView must run before getData because the response handler writes into the views and
        // the adapter that initView assigns.
        initView();
        getData();

    }


    /* 初始化控件 */
    private void initView() {
        rootView = findViewById(R.id.rootView);
        tv_comment = findViewById(R.id.tv_comment);
        image_back = findViewById(R.id.image_back);
        iv_header = findViewById(R.id.iv_header);
        tv_name = findViewById(R.id.tv_name);
        type = findViewById(R.id.type);
        tv_time = findViewById(R.id.tv_time);
        content = findViewById(R.id.content);
        wenti_rl = findViewById(R.id.wenti_rl);
        wenti = findViewById(R.id.wenti);
        wenti_number = findViewById(R.id.wenti_number);
        wenti_ml = findViewById(R.id.wenti_ml);
        num = findViewById(R.id.num);
        listview = findViewById(R.id.listview);
        slidingLayout = findViewById(R.id.slidingLayout);

        adapter = new KWKDAllReplyAdapter(context, list);
        listview.setAdapter(adapter);


        image_back.setOnClickListener(v -> finish());

        tv_comment.setOnClickListener(v -> showCommentDialog());


        /* 设置刷新 */
        slidingLayout.setEnableAutoLoadMore(true);
        slidingLayout.setEnableLoadMore(true);
        slidingLayout.setEnableRefresh(true);
        slidingLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is cleared before the request so the reloaded first page is not
                // appended after the old items.
                list.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getData();
            }
        });

        slidingLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Page is not changed here; getData requests whatever page the previous full
                // response advanced it to.
                getData();
            }
        });
    }

    /* 获取数据 */
    private void getData() {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post().url("https://api.service.example/index.php/answer/all_answer_list")
                .addHeader("A-uthorization","Bearer "+MyApplication.access_token)
                .addParams("answer_id", id)
                .addParams("p", page + "")
                .build().
                execute(new StrCallback() {
                    @Override
                    public void onResponse(String str, int id) {
                        super.onResponse(str,id);
                        // Both finish calls run whichever gesture started the request, so the
                        // spinner stops even if parsing below throws.
                        slidingLayout.finishRefresh();
                        slidingLayout.finishLoadMore();
                        try {
                            JSONObject ob = new JSONObject(str);
                            // Only status "1" updates the screen; any other status leaves the
                            // views unchanged and shows no message.
                            if (ob.getString("status").equals("1")) {
                                KWKDAllReplyBean bean = new Gson().fromJson(str, KWKDAllReplyBean.class);
                                // Each header field is written only when its value is non-empty,
                                // so an empty value keeps the text already in the view.
                                if (!TextUtils.isEmpty(bean.getRes1().getUser_pic())) {
                                    ImageLoader.getInstance().displayImage(bean.getRes1().getUser_pic(),
                                            iv_header);
                                }
                                if (!TextUtils.isEmpty(bean.getRes1().getUser_name())) {
                                    tv_name.setText(bean.getRes1().getUser_name());
                                }

                                if (!TextUtils.isEmpty(bean.getRes1().getTitle())) {
                                    content.setText(bean.getRes1().getTitle());
                                }

                                // The type label is hidden entirely when there is no type name
                                // rather than shown blank.
                                if (!TextUtils.isEmpty(bean.getRes1().getType_name())) {
                                    type.setText(bean.getRes1().getType_name());
                                    type.setVisibility(View.VISIBLE);
                                } else {
                                    type.setVisibility(View.GONE);
                                }

                                // Appending "000" to the seconds string turns it into milliseconds
                                // for Date, e.g. "12" becomes 12000; the school prefix is added as
                                // "school | time" only when it is non-empty.
                                if (!TextUtils.isEmpty(bean.getRes1().getBk_school())) {
                                    Date curDate = new Date(Long.valueOf(bean.getRes1().getAdd_time() + "000"));
                                    String time = TimeFormat.getTimeFormatText(curDate);
                                    tv_time.setText(bean.getRes1().getBk_school() + " | " + time);
                                } else {
                                    Date curDate = new Date(Long.valueOf(bean.getRes1().getAdd_time() + "000"));
                                    String time = TimeFormat.getTimeFormatText(curDate);
                                    tv_time.setText(time);
                                }

                                // The question block appears only when title_name is non-empty;
                                // its options, number and catalogue are filled only inside this
                                // branch.
                                if(!TextUtils.isEmpty(bean.getRes1().getTitle_name())){
                                    wenti_rl.setVisibility(View.VISIBLE);

                                    String options="";
                                    if(!TextUtils.isEmpty(bean.getRes1().getTitle_data())){
                                        // Drops the last two characters and turns each remaining
                                        // "@@" into a line break, e.g. "A@@B@@" becomes "A@@B" and
                                        // then "A\nB", giving one option per line.
                                        options=bean.getRes1().getTitle_data().substring(0,bean.getRes1().getTitle_data().length()-2)
                                                .replace("@@","\n");
                                    }

                                    wenti.setText(bean.getRes1().getTitle_name()+"\n"+options);

                                    if(!TextUtils.isEmpty(bean.getRes1().getTitle_sort())){
                                        wenti_number.setText(bean.getRes1().getTitle_sort());
                                    }

                                    if(!TextUtils.isEmpty(bean.getRes1().getTitle_type_list())){
                                        wenti_ml.setText(bean.getRes1().getTitle_type_list());
                                    }
                                }else{
                                    wenti_rl.setVisibility(View.GONE);
                                }


                                //全部回复
                                if (bean.getRes2() != null && bean.getRes2().size() >= 1) {
                                    num.setVisibility(View.VISIBLE);
                                    num.setText("全部回复（" + bean.getRes2().size() + "）");
                                    // A page of 9 or fewer replies is treated as the last one, so
                                    // load-more is switched off and page stays put; 10 or more
                                    // advances page, e.g. 10 replies on page 1 make the next
                                    // load-more ask for page 2.
                                    if (bean.getRes2().size() <= 9) {
                                        slidingLayout.setEnableLoadMore(false);
                                    } else {
                                        slidingLayout.setEnableLoadMore(true);
                                        page++;
                                    }
                                    list.addAll(bean.getRes2());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    num.setVisibility(View.GONE);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 弹出编辑添加评论的弹框
    private void showCommentDialog() {
        // Inflated without a parent because the PopupWindow supplies the width and height.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        //创建窗口,参数1：跟布局  参数2：宽  参数3：高  参数4：是否获取焦点
        final PopupWindow dialotPopwindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // The popup must be focusable for the EditText to receive keyboard input; outside touches
        // then dismiss it.
        dialotPopwindow2.setFocusable(true);
        //设置点击窗体外部窗体消失
        dialotPopwindow2.setOutsideTouchable(true);
        //设置键盘模式
        dialotPopwindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        dialotPopwindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText commentText = view.findViewById(R.id.edit_content);
        final TextView bt_comment = view.findViewById(R.id.tv_finish);//提交按钮
        //设置窗口在屏幕的位置，参数1：父视图，参数2：相对于父布局的位置，参数3、4：x,y的偏移量
        dialotPopwindow2.showAtLocation(rootView, Gravity.BOTTOM, 0, 20);
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the text is checked, so an empty comment closes it and
                // shows the toast, and the user has to open it again.
                dialotPopwindow2.dismiss();
                // 输入的评论的内容
                String commentContent = commentText.getText().toString().trim();//评论内容
                if (!TextUtils.isEmpty(commentContent)) {
                    // 判断输入的评论信息是否为空，不为空，发表，为空，弹出提示信息
                    submit(commentContent);
                } else {
                    Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 监听输入框的内容发生变化的方式
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only the button image changes here; the click handler trims and checks the text
                // itself, so whitespace-only input shows the enabled image but is still rejected.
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
        // 显示出键盘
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

    /* 提交 */
    private void submit(String commentContent) {
        // Sends the user id from the shared preference key "userId", the comment text as title,
        // and the answer id.
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://api.service.example/index.php/answer/reply_user_answer")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("user_id", SharedPreferencesUtil.getSharePreStr(context,"userId"))
                .addParams("title", commentContent)
                .addParams("answer_id", id)
                .build().
                execute(new StrCallback() {
                    @Override
                    public void onResponse(String str, int id) {
                        super.onResponse(str, id);
                        try {
                            JSONObject ob = new JSONObject(str);
                            // Success here is ret equal to "200", a different key and value from
                            // the status "1" used by the list request; failures show the "mas"
                            // message.
                            if (ob.getString("ret").equals("200")) {
                                // Clearing and restarting from page 1 reloads everything so the
                                // new reply appears in the list.
                                list.clear();
                                adapter.notifyDataSetChanged();
                                page = 1;
                                getData();
                            } else {
                                ToastUtil.showToast(ob.getString("mas"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
