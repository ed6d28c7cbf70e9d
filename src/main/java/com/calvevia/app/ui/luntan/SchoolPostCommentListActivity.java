/*
 * Shows the comments for one item, loaded page by page through XRecyclerView with pull-to-refresh
 * and load-more. getdata appends each page to list and uses the page size to decide whether more
 * pages exist. Every full reload follows one pattern: reset nowPage to 1, clear list, notify the
 * adapter, then call getdata. Refresh, successful delete, a sort choice and any String event
 * posted on the EventBus all use it. Long-pressing your own comment opens a copy/delete popup, and
 * the sort popup changes desc_type before reloading. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.calvevia.app.ui.luntan;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.CommentDetailAdapter;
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

/**
 * Paged list of comments for one item, identified by the "id" extra, with sorting, copy and
 * delete. loadMode records which load is running: 1 means refresh, 2 means load more. It decides
 * which XRecyclerView completion call is made.
 */
public class SchoolPostCommentListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backing list shared with CommentDetailAdapter. It is mutated in place, so each change is
     * followed by notifyDataSetChanged.
     */
    private List<SchoolPostCommentListResultBean.SchoolPostCommentBean> list = new ArrayList<>();
    private CommentDetailAdapter adapter;
    private XRecyclerView recyclerView;
    private TextView quanbuhuifu;
    private String id;
    private ImageView wuxiaoxi;
    private LinearLayout ll;
    private SchoolPostCommentListActivity context;
    private PopupWindow jubaoWindow;
    private PopWindowManager manager;
    private PopupWindow paixuWindow;
    private TextView paixu_tv;
    /**
     * 1-based page sent as the "p" parameter.
     */
    private int nowPage = 1;
    private int loadMode=0;
    /**
     * Cleared when a page returns fewer than 10 items or no info. Reset to true whenever page 1 is
     * requested.
     */
    private boolean isMore=true;
    /**
     * Makes the progress dialog appear only for the first getdata call, not for later refreshes or
     * pages.
     */
    private boolean isFirst=true;
    /**
     * Sort order sent to the server. It starts as "" and the sort popup sets it to "2" for reverse
     * order or "1" for popularity.
     */
    private String desc_type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_recycle);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        EventBus.getDefault().register(this);
        context = this;
        manager = new PopWindowManager();
        initView();
        getdata();
    }

    private void initView() {
        id = getIntent().getStringExtra("id");
        initTitle("评论详情");
        ll = findViewById(R.id.ll);
        RelativeLayout ll_pinglun = findViewById(R.id.pinglun);
        ll_pinglun.setVisibility(View.VISIBLE);
        wuxiaoxi = findViewById(R.id.wuxiaoxi);
        quanbuhuifu = findViewById(R.id.quanbuhuifu);
        findViewById(R.id.paixu_img).setOnClickListener(this);
        paixu_tv = findViewById(R.id.paixu_tv);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new CommentDetailAdapter(this, list);
        adapter.setView(recyclerView);
        // Passes type 3 and the item id to the adapter.
        adapter.setType(3,id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                nowPage=1;
                loadMode=1;
                // Clearing before the request keeps getdata's addAll from appending page 1 onto
                // old rows.
                list.clear();
                adapter.notifyDataSetChanged();
                getdata();
            }

            @Override
            public void onLoadMore() {
                // When isMore is false, no request is sent and the footer is switched straight to
                // no-more mode.
                if (isMore) {
                    nowPage++;
                    loadMode=2;
                    getdata();
                } else {
                    recyclerView.noMoreLoading();
                }
            }
        });
        adapter.setOnItemLongClickLisetener(new CommentDetailAdapter.OnItemLongClickLisetener() {
            @Override
            public void onLongClicks(int pos) {
                // Only comments whose user id equals the logged-in MyApplication.id get the
                // copy/delete popup. Long presses on other users' comments are ignored.
                if(list.get(pos).mUser.userId.equals(MyApplication.id)){
                    setLongClicks(pos);
                }
            }
        });

    }

    /**
     * The window's click listeners capture position. Because the dismiss listener nulls
     * jubaoWindow, every long press after a dismiss builds a new window bound to the newly pressed
     * row.
     */
    private void setLongClicks(int position) {
        if (jubaoWindow == null) {
            jubaoWindow = manager.creatJuBaoWindow2(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // Copies the comment text as plain text labelled "comment".
                    ClipData mClipData = ClipData.newPlainText("comment", list.get(position).text);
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
        // Dims the screen to 40% while the popup is open. The dismiss listener restores it to 1.0.
        PopWindowManager.backgroundAlpha(context, 0.4f);
        jubaoWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                jubaoWindow = null;
                manager.backgroundAlpha(context, 1.0f);
            }
        });
    }

    /**
     * Deletes the comment at position with del_type 3. This endpoint reports success as "status"
     * "1" and errors under "msg", not "ret"/"mas". On success the list reloads from page 1.
     */
    private void delete(int position) {
        OkHttpUtils.post().url("https://app.example/index.php/comment/del_article_comment")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("del_type",3+"")
                .addParams("id",list.get(position).commenId)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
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

    /**
     * Requests one page for ti_id with the current sort. A success with info appends the rows. For
     * example, 7 rows on page 1 means no further pages, so load-more is turned off at once, while
     * 10 rows on page 3 leave isMore true. A null info ends paging, and on page 1 it also shows
     * the empty view. The loadMode completion call and the adapter refresh run after both checks.
     */
    private void getdata() {
        if (nowPage == 1) {
            isMore = true;
        }
        if (isFirst) {
            isFirst = false;
            ProgressDialogs.showProgressDialog(this);
        }
        OkHttpUtils.post().url("https://app.example/index.php/forumsc/ti_pinglun")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .addParams("p", nowPage + "")
                .addParams("desc_type", desc_type)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // Hides the empty-state image on every response. It is shown again only when page
                // 1 comes back with no info.
                wuxiaoxi.setVisibility(View.GONE);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("ret").equals("200")) {
                        SchoolPostCommentListResultBean bean = new Gson().fromJson(response, SchoolPostCommentListResultBean.class);
                        if (bean.info != null) {
                            list.addAll(bean.info);
                            if(bean.info.size()<10){
                                isMore=false;
                                if(nowPage == 1){
                                    recyclerView.noMoreLoading();
                                }
                            }
                        }
                        if (bean.info == null) {
                            isMore = false;
                            if (nowPage == 1) {
                                recyclerView.setNullData(SchoolPostCommentListActivity.this);
                                wuxiaoxi.setVisibility(View.VISIBLE);
                            }
                        }
                        if (loadMode==1) {
                            recyclerView.refreshComplete();
                        } else if(loadMode==2) {
                            recyclerView.loadMoreComplete();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(obj.getString("mas"));
                        // When the server returns an error or the body fails to parse, the spinner
                        // must still be stopped, or the list would stay in its refreshing or
                        // loading state.
                        completeLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    completeLoading();
                }
            }

        });
    }

    /**
     * With loadMode 0, the initial load from onCreate, neither completion call is made.
     */
    private void completeLoading() {
        if (loadMode == 1) {
            recyclerView.refreshComplete();
        } else if (loadMode == 2) {
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paixu_img:
                setPaiXu(paixu_tv.getText().toString());
                break;
            case R.id.paixu_tv:
                setPaiXu(paixu_tv.getText().toString());
                break;
        }
    }

    /**
     * Acts as a toggle: a tap while the popup is open dismisses it. Because the dismiss listener
     * nulls paixuWindow, the next tap rebuilds the popup and recolours the options from the
     * current label.
     */
    private void setPaiXu(String currentLabel) {
        if (paixuWindow != null) {
            paixuWindow.dismiss();
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.popup_paixu2, null);
            paixuWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            paixuWindow.setFocusable(true);// 取得焦点
            paixuWindow.setOutsideTouchable(true);
            paixuWindow.setAnimationStyle(R.style.AnimationBottomFade);
            TextView daoxu = view.findViewById(R.id.daoxu);
            TextView redu = view.findViewById(R.id.redu);
            // Highlights the popularity option when the label reads "按热度". Otherwise the
            // reverse-order option is highlighted.
            if (currentLabel.equals("按热度")) {
                daoxu.setTextColor(context.getResources().getColor(R.color.colors_8E8E8E));
                redu.setTextColor(context.getResources().getColor(R.color.colors_58A6DB));
            } else {
                daoxu.setTextColor(context.getResources().getColor(R.color.colors_58A6DB));
                redu.setTextColor(context.getResources().getColor(R.color.colors_8E8E8E));
            }
            int[] location = new int[2];
            paixu_tv.getLocationOnScreen(location);
            // Places the popup relative to paixu_tv's on-screen position: 200 px to its left,
            // shifted vertically by the window height and 70 px.
            paixuWindow.showAtLocation(paixu_tv, Gravity.NO_GRAVITY, location[0] - 200, location[1] - paixuWindow.getHeight() + 70);
            PopWindowManager.backgroundAlpha(context, 0.4f);
            paixuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    paixuWindow = null;
                    manager.backgroundAlpha(context, 1f);
                }
            });
            daoxu.setOnClickListener(v -> {
                paixu_tv.setText("按倒序");
                paixuWindow.dismiss();
                // Each sort choice sets desc_type, then reloads from page 1 with an empty list.
                desc_type="2";
                nowPage=1;
                list.clear();
                adapter.notifyDataSetChanged();
                getdata();
            });
            redu.setOnClickListener(v -> {
                paixu_tv.setText("按热度");
                paixuWindow.dismiss();
                desc_type="1";
                nowPage=1;
                list.clear();
                adapter.notifyDataSetChanged();
                getdata();
            });
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any String posted on the default EventBus triggers a full reload as a refresh. The event's
     * content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(String event) {
        nowPage = 1;
        loadMode = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getdata();
    }
}
