/*
 * Shows one top-level comment with its replies for one of four sections, selected by the integer
 * "type" extra. onCreate maps type to a load endpoint and a reply endpoint, then builds the header
 * view and reply list before getDaTiData fills both from the server. Like and dislike state is
 * held in iszan and zannum: it is seeded from the intent, changed locally by onZan and onCai after
 * each response, and only the count is reset on reload. Long-pressing your own reply or header
 * text opens a copy/delete popup. Posting a reply, deleting a reply and EventBus string events all
 * end in another getDaTiData call.
 */
package com.calvevia.app.ui.pinglunhuifu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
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
import com.calvevia.app.bean.SchoolPostCommentListResultBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.mine.PersonalLetterActivity;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.SharedPreferencesUtil;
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

public class QuanBuPingLunActivity extends BaseActivity {

    private XRecyclerView recyclerView;
    private QuanBuPingLunAdapter adapter;
    /**
     * getDaTiData clears and refills this same instance rather than replacing it. It then notifies
     * the adapter that was constructed with it, so the field must never be reassigned.
     */
    private List<SchoolPostCommentListResultBean.SchoolPostReplyBean> list = new ArrayList<>();
    /**
     * Relative endpoint for loading the thread, chosen from type in onCreate. Values of type
     * outside 1..4 leave it null.
     */
    private String path;
    private TextView tv_comment, tv_reply;
    private LinearLayout ll, zcll;
    private PopupWindow jubaoWindow;
    private CircleImageView image;
    private TextView tv_userName, tv_zan_num;
    private TextView tv_createTime, txt_text, tv_total, xux, xuexiao;
    /**
     * Last parsed thread response. It stays null until the first successful load, which the avatar
     * click and header long-press handlers check before reading it.
     */
    private SchoolPostCommentListResultBean bean;
    /**
     * Vote state as a numeric string: "0" none, "1" liked, "2" disliked, matching the icons set in
     * setHeaderView. The click handlers parse it with Integer.valueOf, so it must hold an integer
     * string.
     */
    private String iszan = "0";
    private ImageView iv_zan, iv_cai;
    /**
     * Displayed like count. Each load resets it from the server, and onZan and onCai adjust it
     * locally in between.
     */
    private int zannum = 0;
    private int type;
    private PopWindowManager manager;
    private QuanBuPingLunActivity context;
    /**
     * Reply total from the last load, shown in tv_total only when at least one reply came back.
     */
    private String pingNum = "0";
    /**
     * id is the top comment's id, sent as "phd" when loading, "p_id" when voting or replying, and
     * "id" when deleting the header. ti_id is passed only to the load request.
     */
    private String id, ti_id;
    /**
     * Relative endpoint used by DaTiSubmit and submit to post a reply, chosen alongside path.
     */
    private String replyPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luntan_all_reply);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        EventBus.getDefault().register(this);
        context = this;
        manager = new PopWindowManager();
        // Defaults to section 1 when the caller passes no type.
        type = getIntent().getIntExtra("type", 1);
        id = getIntent().getStringExtra("id");
        ti_id = getIntent().getStringExtra("ti_id");
        // May be null if the caller sends no "iszan". setHeaderView runs before the default below
        // and skips icon setup in that case.
        iszan = getIntent().getStringExtra("iszan");
        // Each section has its own pair of endpoints. Any other type leaves both path and
        // replyPath unset.
        if (type == 1) {
            replyPath = "lnzt/add_lnzt_ping";
            path = "lnzt/lnzt_all_reply";
        } else if (type == 2) {
            replyPath = "mnks/add_mnks_ping";
            path = "mnks/mnks_all_reply";
        } else if (type == 3) {
            replyPath = "document/add_document_ping";
            path = "document/document_all_reply";
        } else if (type == 4) {
            replyPath = "nonu/add_nonu_ping";
            path = "nonu/nonu_all_reply";
        }

        initTitle("评论详情");
        initView();
        // The default is applied only after initView, so the header icons keep their layout
        // defaults while the click handlers treat null as "0" (neutral).
        if (iszan == null) {
            iszan = "0";
        }
        // Runs after initView because its callback writes into the header views and the adapter.
        getDaTiData();
    }


    private void initView() {
        ll = findViewById(R.id.ll);
        recyclerView = findViewById(R.id.recyclerView);
        tv_comment = findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog(id);
            }
        });
        // The adapter holds list, so later refills in getDaTiData show up after
        // notifyDataSetChanged.
        adapter = new QuanBuPingLunAdapter(this, list, recyclerView);
        adapter.setType(type);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The header holds the top comment and its vote controls, and it is added before
        // setAdapter.
        recyclerView.addHeaderView(setHeaderView());
        // Paging and pull-to-refresh are off; one getDaTiData response carries the whole thread.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickLisetener(new DTPingLunDetailAdapter.OnItemLongClickLisetener() {
            @Override
            public void onLongClicks(int pos) {
                // pos is used directly as an index into list. Only replies written by the
                // signed-in user open the copy/delete popup; long-pressing anyone else's reply
                // does nothing.
                if (list.get(pos).mUser.userId.equals(MyApplication.id)) {
                    setLongClicks(pos);
                }
            }
        });
    }

    /**
     * position is a reply index into list, or -1 for the header comment. A negative position
     * routes delete to deleteHeaderComment, which removes the whole thread.
     */
    private void setLongClicks(int position) {
        // The listeners capture position when the window is built. The dismiss listener below clears
        // jubaoWindow so the next long press builds a new window bound to the new index.
        if (jubaoWindow == null) {
            // The first listener copies and the second deletes. Both close the window themselves,
            // which fires the dismiss listener set below.
            jubaoWindow = manager.creatJuBaoWindow2(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // A negative position copies the header comment's text from bean instead of a
                    // reply.
                    ClipData mClipData = ClipData.newPlainText("copy", position >= 0 ? list.get(position).text : bean.info.get(0).text);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                    jubaoWindow.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position >= 0) {
                        delete(position);
                    } else {
                        deleteHeaderComment();
                    }
                    jubaoWindow.dismiss();
                }
            });
        }
        jubaoWindow.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
        // Dims the activity to 0.4 alpha while the popup is up; the dismiss listener restores it
        // to 1.
        manager.backgroundAlpha(context, 0.4f);
        // Re-set on every show, so even a reused window clears the field and restores the
        // background when it closes.
        jubaoWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                jubaoWindow = null;
                manager.backgroundAlpha(context, 1f);
            }
        });
    }

    private void delete(int position) {
        // Maps section to the server's delete category: type 1→"2", 2→"1", 3→"7", 4→"8". Any other
        // type keeps "2".
        String delType = "2";
        if (type == 1) {
            delType = "2";
        } else if (type == 2) {
            delType = "1";
        } else if (type == 3) {
            delType = "7";
        } else if (type == 4) {
            delType = "8";
        }
        // Deletes one reply, identified by its commenId from list.
        OkHttpUtils.post().url("https://comments.example/index.php/comment/del_title_comment")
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
                            // This endpoint signals success with status "1", unlike the
                            // "ret"=="200" check used when loading and posting.
                            if (obj.getString("status").equals("1")) {
                                // Reloads instead of removing the row locally, so the reply list
                                // and counts come from the server.
                                getDaTiData();
                            } else {
                                ToastUtil.showToast(obj.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void deleteHeaderComment() {
        // Same section-to-category mapping as delete, but the request sends the top comment's id.
        String delType = "2";
        if (type == 1) {
            delType = "2";
        } else if (type == 2) {
            delType = "1";
        } else if (type == 3) {
            delType = "7";
        } else if (type == 4) {
            delType = "8";
        }
        OkHttpUtils.post().url("https://comments.example/index.php/comment/del_title_comment")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("del_type", delType)
                .addParams("id", id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("status").equals("1")) {
                                // The top comment is gone, so the screen closes rather than
                                // reloading a thread that no longer exists.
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
     * actionType comes from the dislike icon's listener: 1 from neutral, 3 from liked (switch), 2
     * from disliked (undo). All three go to the section's "add_cai" endpoint with the top comment
     * as p_id.
     */
    private void onCai(final int actionType) {
        String url = "lnzt/add_cai";
        if (type == 1) {
            url = "lnzt/add_cai";
        } else if (type == 2) {
            url = "mnks/add_cai";
        } else if (type == 3) {
            url = "document/add_cai";
        } else if (type == 4) {
            url = "nonu/add_cai";
        }

        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://comments.example/index.php/" + url)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("uid", MyApplication.id)
                .addParams("p_id", id)
                .addParams("type", actionType + "")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // Local state changes as soon as any response arrives; the body is not
                        // read. Example: count 5 and liked, tap dislike → onCai(3) → count 3 and
                        // iszan "2". Undoing a dislike adds 1 back.
                        if (actionType == 1) {
                            iszan = "2";
                            zannum = zannum - 1;
                            tv_zan_num.setText(zannum + "");
                            iv_zan.setImageResource(R.mipmap.ic_zan_no);
                            iv_cai.setImageResource(R.mipmap.ic_cai_yes);
                        } else if (actionType == 2) {
                            iszan = "0";
                            zannum = zannum + 1;
                            tv_zan_num.setText(zannum + "");
                            iv_zan.setImageResource(R.mipmap.ic_zan_no);
                            iv_cai.setImageResource(R.mipmap.ic_cai_no);
                        } else if (actionType == 3) {
                            iszan = "2";
                            zannum = zannum - 2;
                            tv_zan_num.setText(zannum + "");
                            iv_zan.setImageResource(R.mipmap.ic_zan_no);
                            iv_cai.setImageResource(R.mipmap.ic_cai_yes);
                        }
                    }
                });
    }

    /**
     * actionType comes from the like icon's listener: 1 from neutral, 2 from liked (undo), 3 from
     * disliked (switch).
     */
    private void onZan(final int actionType) {
        String url = "lnzt/add_zan";
        if (type == 1) {
            url = "lnzt/add_zan";
        } else if (type == 2) {
            url = "mnks/add_zan";
        } else if (type == 3) {
            url = "document/add_zan";
        } else if (type == 4) {
            url = "nonu/add_zan";
        }
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://comments.example/index.php/" + url)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("uid", MyApplication.id)
                .addParams("p_id", id)
                .addParams("type", actionType + "")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // As in onCai, the response body is not checked. Example: count 4 and
                        // disliked, tap like → onZan(3) → count 6, since the dislike's -1 is
                        // removed and a like's +1 added. From neutral, onZan(1) takes 4 to 5.
                        if (actionType == 1) {
                            iszan = "1";
                            zannum = zannum + 1;
                            tv_zan_num.setText(zannum + "");
                            iv_cai.setImageResource(R.mipmap.ic_cai_no);
                            iv_zan.setImageResource(R.mipmap.ic_zan_yes);
                        } else if (actionType == 2) {
                            iszan = "0";
                            zannum = zannum - 1;
                            tv_zan_num.setText(zannum + "");
                            iv_cai.setImageResource(R.mipmap.ic_cai_no);
                            iv_zan.setImageResource(R.mipmap.ic_zan_no);
                        } else if (actionType == 3) {
                            iszan = "1";
                            zannum = zannum + 2;
                            tv_zan_num.setText(zannum + "");
                            iv_zan.setImageResource(R.mipmap.ic_zan_yes);
                            iv_cai.setImageResource(R.mipmap.ic_cai_no);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** QuanBuPingLunAdapter posts "" after a reply to a reply succeeds: reload so it shows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(String cmd) {
        getDaTiData();
    }

    private void getDaTiData() {
        // Loads the thread by sending ti_id and phd. The callback rebuilds the header and reply
        // list from info[0] only.
        OkHttpUtils.post().url("https://comments.example/index.php/" + path)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", ti_id)
                .addParams("phd", id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("ret").equals("200")) {
                                // Reads from info.get(0) throughout. An empty info list throws,
                                // and the catch below leaves the screen as it was.
                                bean = new Gson().fromJson(response, SchoolPostCommentListResultBean.class);
                                // An empty zanNum shows 0. A non-numeric one makes Integer.valueOf
                                // throw, and the rest of the header is then not updated.
                                if (!TextUtils.isEmpty(bean.info.get(0).zanNum)) {
                                    tv_zan_num.setText("" + bean.info.get(0).zanNum);
                                    zannum = Integer.valueOf(bean.info.get(0).zanNum);
                                } else {
                                    zannum = 0;
                                    tv_zan_num.setText("0");
                                }
                                // Cleared before refill so deleted replies disappear. A null reply
                                // array leaves the list empty.
                                list.clear();
                                if (bean.info.get(0).reply != null) {
                                    list.addAll(bean.info.get(0).reply);
                                }
                                pingNum = bean.info.get(0).pingNum;
                                adapter.notifyDataSetChanged();
                                // Hides the total row when there are no replies, even if pingNum
                                // is non-zero.
                                if (bean.info.get(0).reply != null && bean.info.get(0).reply.size() >= 1) {
                                    tv_total.setText("全部回复（" + pingNum + "）");

                                    tv_total.setVisibility(View.VISIBLE);
                                } else {
                                    tv_total.setText("全部回复（0）");
                                    tv_total.setVisibility(View.GONE);
                                }
                                // type_name is hidden when empty. The fields below keep their
                                // previous text when the server sends an empty value.
                                if (!TextUtils.isEmpty(bean.info.get(0).mUser.type_name)) {
                                    xux.setText(bean.info.get(0).mUser.type_name);
                                    xux.setVisibility(View.VISIBLE);
                                } else {
                                    xux.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(bean.info.get(0).mUser.sc_name)) {
                                    xuexiao.setText(bean.info.get(0).mUser.sc_name);
                                }
                                if (!TextUtils.isEmpty(bean.info.get(0).createTime)) {
                                    tv_createTime.setText(bean.info.get(0).createTime);
                                }
                                if (!TextUtils.isEmpty(bean.info.get(0).mUser.userName)) {
                                    tv_userName.setText(bean.info.get(0).mUser.userName);
                                }
                                if (!TextUtils.isEmpty(bean.info.get(0).text)) {
                                    txt_text.setText(bean.info.get(0).text);
                                }
                                if (!TextUtils.isEmpty(bean.info.get(0).mUser.img)) {
                                    ImageLoader.getInstance().displayImage(bean.info.get(0).mUser.img, image);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private View setHeaderView() {
        // Inflated without a parent, so the layout params are set explicitly to make the header
        // full width.
        View view = LayoutInflater.from(this).inflate(R.layout.header_school_all_reply, null, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        image = view.findViewById(R.id.image);
        tv_userName = view.findViewById(R.id.tv_userName);
        tv_reply = view.findViewById(R.id.tv_reply);
        tv_reply.setVisibility(View.GONE);
        tv_createTime = view.findViewById(R.id.tv_createTime);
        txt_text = view.findViewById(R.id.txt_text);
        tv_total = view.findViewById(R.id.tv_total);

        xux = view.findViewById(R.id.xux);
        xuexiao = view.findViewById(R.id.xuexiao);
        zcll = view.findViewById(R.id.zcll);

        iv_zan = view.findViewById(R.id.iv_zan);
        tv_zan_num = view.findViewById(R.id.tv_zan_num);
        iv_cai = view.findViewById(R.id.iv_cai);


        // The icon pairs keep none, like or dislike exclusive. A value outside 0..2 leaves the
        // layout defaults.
        if (iszan != null) {
            if (Integer.valueOf(iszan).intValue() == 0) {
                iv_zan.setImageResource(R.mipmap.ic_zan_no);
                iv_cai.setImageResource(R.mipmap.ic_cai_no);
            } else if (Integer.valueOf(iszan).intValue() == 1) {
                iv_zan.setImageResource(R.mipmap.ic_zan_yes);
                iv_cai.setImageResource(R.mipmap.ic_cai_no);
            } else if (Integer.valueOf(iszan).intValue() == 2) {
                iv_zan.setImageResource(R.mipmap.ic_zan_no);
                iv_cai.setImageResource(R.mipmap.ic_cai_yes);
            }
        }
        // iszan is read at click time, so the state left by the last onZan or onCai decides which
        // action is sent.
        iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Integer.valueOf(iszan).intValue() == 0) {
                    onZan(1);
                } else if (Integer.valueOf(iszan).intValue() == 1) {
                    onZan(2);
                } else if (Integer.valueOf(iszan).intValue() == 2) {
                    onZan(3);
                }
            }
        });

        // Mirrors the like handler, with 1 and 2 swapped for the undo and switch cases to match
        // onCai's branches.
        iv_cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Integer.valueOf(iszan).intValue() == 0) {
                    onCai(1);
                } else if (Integer.valueOf(iszan).intValue() == 1) {
                    onCai(3);
                } else if (Integer.valueOf(iszan).intValue() == 2) {
                    onCai(2);
                }
            }
        });

        // Opens the commenter's profile screen, passing their userId; taps before the first load
        // are ignored.
        image.setOnClickListener(view1 -> {
            if (bean == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("userId", bean.info.get(0).mUser.userId);
            MyApplication.openActivity(this, PersonalLetterActivity.class, bundle);
        });
        // Passes -1 so setLongClicks acts on the header comment. It returns true in every case,
        // consuming the press even when the user is not the author.
        txt_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (bean != null && bean.info.get(0).mUser.userId.equals(MyApplication.id)) {
                    setLongClicks(-1);
                }
                return true;
            }
        });
        return view;
    }

    /**
     * 底部回复框
     */
    private void showCommentDialog(String id) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        // Focusable so the EditText can take input and the keyboard; outside touches dismiss the
        // popup.
        final PopupWindow dialotPopwindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true);

        final EditText commentText = view.findViewById(R.id.edit_content);
        final TextView bt_comment = view.findViewById(R.id.tv_finish);
        // Anchored to the bottom of the root layout and raised by 20 pixels.
        dialotPopwindow2.showAtLocation(ll, Gravity.BOTTOM, 0, 20);
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before validation, so an empty submit also closes it and shows
                // the toast.
                dialotPopwindow2.dismiss();
                // Trimmed, so whitespace-only input counts as empty and is not sent.
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    DaTiSubmit(id, commentContent);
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
                // Only the button color reacts to length: accent color above 2 characters, grey
                // otherwise. The click handler checks only for emptiness, so "ab" stays grey but
                // is still sent.
                if (!TextUtils.isEmpty(charSequence)) {
                    if (charSequence.length() > 2) {
                        bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                    } else {
                        bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                    }
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The 300 ms delay lets the popup attach before focus is requested and the soft keyboard
        // is shown.
        commentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
                }

            }
        }, 300);

    }

    /**
     * Posts a reply to the top comment, taking uid from the saved "userId" preference rather than
     * MyApplication.id.
     */
    private void DaTiSubmit(String id, String info) {
        OkHttpUtils.post().url("https://comments.example/index.php/" + replyPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .addParams("uid", SharedPreferencesUtil.getSharePreStr(this, "userId"))
                .addParams("info", info)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Success is "ret"=="200"; otherwise the server's "mas" field is
                            // shown.
                            if (obj.getString("ret").equals("200")) {
                                ToastUtil.showToast("评论成功");
                                getDaTiData();
                            } else {
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                            // Runs on success and on failure alike, so the list always reflects
                            // the server after a post.
                            getDaTiData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts to the same reply endpoint without a uid parameter and shows a progress dialog first.
     * It reloads only on "ret"=="200".
     */
    private void submit(String id, String info) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://comments.example/index.php/" + replyPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .addParams("info", info)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {
                                ToastUtil.showToast("评论成功");
                                getDaTiData();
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
