/*
 * Shows the full comment list for one question, with paging through an XRecyclerView, and lets the
 * user add comments and copy or delete their own. The intent extra "ly" picks, once in initView,
 * the list and add-comment endpoints that every later request uses, and "id" is sent as ti_id.
 * Each of these resets nowPage to 1, clears the shared list and calls getData: pull-to-refresh, a
 * posted comment, a successful delete, a String EventBus event and every onResume. getData appends
 * the server page and updates isMore, and loadMode tells its callback which loading indicator to
 * stop.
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
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.SharedPreferencesUtil;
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

public class DTPingLunDetailActivity extends BaseActivity {

    private XRecyclerView recyclerView;
    private List<SchoolPostCommentListResultBean.SchoolPostCommentBean> list = new ArrayList<>();
    private PopupWindow jubaoWindow;
    /**
     * Holds this activity so anonymous listeners and network callbacks can pass it where a Context
     * is needed.
     */
    private DTPingLunDetailActivity context;
    private int nowPage = 1;
    /**
     * 0 until a refresh or load-more happens, 1 for a refresh from page 1, 2 for a next-page load;
     * getData's callback reads it to choose refreshComplete or loadMoreComplete.
     */
    private int loadMode = 0;
    /**
     * Set false by getData once a page comes back with fewer than 10 items or with none;
     * onLoadMore then stops asking the server.
     */
    private boolean isMore = true;//数据没有刷新完
    private boolean hasMore = true;//是否允许加载更多

    private String id;
    private String ly;
    private PopWindowManager manager;
    private DTPingLunDetailAdapter adapter;
    private String commentListPath;
    private String addCommentUrl;
    private LinearLayout ll;
    private TextView tv_comment;

    private ImageView wuxiaoxi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dati_comment_list);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        EventBus.getDefault().register(this);
        context = this;
        manager = new PopWindowManager();
        initView();
    }

    private void initView() {
        initTitle("全部评论");
        id = getIntent().getStringExtra("id");
        ly=getIntent().getStringExtra("ly");
        // ly must be present, since a missing extra makes these equals calls throw; a value
        // outside "1" to "4" leaves both endpoint paths unset.
        if (ly.equals("1")) {
            commentListPath = "shiti/ti_pinglun1";
            addCommentUrl = "shiti/add_ping1";
        }else if (ly.equals("2")) {
            commentListPath = "shitizt/zt_pinglun";
            addCommentUrl = "shitizt/add_zt_ping";
        }else if (ly.equals("3")) {
            commentListPath = "shitien/ti_pinglun1";
            addCommentUrl = "shitien/add_ping1";
        }else if (ly.equals("4")) {
            commentListPath = "shitizz/ti_pinglun1";
            addCommentUrl = "shitizz/add_ping1";
        }
        ll = findViewById(R.id.ll_container);

        wuxiaoxi = findViewById(R.id.wuxiaoxi);
        tv_comment = findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentDialog();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new DTPingLunDetailAdapter(this, list);
        adapter.setView(recyclerView);
        adapter.setLieXing(ly,id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Starts over at page 1 and empties the list before fetching, so the reloaded
                // first page is not appended after the old rows.
                nowPage = 1;
                loadMode = 1;
                list.clear();
                isMore = true;
                adapter.notifyDataSetChanged();
                getData();
            }

            @Override
            public void onLoadMore() {
                // isMore false means the last page has already arrived, so the footer switches to
                // its no-more state instead of requesting. The page number is advanced before the
                // request, so getData sends the next page, for example 2 after the first load.
                if (isMore) {
                    nowPage++;
                    loadMode = 2;
                    if (hasMore) {
                        getData();
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                } else {
                    recyclerView.noMoreLoading();
                }
            }
        });

        adapter.setOnItemLongClickLisetener(new DTPingLunDetailAdapter.OnItemLongClickLisetener() {
            @Override
            public void onLongClicks(int pos) {
                // Only the current user's own comments (mUser.userId equal to MyApplication.id)
                // open the copy/delete popup; long presses on other users' comments do nothing.
                if (list.get(pos).mUser.userId.equals(MyApplication.id)) {
                    setLongClicks(pos);
                }
            }
        });
    }

    private void setLongClicks(final int position) {
        // Both click listeners capture position when the window is built; onDismiss nulls
        // jubaoWindow so the next long press builds a new window for its own row instead of
        // reusing one bound to an earlier position.
        if (jubaoWindow == null) {
            jubaoWindow = manager.creatJuBaoWindow2(context, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("text", list.get(position).text);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                    jubaoWindow.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delete(position);
                    jubaoWindow.dismiss();
                }
            });
        }
        jubaoWindow.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
        // Dims the activity behind the popup; the dismiss listener below restores full alpha.
        manager.backgroundAlpha(context, 0.4f); // 0.0-1.0
        jubaoWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override //popWindow消失监听
            public void onDismiss() {
                jubaoWindow = null;
                manager.backgroundAlpha(context, 1f);
            }
        });
    }

    private void delete(int position) {
        // Maps ly to the server's del_type: "1" to "6", "2" to "4", "3" to "5", "4" to "3"; any
        // other value keeps the default "4".
        String delType = "4";
        if (ly.equals("1")) {
            delType = "6";
        } else if(ly.equals("2")) {
            delType = "4";
        }else if(ly.equals("3")) {
            delType = "5";
        }else if(ly.equals("4")) {
            delType = "3";
        }
        // Sends the tapped comment's commenId as id together with del_type.
        OkHttpUtils.post().url("https://api.example-host.example/index.php/comment/del_title_comment")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("del_type", delType)
                .addParams("id", list.get(position).commenId).build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // This endpoint reports success as "status" equal to "1", while the
                            // list and add endpoints use "ret" equal to "200". On success the
                            // whole list is reloaded from page 1 instead of removing the single
                            // row locally.
                            if (obj.getString("status").equals("1")) {
                                nowPage = 1;
                                loadMode = 1;
                                list.clear();
                                isMore = true;
                                adapter.notifyDataSetChanged();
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

    private void getData() {
        // Requests page nowPage of comments for ti_id along with the stored userId and appends the
        // result to list; callers asking for page 1 clear list first, so rows are not duplicated.
        OkHttpUtils.post()
                .url("https://api.example-host.example/index.php/" + commentListPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .addParams("p", "" + nowPage)
                .addParams("uid", SharedPreferencesUtil.getSharePreStr(this, "userId"))
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {
                                SchoolPostCommentListResultBean bean = new Gson().fromJson(response, SchoolPostCommentListResultBean.class);

                                // Any successful response hides the empty-state image first; it is
                                // shown again below only when page 1 has no data.
                                wuxiaoxi.setVisibility(View.GONE);
                                if (bean.info != null) {
                                    list.addAll(bean.info);
                                    // A short page is taken as the last one, with 10 as the page
                                    // size. A first page of 7 items sets isMore false and switches
                                    // the footer to no-more at once, while a third page of 4 sets
                                    // isMore false and the footer changes on the next load-more
                                    // attempt through onLoadMore.
                                    if (bean.info.size() < 10) {//计算是否有下一页
                                        isMore = false;
                                        if (nowPage == 1)
                                            recyclerView.noMoreLoading();
                                    }
                                }
                                // A null info ends the data; on page 1 it also means there are no
                                // comments at all, so the empty view is shown.
                                if(bean.info==null){
                                    isMore=false;
                                    if (nowPage == 1) {
                                        recyclerView.setNullData(context);
                                        wuxiaoxi.setVisibility(View.VISIBLE);
                                    }

                                }
                                // While loadMode is still 0, as on the first load, neither branch
                                // matches and no indicator is stopped on success.
                                if (loadMode == 1) {
                                    recyclerView.refreshComplete();
                                } else if (loadMode == 2) {
                                    recyclerView.loadMoreComplete();
                                }

                                adapter.notifyDataSetChanged();

                            } else {
                                // On a failed response every mode other than refresh, including 0,
                                // calls loadMoreComplete.
                                if (loadMode == 1) {
                                    recyclerView.refreshComplete();
                                } else {
                                    recyclerView.loadMoreComplete();
                                }
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                        } catch (Exception e) {
                            // Parse errors, including a Gson mismatch, are only logged here.
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showCommentDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        //初始化diy小窗口，并设置窗口的宽高。
        PopupWindow dialotPopwindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        dialotPopwindow2.setFocusable(true);//加上这句话，点击返回键后窗口便会消失
        dialotPopwindow2.setOutsideTouchable(true);
        final EditText commentText = view.findViewById(R.id.edit_content);

        final TextView bt_comment = view.findViewById(R.id.tv_finish);
        // The popup is anchored at the bottom of the root container, offset 20 px upward.
        dialotPopwindow2.showAtLocation(ll, Gravity.BOTTOM, 0, 20);
        //评论
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before the check, so input of only spaces is rejected even
                // though the button shows its active image for it.
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    submitData(commentContent);
                    dialotPopwindow2.dismiss();
                } else {
                    Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Swaps the send button image as soon as there is at least one character.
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
        // Waits 300 ms before focusing the field and asking InputMethodManager to show the
        // keyboard; if the service is unavailable, only focus is set.
        commentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentText.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }

    /**
     * Posts the comment text for ti_id with the stored userId; on ret 200 it toasts and reloads
     * from page 1, so the new comment appears through getData.
     */
    private void submitData(String info) {
        OkHttpUtils.post()
                .url("https://api.example-host.example/index.php/" + addCommentUrl)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .addParams("info", info)
                .addParams("uid", SharedPreferencesUtil.getSharePreStr(this, "userId"))
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {
                                ToastUtil.showToast("评论成功");
                                nowPage = 1;
                                loadMode = 1;
                                list.clear();
                                isMore = true;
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
        // Unregisters before super.onDestroy, pairing with the register in onCreate so the bus
        // keeps no reference to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(String cmd) {
        nowPage = 1;
        loadMode = 1;
        isMore = true;
        list.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is also the initial load after onCreate, with nowPage 1 and loadMode 0.
        nowPage = 1;
        list.clear();
        isMore = true;
        adapter.notifyDataSetChanged();
        getData();
    }
}
