/*
 * Shows one forum comment as a header above the full list of replies to it, and lets the user
 * reply, vote on that comment, and copy or delete their own replies. onCreate reads the comment
 * bean, a board type and a post id from the intent, and the type picks which server prefix the
 * list and reply requests use. initView then builds the list with its header, and getData fills
 * it. The reply list is shared state: getData clears and refills it, and runs again after a
 * delete, after a reply is posted and whenever a String event arrives on the default EventBus.
 * Vote state lives in is_zan and zannum, set from the bean when the header is built and changed
 * locally only after the server answers with ret 200.
 */
package com.calvevia.app.ui.luntan;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.CommentDetailAdapter;
import com.calvevia.app.adapter.SchoolAllReplyAdapter;
import com.calvevia.app.bean.SchoolAllReplyResultBean;
import com.calvevia.app.bean.SchoolPostCommentListResultBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.mine.PersonalLetterActivity;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CircleImageView;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SchoolAllReplyActivity extends BaseActivity {

    /**
     * Self-reference, set in onCreate, used as the Context inside anonymous listeners and
     * callbacks.
     */
    private SchoolAllReplyActivity context;
    private XRecyclerView recyclerView;
    private TextView tv_comment;
    private SchoolAllReplyAdapter adapter;
    /**
     * Backing list handed to the adapter; it is changed in place (clear then addAll), so the
     * adapter keeps seeing the same instance.
     */
    private List<SchoolPostCommentListResultBean.SchoolPostReplyBean> list = new ArrayList<>();

    private CircleImageView image;
    private TextView tv_userName, tv_createTime, txt_text, tv_total;
    /**
     * The comment shown in the header; its commenId is the id sent when loading replies, voting
     * and posting a reply.
     */
    private SchoolPostCommentListResultBean.SchoolPostCommentBean bean;
    private PopWindowManager manager;
    /**
     * Board selector from the intent extra, -1 when absent; 1, 2 and 3 pick the forum, forumjy and
     * forumsc endpoints.
     */
    private int type;
    /**
     * Relative paths appended to the API base for loading all replies and for posting one, fixed
     * once in onCreate.
     */
    private String path, replyPath;
    private TextView xux, xuexiao;
    private LinearLayout ll, zcll;
    private ImageView iv_zan, iv_cai;
    private TextView tv_zan_num;
    /**
     * Copy/delete popup, rebuilt on each long press because its dismiss listener sets it back to
     * null.
     */
    private PopupWindow jubaoWindow;
    private String tieziid;
    /**
     * Current user's vote on the header comment as a string: "0" none, "1" liked, "2" disliked,
     * matching the icons set in setHeaderView.
     */
    private String is_zan = "0";
    /**
     * Net score of the header comment as a decimal string; each vote response parses it, adjusts
     * it and writes it back.
     */
    private String zannum = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luntan_all_reply);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        manager = new PopWindowManager();
        // The header comment must be present, since setHeaderView and every request read its
        // fields.
        bean = (SchoolPostCommentListResultBean.SchoolPostCommentBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getIntExtra("type", -1);
        tieziid = getIntent().getStringExtra("tieziid");
        // Types 3 and 1 have their own prefixes; every other value, including 2 and the -1
        // default, uses forumjy.
        if (type == 3) {
            path = "forumsc/get_all_reply";
            replyPath = "forumsc/add_ping";
        } else if (type == 1) {
            path = "forum/get_all_reply";
            replyPath = "forum/add_ping";
        } else {
            path = "forumjy/get_all_reply";
            replyPath = "forumjy/add_ping";
        }
        // initView must run before getData so that the adapter and tv_total in the header exist
        // when the response arrives.
        initView();
        getData();
    }

    private void initView() {
        initTitle("评论详情");
        ll = findViewById(R.id.ll);
        recyclerView = findViewById(R.id.recyclerView);
        tv_comment = findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replies typed here go to the header comment, not to any single reply in the
                // list.
                showCommentDialog(bean.commenId);
            }
        });
        adapter = new SchoolAllReplyAdapter(this, list, recyclerView);
        adapter.setType(type);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The header is added before setAdapter; refresh and load-more are off because getData
        // always loads the whole reply list in one request.
        recyclerView.addHeaderView(setHeaderView());
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setAdapter(adapter);

        // Registered here and unregistered in onDestroy; while registered, messageEventBus reloads
        // the list.
        EventBus.getDefault().register(this);

        adapter.setOnItemLongClickLisetener(new CommentDetailAdapter.OnItemLongClickLisetener() {
            @Override
            public void onLongClicks(int pos) {
                // Only the author of a reply gets the copy/delete menu; long presses on other
                // users' replies do nothing. pos indexes list directly.
                if (list.get(pos).mUser.userId.equals(MyApplication.id)) {
                    setLongClicks(pos);
                }
            }
        });
    }

    private void setLongClicks(int position) {
        // The click listeners capture position when the window is built. Clearing jubaoWindow on
        // dismiss forces a rebuild, so the next long press acts on its own reply rather than the
        // first one pressed.
        if (jubaoWindow == null) {

            // The first listener copies the reply's text to the clipboard under the label
            // "comment", the second deletes the reply; both close the window afterwards, which
            // runs the dismiss listener below.
            jubaoWindow = manager.creatJuBaoWindow2(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("comment", list.get(position).text);
// 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                    jubaoWindow.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(position);
                    jubaoWindow.dismiss();
                }
            });
        }
        jubaoWindow.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
        // Dims the activity while the popup is shown; the dismiss listener sets the alpha back to
        // 1.
        manager.backgroundAlpha(context, 0.4f);
        // The listener is set again on each show; on dismiss it clears jubaoWindow and undoes the
        // dimming.
        jubaoWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                jubaoWindow = null;
                manager.backgroundAlpha(context, 1f);
            }
        });
    }

    //删除评论
    private void delete(int position) {
        // Maps the board type to the del_type code sent to the delete endpoint: type 1 gives "2",
        // type 2 gives "1", type 3 gives "3", and any other type keeps the "2" default.
        String delType = "2";
        if (type == 1) {
            delType = "2";
        } else if (type == 2) {
            delType = "1";
        } else if (type == 3) {
            delType = "3";
        }
        // Deletes by the commenId read from list when the button is pressed, so the position must
        // still point at the reply that was long-pressed.
        OkHttpUtils
                .post()
                .url("https://api.forum.example/index.php/comment/del_article_comment")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("del_type", delType)
                .addParams("id", list.get(position).commenId)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {

                            JSONObject obj = new JSONObject(response);
                            // This endpoint reports success with status "1" rather than ret "200".
                            // On success the whole list is reloaded from the server instead of
                            // removing the row locally, which also refreshes the total count.
                            if (obj.getString("status").equals("1")) {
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

    private View setHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.header_school_all_reply, null, false);
        // Inflating with a null root drops the XML layout params, so the header is given full
        // width here.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        image = view.findViewById(R.id.image);
        tv_userName = view.findViewById(R.id.tv_userName);
        // The header uses a comment layout but hides its reply control, because replying is done
        // through tv_comment.
        view.findViewById(R.id.tv_reply).setVisibility(View.GONE);
        tv_createTime = view.findViewById(R.id.tv_createTime);
        txt_text = view.findViewById(R.id.txt_text);
        tv_total = view.findViewById(R.id.tv_total);
        xux = view.findViewById(R.id.xux);
        xuexiao = view.findViewById(R.id.xuexiao);

        zcll = view.findViewById(R.id.zcll);
        iv_zan = view.findViewById(R.id.iv_zan);
        tv_zan_num = view.findViewById(R.id.tv_zan_num);
        iv_cai = view.findViewById(R.id.iv_cai);

        // The role label is shown only when present; an empty or null type_name hides it.
        if (!TextUtils.isEmpty(bean.mUser.type_name)) {
            xux.setText(bean.mUser.type_name);
            xux.setVisibility(View.VISIBLE);
        } else {
            xux.setVisibility(View.GONE);
        }
        // For the remaining text and image fields, an empty bean value leaves whatever the layout
        // shows.
        if (!TextUtils.isEmpty(bean.mUser.sc_name)) {
            xuexiao.setText(bean.mUser.sc_name);
        }
        if (!TextUtils.isEmpty(bean.mUser.userName)) {
            tv_userName.setText(bean.mUser.userName);
        }
        if (!TextUtils.isEmpty(bean.createTime)) {
            tv_createTime.setText(bean.createTime);
        }
        if (!TextUtils.isEmpty(bean.text)) {
            txt_text.setText(bean.text);
        }
        if (!TextUtils.isEmpty(bean.mUser.img)) {
            ImageLoader.getInstance().displayImage(bean.mUser.img, image);
        }

        //设置赞和踩的数量
        if (!TextUtils.isEmpty(bean.is_zan)) {
            // An empty vote state or count falls back to "0", so the header starts as not voted
            // with a zero score.
            is_zan = bean.is_zan;
        } else {
            is_zan = "0";
        }
        if (!TextUtils.isEmpty(bean.zanNum)) {
            zannum = bean.zanNum;
            tv_zan_num.setText(zannum + "");
        } else {
            zannum = "0";
            tv_zan_num.setText("0");
        }
//设置赞和踩的按钮状态

        if (is_zan != null) {
            // Values other than 0, 1 and 2 leave both icons as the layout sets them.
            if (Integer.valueOf(is_zan) == 0) {
                iv_zan.setImageResource(R.mipmap.ic_zan_no);
                iv_cai.setImageResource(R.mipmap.ic_cai_no);
            } else if (Integer.valueOf(is_zan) == 1) {
                iv_zan.setImageResource(R.mipmap.ic_zan_yes);
                iv_cai.setImageResource(R.mipmap.ic_cai_no);
            } else if (Integer.valueOf(is_zan) == 2) {
                iv_zan.setImageResource(R.mipmap.ic_zan_no);
                iv_cai.setImageResource(R.mipmap.ic_cai_yes);
            }
        }
        //赞
        iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like button picks the vote type from the current state: 1 from none, 2 to
                // cancel a like, 3 to switch from dislike to like. Example: with is_zan "2" and
                // zannum "5", a tap sends type 3, and on ret 200 onZan sets is_zan to "1" and
                // zannum to "7". Types other than 1, 2 and 3 send nothing.
                if (type == 1) {
                    if (is_zan.equals("0")) {
                        //赞
                        onZan("forum/add_zan", bean.commenId, 1);
                    } else if (is_zan.equals("1")) {
                        //取消赞
                        onZan("forum/add_zan", bean.commenId, 2);
                    } else if (is_zan.equals("2")) {
                        //踩->赞、+2
                        onZan("forum/add_zan", bean.commenId, 3);
                    }
                } else if (type == 2) {
                    if (is_zan.equals("0")) {
                        //赞
                        onZan("forumjy/add_zan", bean.commenId, 1);
                    } else if (is_zan.equals("1")) {
                        //取消赞
                        onZan("forumjy/add_zan", bean.commenId, 2);
                    } else if (is_zan.equals("2")) {
                        //踩->赞、+2
                        onZan("forumjy/add_zan", bean.commenId, 3);
                    }
                } else if (type == 3) {
                    if (is_zan.equals("0")) {
                        //赞
                        onZan("forumsc/add_zan", bean.commenId, 1);
                    } else if (is_zan.equals("1")) {
                        //取消赞
                        onZan("forumsc/add_zan", bean.commenId, 2);
                    } else if (is_zan.equals("2")) {
                        //踩->赞、+2
                        onZan("forumsc/add_zan", bean.commenId, 3);
                    }
                }
            }
        });
        //踩
        iv_cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dislike button uses the same codes from its side: 1 dislikes from none, 2
                // cancels a dislike, 3 switches a like to a dislike. Example: with is_zan "1" and
                // zannum "5", a tap sends type 3 and onCai turns zannum into "3".
                if (type == 1) {
                    if (is_zan.equals("0")) {
                        //踩
                        onCai("forum/add_cai", bean.commenId, 1);
                    } else if (is_zan.equals("1")) {
                        //赞->踩、-2
                        onCai("forum/add_cai", bean.commenId, 3);
                    } else if (is_zan.equals("2")) {
                        //取消踩=2
                        onCai("forum/add_cai", bean.commenId, 2);
                    }
                } else if (type == 2) {
                    if (is_zan.equals("0")) {
                        //踩
                        onCai("forumjy/add_cai", bean.commenId, 1);
                    } else if (is_zan.equals("1")) {
                        //赞->踩、-2
                        onCai("forumjy/add_cai", bean.commenId, 3);
                    } else if (is_zan.equals("2")) {
                        //取消踩=2
                        onCai("forumjy/add_cai", bean.commenId, 2);
                    }
                } else if (type == 3) {
                    if (is_zan.equals("0")) {
                        //踩
                        onCai("forumsc/add_cai", bean.commenId, 1);
                    } else if (is_zan.equals("1")) {
                        //赞->踩、-2
                        onCai("forumsc/add_cai", bean.commenId, 3);
                    } else if (is_zan.equals("2")) {
                        //取消踩=2
                        onCai("forumsc/add_cai", bean.commenId, 2);
                    }
                }
            }
        });

        // Tapping the avatar opens PersonalLetterActivity with the comment author's userId.
        image.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("userId", bean.mUser.userId);
            MyApplication.openActivity(context, PersonalLetterActivity.class, bundle);
        });

        return view;
    }

    /**
     * Posts a dislike vote for the comment id with voteType, then copies the accepted change into
     * is_zan, zannum and the icons. The score is worked out from the previous zannum, not read
     * from the response.
     */
    private void onCai(String url, String commenId, int voteType) {
        ProgressDialogs.showProgressDialog(context);
        //踩的接口
        OkHttpUtils
                .post()
                .url("https://api.forum.example/index.php/" + url)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", commenId)
                .addParams("type", voteType + "")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            // A body that is not JSON or has no ret is caught and leaves all vote
                            // state as it was.
                            if (!new JSONObject(response).getString("ret").equals("200")) return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // Vote state and count change only when "ret" is "200"; the rest of the
                        // body is not read.
                        if (voteType == 1) {
                            //未踩未赞->踩
                            is_zan = "2";
                            // A dislike from neutral lowers the score by one, e.g. "4" becomes
                            // "3".
                            zannum = (Integer.valueOf(zannum) - 1) + "";
                            tv_zan_num.setText(zannum);
                            iv_zan.setImageResource(R.mipmap.ic_zan_no);
                            iv_cai.setImageResource(R.mipmap.ic_cai_yes);
                        } else if (voteType == 2) {
                            //踩->取消踩
                            is_zan = "0";
                            // Cancelling a dislike gives back the point it took, e.g. "3" becomes
                            // "4".
                            zannum = (Integer.valueOf(zannum) + 1) + "";
                            tv_zan_num.setText(zannum);
                            iv_zan.setImageResource(R.mipmap.ic_zan_no);
                            iv_cai.setImageResource(R.mipmap.ic_cai_no);
                        } else if (voteType == 3) {
                            //赞->踩
                            is_zan = "2";
                            // Switching from like to dislike removes both the like's point and the
                            // dislike's point, so "5" becomes "3".
                            zannum = (Integer.valueOf(zannum) - 2) + "";
                            tv_zan_num.setText(zannum);
                            iv_zan.setImageResource(R.mipmap.ic_zan_no);
                            iv_cai.setImageResource(R.mipmap.ic_cai_yes);
                        }
                    }
                });
    }

    /**
     * Counterpart of onCai for the like button: same request shape and ret check, with the score
     * moving up by 1, down by 1 or up by 2 for vote types 1, 2 and 3.
     */
    private void onZan(String url, String id, int voteType) {
        ProgressDialogs.showProgressDialog(context);
        //赞的接口
        OkHttpUtils
                .post()
                .url("https://api.forum.example/index.php/" + url)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .addParams("type", voteType + "")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            // Only ret "200" applies the change; a body that is not JSON is caught
                            // and treated like a refusal.
                            if (!new JSONObject(response).getString("ret").equals("200")) return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        if (voteType == 1) {
                            //未踩未赞-》赞
                            is_zan = "1";
                            // A like from neutral raises the score by one, e.g. "4" becomes "5".
                            zannum = (Integer.valueOf(zannum) + 1) + "";
                            tv_zan_num.setText(zannum);
                            iv_cai.setImageResource(R.mipmap.ic_cai_no);
                            iv_zan.setImageResource(R.mipmap.ic_zan_yes);
                        } else if (voteType == 2) {
                            //赞->未踩未赞
                            is_zan = "0";
                            zannum = (Integer.valueOf(zannum) - 1) + "";
                            tv_zan_num.setText(zannum);
                            iv_cai.setImageResource(R.mipmap.ic_cai_no);
                            iv_zan.setImageResource(R.mipmap.ic_zan_no);
                        } else if (voteType == 3) {
                            //踩->赞
                            is_zan = "1";
                            // Switching from dislike to like adds back the dislike's point and
                            // adds the like's, e.g. "3" becomes "5".
                            zannum = (Integer.valueOf(zannum) + 2) + "";
                            tv_zan_num.setText(zannum);
                            iv_zan.setImageResource(R.mipmap.ic_zan_yes);
                            iv_cai.setImageResource(R.mipmap.ic_cai_no);
                        }
                    }
                });
    }

    /**
     * Loads every reply to the header comment from the board's get_all_reply path in one request
     * and replaces the list contents.
     */
    private void getData() {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils
                .post()
                .url("https://api.forum.example/index.php/" + path)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("id", bean.commenId)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("ret").equals("200")) {
                                // Gson parses the same body again into the typed result; this
                                // local bean hides the header comment field only inside this
                                // block.
                                SchoolAllReplyResultBean bean = new Gson().fromJson(response, SchoolAllReplyResultBean.class);
                                // Clearing before addAll makes each call a full replacement, so
                                // repeated reloads never duplicate rows; the total shown is the
                                // size of this batch.
                                list.clear();
                                list.addAll(bean.info);
                                adapter.notifyDataSetChanged();
                                tv_total.setText("全部回复（" + bean.info.size() + "）");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Opens a bottom popup with a text box for replying to the given comment id; a new popup is
     * built on each call and is not kept in a field.
     */
    private void showCommentDialog(String id) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        PopupWindow dialotPopwindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Focusable so the EditText can take keyboard input; touches outside the popup close it.
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true);
        EditText commentText = view.findViewById(R.id.edit_content);
        TextView bt_comment = view.findViewById(R.id.tv_finish);
        dialotPopwindow2.showAtLocation(ll, Gravity.BOTTOM, 0, 20);
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before the text is checked, so an empty reply shows the toast
                // after the popup is already gone.
                dialotPopwindow2.dismiss();
                // Whitespace is trimmed before the empty check, so a reply made only of spaces is
                // rejected.
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    submit(id, commentContent);
                } else {
                    Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button background follows the raw length, so spaces alone still show it as
                // active even though the click handler rejects them.
                if (charSequence.length() >= 1) {
                    bt_comment.setBackgroundResource(R.mipmap.ic_luntan_pinglun_yes);
                } else {
                    bt_comment.setBackgroundResource(R.mipmap.ic_luntan_pinglun_no);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Focus and the soft keyboard are requested 500 ms later rather than right after
        // showAtLocation.
        commentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentText.requestFocus();
                InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 500);
    }

    /**
     * Posts the reply text as info under p_id, the comment being replied to, on the board's
     * add_ping path.
     */
    private void submit(String id, String commentContent) {
        //提交评论
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils
                .post()
                .url("https://api.forum.example/index.php/" + replyPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .addParams("info", commentContent)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int i) {
                        super.onResponse(response, i);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // On success the list is reloaded so the new reply appears and the
                            // total updates; otherwise the message from the response is shown.
                            if (obj.getString("ret").equals("200")) {
                                ToastUtil.showToast("评论成功");
                                adapter.notifyDataSetChanged();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so this activity stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any String posted on the default bus, whatever its content, reloads the replies on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(String str) {
        getData();
    }
}
