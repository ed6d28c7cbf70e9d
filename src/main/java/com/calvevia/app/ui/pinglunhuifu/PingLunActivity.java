/*
 * Shows the paged comment list for one item and lets the user post new comments and copy or delete
 * their own. The item is chosen by the "id" intent extra. onCreate maps the "flag" extra (1–4) to
 * a posting path and a listing path, initView wires the list and the comment bar, and getdata
 * fetches page nowPage into the shared list the adapter renders. Refresh, load-more, a successful
 * post or delete, and an EventBus String event all lead back to getdata, and all but load-more
 * first reset nowPage, loadMode and the list. The fields nowPage, loadMode and isMore are state
 * shared between the scroll callbacks and each network response.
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
import com.calvevia.app.bean.PingLunDataBean;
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

// 评论回复详情页面
public class PingLunActivity extends BaseActivity {

    private XRecyclerView recyclerView;
    private LinearLayout ll, ll_comment;
    private TextView tv_comment;
    /**
     * Backing list passed to the adapter as the same instance; it is cleared and refilled in
     * place, so each change is followed by notifyDataSetChanged.
     */
    private List<PingLunDataBean.InfoBean> list = new ArrayList<>();
    private PingLunAdapter adapter;
    /**
     * 1-based page number sent as "p"; load-more raises it before the request, and a failed
     * load-more response lowers it again.
     */
    private int nowPage = 1;
    private int loadMode = 0;
    /**
     * Cleared when a page returns fewer than 10 items or none; onLoadMore then stops without a
     * request until a refresh sets it back to true.
     */
    private boolean isMore = true;
    /**
     * Makes the first getdata call the only one that shows the progress dialog.
     */
    private boolean isFirst = true;
    /**
     * Item whose comments are shown; sent as "ti_id" both when listing and when posting.
     */
    private String id;
    private PopWindowManager manager;
    private PopupWindow jubaoWindow;
    private PingLunActivity context;
    private ImageView wuxiaoxi;

    private int flag;//评论来源类型 1~4，决定接口路径与删除类型
    private String commentListPath;//评论列表接口路径
    private String add_ping;//添加评论   1.lnzt/add_lnzt_ping
    //2.mnks/add_mnks_ping
    //3.document/add_document_ping
    //4.nonu/add_nonu_ping
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luntan_all_reply);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        EventBus.getDefault().register(this);
        context = this;
        manager = new PopWindowManager();
        id = getIntent().getStringExtra("id");
        flag = getIntent().getIntExtra("flag", -1);
        // Each flag sets a matching pair of paths: add_ping for submit and commentListPath for
        // getdata. With a flag outside 1–4, neither path is set.
        if (flag == 1) {
            add_ping = "lnzt/add_lnzt_ping";
            commentListPath = "lnzt/lnzt_pinglun";

        } else if (flag == 2) {
            add_ping = "mnks/add_mnks_ping";
            commentListPath = "mnks/mnks_pinglun";

        } else if (flag == 3) {
            add_ping = "document/add_document_ping";
            commentListPath = "document/documennt_pinglun";

        } else if (flag == 4) {
            add_ping = "nonu/add_nonu_ping";
            commentListPath = "nonu/nonu_pinglun";

        }
        // initView must run before getdata, because the response callback uses recyclerView,
        // wuxiaoxi and adapter.
        initTitle("全部评论");
        initView();
        getdata();
    }

    private void initView() {
        ll = findViewById(R.id.ll);
        wuxiaoxi = findViewById(R.id.wuxiaoxi);
        ll_comment = findViewById(R.id.ll_comment);
        tv_comment = findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new PingLunAdapter(this, list, id, ll);
        adapter.setType(flag);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The loadMode field records which spinner the next response must close: 1 for refresh, 2
        // for load more, 0 for the first load.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1 and empties the list at once, so stale rows
                // vanish before the response arrives.
                nowPage = 1;
                loadMode = 1;
                isMore = true;
                list.clear();
                adapter.notifyDataSetChanged();
                getdata();
            }

            @Override
            public void onLoadMore() {
                // When there are no more pages, the footer switches to its no-more state and no
                // request is sent, so nowPage stays on the last page loaded.
                if (!isMore) {
                    recyclerView.noMoreLoading();
                    return;
                }
                nowPage++;
                loadMode = 2;
                getdata();
            }
        });
        adapter.setOnItemLongClickLisetener(new DTPingLunDetailAdapter.OnItemLongClickLisetener() {
            @Override
            public void onLongClicks(int pos) {
                // Only the comment's author gets the copy/delete window, meaning its userId equals
                // MyApplication.id. Long clicks on other users' comments do nothing.
                if (list.get(pos).mUser.userId.equals(MyApplication.id)) {
                    setLongClicks(pos);
                }

            }
        });
    }

    private void setLongClicks(int position) {
        // The window is rebuilt only when null, and onDismiss nulls it, so each long click builds
        // new listeners that capture the current position.
        if (jubaoWindow == null)
            jubaoWindow = manager.creatJuBaoWindow2(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符串型ClipData
                    ClipData mClipData = ClipData.newPlainText("yym", list.get(position).text);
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
        // The window is anchored to the bottom of ll and the page is dimmed to 0.4 alpha;
        // onDismiss restores full alpha.
        jubaoWindow.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
        PopWindowManager.backgroundAlpha(context, 0.4f);//0.0-1.0
        jubaoWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                jubaoWindow = null;
                PopWindowManager.backgroundAlpha(context, 1f);

            }
        });
    }


    private void delete(int position) {
        // Maps flag to the server's delete type: 1→"2", 2→"1", 3→"7", 4→"8". Any other flag keeps
        // the default "2".
        String delType = "2";
        if (flag == 1) {
            delType = "2";

        } else if (flag == 2) {
            delType = "1";

        } else if (flag == 3) {
            delType = "7";

        } else if (flag == 4) {
            delType = "8";

        }
        OkHttpUtils.post().url("https://app.example/index.php/comment/del_title_comment")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("del_type", delType)
                .addParams("id", list.get(position).commenId)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    // This endpoint reports success as status "1", whereas the list and add
                    // endpoints use ret "200". On success the list reloads from page 1 as a
                    // refresh, so the deleted row disappears.
                    if (obj.getString("status").equals("1")) {
                        nowPage = 1;
                        loadMode = 1;
                        list.clear();
                        adapter.notifyDataSetChanged();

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

    private void getdata() {
        if (isFirst) {
            isFirst = false;
            ProgressDialogs.showProgressDialog(this);
        }
        // POST of the item id and page number to the list path chosen by flag.
        OkHttpUtils.post().url("https://app.example/index.php/" + commentListPath).addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .addParams("p", nowPage + "")
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // Both spinners are stopped on every response before parsing, so a non-200 or
                // unparsable reply still ends the spinner. wuxiaoxi is hidden and shown again only
                // for an empty first page.
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                wuxiaoxi.setVisibility(View.GONE);

                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("ret").equals("200")) {
                        // Page 1 replaces the list instead of appending to it, and it re-arms
                        // isMore.
                        if (nowPage == 1) {
                            list.clear();
                            isMore = true;
                        }
                        PingLunDataBean bean = new Gson().fromJson(response, PingLunDataBean.class);
                        if (bean.info != null) {
                            list.addAll(bean.info);
                            // A full page is taken to be 10 items. For example, if page 3 returns
                            // 7 items, they are appended and isMore becomes false, so the next
                            // onLoadMore stops. Only on page 1 does the footer switch to no-more
                            // here; on later pages that happens in the next onLoadMore.
                            if (bean.info.size() < 10) {
                                isMore = false;
                                if (nowPage == 1)
                                    recyclerView.noMoreLoading();

                            }
                        }
                        // A null info means the page has no items; on page 1 the empty view
                        // wuxiaoxi is shown instead of the list.
                        if (bean.info == null) {
                            isMore = false;
                            if (nowPage == 1) {
                                recyclerView.noMoreLoading();
                                wuxiaoxi.setVisibility(View.VISIBLE);
                            }
                        }

                        if (loadMode == 1) {
                            recyclerView.refreshComplete();
                        } else if (loadMode == 2) {
                            recyclerView.loadMoreComplete();
                        }
                        adapter.notifyDataSetChanged();
                    } else if (loadMode == 2) {
                        nowPage--;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The same rollback applies when the response cannot be parsed.
                    if (loadMode == 2) {
                        nowPage--;
                    }
                }
            }
        });
    }

    private void showCommentDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        // A new popup is built on each call. Focusable lets the EditText take input, and
        // outside-touchable lets a tap elsewhere close it.
        final PopupWindow dialotPopwindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true);
        EditText commentText = view.findViewById(R.id.edit_content);

        TextView bt_comment = view.findViewById(R.id.tv_finish);

        dialotPopwindow2.showAtLocation(ll, Gravity.BOTTOM, 0, 20);

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String commentContent = commentText.getText().toString().trim();

                // The text is trimmed, so whitespace-only input gets a toast and the popup stays
                // open; any non-blank text is submitted and the popup closes.
                if (!TextUtils.isEmpty(commentContent)) {
                    submit(commentContent);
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
                // The color change is only visual. It counts untrimmed characters and needs more
                // than 2, while the click handler only checks that the trimmed text is non-empty.
                if (!TextUtils.isEmpty(charSequence) && charSequence.length() > 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else  {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The 300 ms delay gives the popup time to show before focus and the soft keyboard are
        // requested.
        commentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentText.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 300);

    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the bus keeps no reference to this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** PingLunAdapter posts "" after a reply succeeds: reload from page 1 so it shows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(String cmd) {
        // Any String posted on the default bus lands here, whatever its value.
        nowPage = 1;
        loadMode = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getdata();
    }

    //评论提交  ti_id, info 评论内容
    private void submit(String info) {
        // Posts the trimmed text with the item id to the add path chosen by flag.
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post().url("https://app.example/index.php/" + add_ping).addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .addParams("info", info)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    // On ret "200" the list reloads from page 1 as a refresh, so the new comment
                    // appears. Otherwise the server's msg is shown; parse errors are only logged.
                    if (obj.getString("ret").equals("200")) {
                        nowPage = 1;
                        loadMode = 1;
                        list.clear();
                        adapter.notifyDataSetChanged();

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
}
