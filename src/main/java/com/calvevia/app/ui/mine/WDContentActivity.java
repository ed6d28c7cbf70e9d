/*
 * Shows one question-and-answer post identified by the `answer_id` intent extra, together with its
 * replies, and lets the user reply to it or delete it. onCreate reads the id, binds the views and
 * then loads the post with getData. Gson maps the reply JSON into WDContentBean, whose fields fill
 * the header views, an optional question block and a reply list built by ListAdapter. The reply
 * icon opens a bottom popup whose send button calls submit, which reloads the whole post through
 * getData on success. The delete control posts the same id and closes the screen on success.
 */
package com.calvevia.app.ui.mine;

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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.WDContentBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.TimeFormat;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CircleImageView;
import com.calvevia.app.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WDContentActivity extends BaseActivity {
    /**
     * The activity itself, used as the Context for inflating views, the adapter and system
     * services.
     */
    private WDContentActivity context;
    private LinearLayout ll;
    private CircleImageView image;
    private TextView name, type, school, content,time;
    private TextView wenti_ml, wenti_number, wenti;
    private TextView delete;
    /**
     * Read once in onCreate and shared by the load, reply and delete requests.
     */
    private String answer_id;
    private ImageView img_back;
    private RelativeLayout wenti_rl;
    private MyListView hf_ll;
    private PopWindowManager manager;
    private PopupWindow deleteWindow;

    private ImageView hf_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kwkd_content);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        // getStringExtra returns null when the extra is absent.
        answer_id = getIntent().getStringExtra("answer_id");
        manager = new PopWindowManager();
        initView();
        getData();
    }

    /**
     * Sends the id with a fixed `type` of "2" and the bearer token; status "1" closes the screen,
     * any other status shows the server's message.
     */
    private void deleteArticle(String answerId) {
        OkHttpUtils.post().url("https://api.example/index.php/answer/del_answer")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("answer_id", answerId)
                .addParams("type", "2")
                .build().execute(new StrCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("1")) {
                        finish();
                    } else {
                        ToastUtil.showToast(obj.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Sends only the id, with no token header and no progress dialog; it is called at start and
     * again after each successful reply.
     */
    private void getData() {
        OkHttpUtils.post().url("https://api.example/index.php/answer/answer_detail")
                .addParams("answer_id", answer_id)
                .build().execute(new StrCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // A status of "-100" means the session was ended by a login elsewhere: show the
                // notice, open login and skip rendering. This check has its own try, so a parse
                // failure here still lets the block below run, where it fails again and is logged.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status") != null && jsonObject.getString("status").equals("-100")) {
                        ToastUtil.showToast("已在其他设备登录，被迫下线");
                        MyApplication.openActivity(WDContentActivity.this, LoginActivity.class);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("1")) {
                        // The whole body is mapped by Gson; `bean` is the `res` object that every
                        // view below reads.
                        WDContentBean wdContentBean = new Gson().fromJson(response, WDContentBean.class);
                        final WDContentBean.ResBean bean = wdContentBean.getRes();
                        // The question block is shown only when the post carries a question title;
                        // otherwise it is hidden.
                        if (!TextUtils.isEmpty(bean.getTitle_name())) {
                            wenti_rl.setVisibility(View.VISIBLE);
                            String optionsText = "";
                            if (!TextUtils.isEmpty(bean.getTitle_data())) {
                                // Options arrive joined by "@@" with a two-character tail that is
                                // dropped: "A@@B@@" becomes "A@@B" and then "A\nB", one option per
                                // line under the title.
                                optionsText = bean.getTitle_data().substring(0, bean.getTitle_data().length() - 2).replace("@@", "\n");
                            }
                            wenti.setText(bean.getTitle_name() + "\n" + optionsText);
                            if (!TextUtils.isEmpty(bean.getTitle_sort())) {
                                wenti_number.setText(bean.getTitle_sort());
                            }
                            if (!TextUtils.isEmpty(bean.getTitle_type_list())) {
                                wenti_ml.setText(bean.getTitle_type_list());
                            }
                        } else {
                            wenti_rl.setVisibility(View.GONE);
                        }
                        // The type label is hidden when there is no type name, so no empty tag is
                        // shown.
                        if (!TextUtils.isEmpty(bean.getType_name())) {
                            type.setText(bean.getType_name() + "");
                            type.setVisibility(View.VISIBLE);
                        } else {
                            type.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(bean.getAdd_time())) {
                            // `add_time` is in seconds; appending "000" turns it into
                            // milliseconds, e.g. "123" becomes 123000, which Date expects.
                            Date date = new Date(Long.valueOf(bean.getAdd_time() + "000"));

                            time.setText(TimeFormat.getTimeFormatText(date)+"");
                        }
                        // Each header field is set only when present, so missing fields keep
                        // whatever the layout or an earlier load put there.
                        if (!TextUtils.isEmpty(bean.getUser_pic())) {
                            ImageLoader.getInstance().displayImage(bean.getUser_pic(), image);
                        }
                        if (!TextUtils.isEmpty(bean.getUser_name())) {
                            name.setText(bean.getUser_name() + "");
                        }
                        if (!TextUtils.isEmpty(bean.getBk_school())) {
                            school.setText(bean.getBk_school() + "");
                        }
                        if (!TextUtils.isEmpty(bean.getTitle())) {
                            content.setText(bean.getTitle() + "");
                        }
                        // A null or empty reply list hides the list. Otherwise a new adapter is
                        // built on each load, so the list fully updates after a reply triggers
                        // getData again.
                        if (wdContentBean.getRes().getAnswer() == null || wdContentBean.getRes().getAnswer().size() < 1) {
                            hf_ll.setVisibility(View.GONE);
                        } else {
                            hf_ll.setVisibility(View.VISIBLE);
                            ListAdapter adapter=new ListAdapter(context,wdContentBean.getRes().getAnswer());
                            hf_ll.setAdapter(adapter);


                        }

                    } else {
                        ToastUtil.showLongToast(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(view -> {
            finish();
        });
        ll = findViewById(R.id.ll);
        image = findViewById(R.id.image);
        name = findViewById(R.id.name);
        type = findViewById(R.id.type);
        school = findViewById(R.id.school);
        content = findViewById(R.id.content);
        wenti = findViewById(R.id.wenti);
        wenti_number = findViewById(R.id.wenti_number);
        wenti_ml = findViewById(R.id.wenti_ml);
        wenti_rl = findViewById(R.id.wenti_rl);
        hf_img = findViewById(R.id.hf_img);
        // Replies always target this screen's `answer_id`, not a single reply row.
        hf_img.setOnClickListener(view -> showCommentDialog(answer_id));
        time=findViewById(R.id.time);
        // Posts the delete request directly on click.
        findViewById(R.id.delete).setOnClickListener(view -> {
            deleteArticle(answer_id);
        });
        hf_ll =findViewById(R.id.hf_ll);


    }



    /**
     * Wraps the reply list by reference. getView inflates each row layout once and reuses it
     * through the ViewHolder stored in the view's tag.
     */
    class ListAdapter extends BaseAdapter {

        private Context context;
        private List<WDContentBean.ResBean.AnswerBean> list;

        public ListAdapter(WDContentActivity context, List<WDContentBean.ResBean.AnswerBean> answer) {
            this.context = context;
            this.list=answer;
        }

        @Override
        public int getCount() {
            // The list is non-null here because the adapter is built only after the null-or-empty
            // check in getData.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id; rows have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            if (view == null) {
                vh = new ViewHolder();
                // Inflated with a null parent, so the row's root layout params from XML are not
                // applied.
                view = LayoutInflater.from(context).inflate(R.layout.item_kwkd_content_huifu, null);

                vh.name = view.findViewById(R.id.hf1_name);
                vh.type = view.findViewById(R.id.hf1_type);
                vh.content = view.findViewById(R.id.hf1_content);


                view.setTag(vh);
            } else {
                // A recycled row reuses its holder, so every field must be rewritten below.
                vh = (ViewHolder) view.getTag();
            }
            // Name and content are cleared when empty, so a recycled row does not show the
            // previous row's text. The type label is hidden explicitly when empty, so it never
            // carries over.
            if (!TextUtils.isEmpty(list.get(position).getUser_name())) {
                vh.name.setText(list.get(position).getUser_name());
            } else {
                vh.name.setText("");
            }
            if (!TextUtils.isEmpty(list.get(position).getTitle())) {
                vh.content.setText(list.get(position).getTitle());
            } else {
                vh.content.setText("");
            }
            if (!TextUtils.isEmpty(list.get(position).getType_name())) {
                vh.type.setText(list.get(position).getType_name());
                vh.type.setVisibility(View.VISIBLE);
            } else {
                vh.type.setVisibility(View.GONE);
            }




            return view;
        }

    }
    /**
     * Caches the three TextViews of one reply row so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        TextView name, type, content;
    }

    /**
     * 回复评论
     *
     * @param id
     */
    private void showCommentDialog(String id) {
        // A new view and popup are built on every tap; nothing keeps a reference to earlier
        // popups.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        final PopupWindow dialotPopwindow2 = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // 设置可以获得焦点
        dialotPopwindow2.setFocusable(true);
        // 设置弹窗外可点击
        dialotPopwindow2.setOutsideTouchable(true);
        // 软键盘状态保持不变
        dialotPopwindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // 软键盘弹出时调整窗口大小
        dialotPopwindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final EditText commentText = view.findViewById(R.id.edit_content);
        final TextView bt_comment = view.findViewById(R.id.tv_finish);
        // Anchored to `ll`, full width at the bottom and offset 20 px upward.
        dialotPopwindow2.showAtLocation(ll, Gravity.BOTTOM, 0, 20);
        bt_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String commentContent = commentText.getText().toString().trim();
                // Content is trimmed, so a reply made only of spaces is rejected with a toast and
                // the popup stays open.
                if (!TextUtils.isEmpty(commentContent)) {
                    // 通知activity更新数据
                    submit(commentContent, id);

                    // Dismissed right after the request starts; the result arrives later as a
                    // toast.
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
                // Uses the raw length, spaces included, so a spaces-only entry shows the active
                // style even though send will reject it.
                if (s.length() >= 1) {
                    bt_comment.setBackgroundResource(R.mipmap.ic_luntan_pinglun_yes);
                } else {
                    bt_comment.setBackgroundResource(R.mipmap.ic_luntan_pinglun_no);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The 200 ms delay lets the popup attach before focus is requested and the keyboard shown.
        commentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    /**
     * `user_id` comes from the shared-preferences key "userId" and the answer id from the caller;
     * a status of "1" shows success and reloads the post.
     */
    private void submit(String info, String id) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://api.example/index.php/answer/reply_user_answer")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("user_id", SharedPreferencesUtil.getSharePreStr(context, "userId"))
                .addParams("title", info)
                .addParams("answer_id", id)
                .build().execute(new StrCallback() {
            // The callback's `id` parameter shadows the answer id, but the request already took
            // that value when it was built.
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("1")) {
                        ToastUtil.showToast("评论成功");
                        getData();
                    } else {
                        ToastUtil.showToast(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }


}
