/*
 * Shows a paged list of comments for the item whose id arrives in the intent, and lets the user
 * post a comment or copy and delete one of their own. The int extra "flag" chooses the endpoint
 * family: 1 uses the forum paths, and any other value uses the forumjy paths. Refresh, load-more,
 * delete, submit and EventBus events all set nowPage and loadMode and then call getOfficial or
 * getdata. Those calls fill the shared list that the adapter displays. A page with fewer than 10
 * comments, or with none, clears isMore and ends paging.
 */
package com.calvevia.app.ui.pinglunhuifu;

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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.CommentDetailAdapter;
import com.calvevia.app.bean.LuntanDetailResultBean;
import com.calvevia.app.bean.SchoolPostCommentListResultBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CommentDetailActivity extends BaseActivity {

    /**
     * Item id from the intent extra "id". It is sent as "ti_id" on every list and submit request
     * and is also handed to the adapter.
     */
    private String id;

    /**
     * Path appended to the backend base URL when submit posts a new comment. It is chosen once in
     * onCreate from flag.
     */
    private String add_ping;
    private String report_path;
    private PopupWindow jubaoWindow;
    private PopWindowManager manager;
    /**
     * Mode read from the intent, defaulting to -1 when absent. Only 1 selects the forum endpoints;
     * delete also maps 2 and 3 to their own del_type values.
     */
    private int flag;
    private XRecyclerView recyclerView;
    private CommentDetailAdapter adapter;
    /**
     * Backing list shared with the adapter. The network callbacks and the refresh handlers mutate
     * it, always followed by notifyDataSetChanged.
     */
    private List<SchoolPostCommentListResultBean.SchoolPostCommentBean> list = new ArrayList<>();
    /**
     * One-based page number sent as "p". Every reload path resets it to 1, and the load callbacks
     * clear the list when it is 1.
     */
    private int nowPage = 1;
    //1 刷新，2 加载更多
    private int loadMode = 0;
    /**
     * Cleared when a page returns fewer than 10 comments or none. onLoadMore then stops without
     * requesting another page.
     */
    private boolean isMore = true;
    private BottomSheetDialog dialog;//评论dialog
    private TextView tv_comment;//评论文章
    private CommentDetailActivity context;
    private LinearLayout ll;
    /**
     * Makes the progress dialog appear only for the very first list load, not for later refreshes
     * or pages.
     */
    private boolean isFirst = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luntan_all_reply);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        // Registration is paired with the unregister in onDestroy, so handleEvent only receives
        // events while the activity exists.
        EventBus.getDefault().register(this);
        context = this;
        manager = new PopWindowManager();
        id = getIntent().getStringExtra("id");
        flag = getIntent().getIntExtra("flag", -1);
        // Any flag other than 1, including the -1 default, falls into the forumjy branch.
        if (flag == 1) {
            add_ping = "forum/add_ping";
            report_path = "";
        } else {
            add_ping = "forumjy/add_ping";
            report_path = "forumjy/report_jy";
        }

        initTitle("全部评论");
        initView();
        // The initial load runs with loadMode 0, so its callback stops neither the refresh nor the
        // load-more indicator.
        if (flag == 1) {
            getOfficial();
        } else {
            getdata();
        }

    }

    private void initView() {
        ll = findViewById(R.id.ll);
        tv_comment = findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new CommentDetailAdapter(this, list);
        adapter.setView(recyclerView);
        // The adapter receives the same flag and id that choose the endpoints here.
        adapter.setType(flag, id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh empties the list at once so the old rows disappear before page 1
                // arrives. The callback clears it again when nowPage is 1.
                nowPage = 1;
                loadMode = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                if (flag == 1) {
                    getOfficial();
                } else {
                    getdata();
                }
            }

            @Override
            public void onLoadMore() {
                // When the previous page was short, the request is skipped and only the no-more
                // footer is shown. nowPage is not advanced.
                if (!isMore) {
                    recyclerView.noMoreLoading();
                    return;
                }
                // The page is bumped before the request. For example, after page 1 returned 10
                // items, this asks for p=2, and the callback appends the new rows to the existing
                // ones.
                nowPage++;
                loadMode = 2;
                if (flag == 1) {
                    getOfficial();
                } else {
                    getdata();
                }
            }
        });
        adapter.setOnItemLongClickLisetener(new CommentDetailAdapter.OnItemLongClickLisetener() {
            @Override
            public void onLongClicks(final int position) {
                // The copy/delete popup only opens when the long-pressed comment's user id equals
                // the logged-in MyApplication.id. Other comments ignore the long press.
                if (list.get(position).mUser.userId.equals(MyApplication.id))
                    setLongClicks(position);
            }
        });
    }


    private void setLongClicks(final int position) {
        // A window is created only when none exists. The dismiss listener below nulls it, so each
        // new long press builds a window whose click listeners capture the current position.
        if (jubaoWindow == null)
            jubaoWindow = manager.creatJuBaoWindow2(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm;
                    cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the text of the comment at the captured position to the clipboard as
                    // plain text.
                    ClipData mClipData = ClipData.newPlainText("yym", list.get(position).text);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                    jubaoWindow.dismiss();
                }
            }, new View.OnClickListener() {
                //删除
                @Override
                public void onClick(View v) {
                    delete(position);
                    jubaoWindow.dismiss();
                }
            });
        // Shown anchored to the bottom of the root layout, with the background dimmed to 0.4 alpha
        // until dismissal restores 1.
        jubaoWindow.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
        manager.backgroundAlpha(context, 0.4f);
        // Resetting the field on dismiss keeps a stale window from being reused with an old
        // position.
        jubaoWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                jubaoWindow = null;
                manager.backgroundAlpha(context, 1f);
            }
        });
    }


    private void delete(int position) {
        // Maps flag to the server's del_type: flag 1 gives "2", flag 2 gives "1", flag 3 gives
        // "3", and any other value keeps the default "2".
        String delType = "2";
        if (flag == 1) {
            delType = "2";
        } else if (flag == 2) {
            delType = "1";
        } else if (flag == 3)
            delType = "3";
        OkHttpUtils
                .post()
                .url("https://new.app-backend.example/index.php/comment/del_article_comment")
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
                            // This endpoint reports success as status "1", unlike the list
                            // endpoints, which use ret "200". On success, the list is reloaded
                            // from page 1.
                            if (obj.getString("status").equals("1")) {
                                // loadMode is left unchanged here, so whichever indicator the last
                                // refresh or load-more used is the one completed after the reload.
                                nowPage = 1;
                                if (flag == 1) {
                                    getOfficial();
                                } else
                                    getdata();
                            } else {
                                ToastUtil.showToast(obj.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取官方的文章内
    private void getOfficial() {
        // Both loaders share this flag, so whichever runs first shows the dialog, and it is never
        // shown again by list loads.
        if (isFirst) {
            ProgressDialogs.showProgressDialog(this);
            isFirst = false;
        }
        OkHttpUtils
                .post()
                .url("https://new.app-backend.example/index.php/forum/get_detail")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .addParams("p", "" + nowPage)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id1) {
                        super.onResponse(response, id1);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            if(jsonObject.getString("ret").equals("200")){
                                LuntanDetailResultBean bean = new Gson().fromJson(response, LuntanDetailResultBean.class);
                                // Clearing happens only after a successful response. When nowPage
                                // is 1 the result replaces the list rather than extending it, and
                                // paging is re-enabled.
                                if (nowPage == 1) {
                                    list.clear();
                                    isMore = true;
                                }
                                if (bean.info.comment != null) {
                                    list.addAll(bean.info.comment);
                                    // A page of 7 comments sets isMore false, so the next
                                    // load-more stops locally. A page of exactly 10 leaves it
                                    // true, and the following request that returns fewer or none
                                    // ends paging.
                                    if (bean.info.comment.size() < 10) {
                                        isMore = false;
                                        // For later pages the footer is not switched here. The
                                        // next onLoadMore sees isMore false and calls
                                        // noMoreLoading itself.
                                        if (nowPage == 1)
                                            recyclerView.noMoreLoading();
                                    }
                                }
                                // A missing comment array ends paging in the same way as a short
                                // page, and nothing is appended.
                                if (bean.info.comment == null) {
                                    isMore = false;
                                    if (nowPage == 1)
                                        recyclerView.noMoreLoading();
                                }
                                // loadMode says which indicator to stop: 1 for pull-to-refresh, 2
                                // for load-more. On the first load it is 0 and neither is touched.
                                // Delete leaves it at whatever value it last had.
                                if (loadMode == 1) {
                                    recyclerView.refreshComplete();
                                } else if (loadMode == 2) recyclerView.loadMoreComplete();
                                // Responses whose ret is not "200" skip this block, so the list
                                // and indicators stay as they were.
                                adapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    /**
     * Same flow as getOfficial against the forumjy detail path, except that the page-1 clear
     * happens before the Gson parse.
     */
    private void getdata() {
        if (isFirst) {
            ProgressDialogs.showProgressDialog(this);
            isFirst = false;
        }
        OkHttpUtils
                .post()
                .url("https://new.app-backend.example/index.php/forumjy/get_detail")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .addParams("p", "" + nowPage)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id1) {
                        super.onResponse(response, id1);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            if (jsonObject.getString("ret").equals("200")){
                                if (nowPage == 1) {
                                    list.clear();
                                    isMore = true;
                                }
                                LuntanDetailResultBean bean = new Gson().fromJson(response, LuntanDetailResultBean.class);
                                if (bean.info.comment != null) {
                                    list.addAll(bean.info.comment);
                                    if (bean.info.comment.size() < 10) {
                                        isMore = false;
                                        if (nowPage == 1)
                                            recyclerView.noMoreLoading();
                                    }
                                }
                                if (bean.info.comment == null) {
                                    isMore = false;
                                    if (nowPage == 1)
                                        recyclerView.noMoreLoading();
                                }
                                if (loadMode == 1) {
                                    recyclerView.refreshComplete();
                                } else if (loadMode == 2) recyclerView.loadMoreComplete();
                                adapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showCommentDialog() {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        // Created non-focusable and then made focusable on the next line so the EditText inside
        // can take keyboard input. Outside touches dismiss it.
        final PopupWindow dialotPopwindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true);
        final EditText commentText = view.findViewById(R.id.edit_content);
        final TextView bt_comment = view.findViewById(R.id.tv_finish);
        // Anchored at the bottom of the root layout, 20 pixels up.
        dialotPopwindow2.showAtLocation(ll, Gravity.BOTTOM, 0, 20);
        bt_comment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String commentContent = commentText.getText().toString().trim();
                // Input is trimmed first, so text of only spaces counts as empty and shows the
                // toast instead of being sent.
                if (!TextUtils.isEmpty(commentContent)) {
                    submit(commentContent);
                    // The popup closes as soon as the request is sent, before the server replies,
                    // and the typed text is not kept.
                    dialotPopwindow2.dismiss();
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
                // The button background follows the untrimmed length. Typing a single space
                // switches it to the enabled image, even though the click handler still rejects
                // the text.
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
        //自动弹出键盘
        commentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentText.requestFocus();
                InputMethodManager inputManager =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 300);

    }

    private void submit(String info) {
        // Unlike the list loads, every submit shows the progress dialog.
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils
                .post()
                .url("https://new.app-backend.example/index.php/" + add_ping)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .addParams("info", info)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Success here is ret "200", the same key the list endpoints use.
                            if (obj.getString("ret").equals("200")) {
                                ToastUtil.showToast("评论成功");
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // After posting, the list is reloaded from page 1 so the new
                                // comment appears. loadMode 1 makes the callback call
                                // refreshComplete.
                                nowPage = 1;
                                loadMode = 1;
                                if (flag == 1) {
                                    getOfficial();
                                } else getdata();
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
        // Unregistering before super.onDestroy stops EventBus from delivering further String
        // events to this finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any String posted on the default EventBus triggers a full reload on the main thread, and the
     * event's content is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(String event) {
        nowPage = 1;
        loadMode = 1;
        // Like pull-to-refresh, the rows are cleared at once. loadMode 1 makes the callback call
        // refreshComplete.
        list.clear();
        adapter.notifyDataSetChanged();
        if (flag == 1) {
            getOfficial();
        } else getdata();
    }
}
