/*
 * Shows a paged list of user answers under a banner, with pull-to-refresh, load-more and a bottom
 * comment popup for replying to an answer. getData posts the current page. Its response builds the
 * banner once from res3, resets the list with res1 on page 1, appends res2, and uses res2's size
 * to decide whether another page exists. The adapter's image click passes an answer id to
 * showCommentDialog, whose button calls submit. A successful reply resets page to 1 and calls
 * getData again. list and mList are handed to the adapter and the banner, so they are changed
 * before the notify or start calls.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.calvevia.app.bean.KWKDBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.WebViewActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.banner.CustomData;
import com.calvevia.app.view.banner.CustomViewHolder3;
import com.ms.banner.Banner;
import com.ms.banner.listener.OnBannerClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KWKDActivity extends BaseActivity implements View.OnClickListener {
    private KWKDActivity context;
    private Banner banner;
    private SmartRefreshLayout slidingLayout;
    private LinearLayout ll;
    private ImageView wltw, iv_back;
    private ListView listview;
    private KWKDAdapter adapter;
    /**
     * Rows shown by the adapter: page 1's res1 followed by res2 from every loaded page.
     */
    private ArrayList<KWKDBean.ResBean> list = new ArrayList<>();
    /**
     * Banner entries; empty until the first response that carries res3, and setBanner is reached
     * only while it is still empty.
     */
    private ArrayList<CustomData> mList = new ArrayList<>();
    /**
     * Next page to request; getData advances it only when a response suggests more rows remain.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luntan_kwkd);
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.colors_1F1F1F));
        context = this;
        initView();
        getData();
    }

    private void initView() {
        ll = findViewById(R.id.rootView);
        slidingLayout = findViewById(R.id.slidingLayout);
        iv_back = findViewById(R.id.iv_back);
        banner = findViewById(R.id.banner);
        listview = findViewById(R.id.listview);
        wltw = findViewById(R.id.wltw);
        wltw.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        adapter = new KWKDAdapter(context, list, ll, false);
        listview.setAdapter(adapter);
        adapter.setOnImgClickListener(new KWKDAdapter.OnImgClickListener() {
            @Override
            public void onImgClicks(String id) {
                // The adapter reports the id of the answer whose image was tapped; it becomes
                // answer_id in submit.
                showCommentDialog(id);
            }
        });
        slidingLayout.setEnableAutoLoadMore(true);
        // getData can switch load more off again once a short page arrives.
        slidingLayout.setEnableLoadMore(true);
        slidingLayout.setEnableRefresh(true);
        slidingLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1. The list is emptied when that page arrives, because
                // page 1 appends res1 and res2 again.
                page = 1;
                getData();
            }
        });
        slidingLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses the page value already advanced by the previous response, so no increment
                // is needed here.
                getData();
            }
        });
    }

    private void setBanner(List<KWKDBean.ResBean> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            mList.add(new CustomData(arrayList.get(i).getPic(), arrayList.get(i).getUrl(), false));
        }
        // Images switch every 3000 ms; autoplay is also resumed in onStart and paused in onStop.
        banner.setAutoPlay(true).setPages(mList, new CustomViewHolder3()).setDelayTime(3000).setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List datas, int position) {
                // Wraps position into range: with 3 entries, position 3 gives (3+3)%3=0 and
                // position -1 gives 2.
                int index = (mList.size() + position) % mList.size();
                Bundle bundle = new Bundle();
                //banner的name字段存的是跳转链接
                bundle.putString("url", mList.get(index).getName());
                bundle.putInt("flag", 7);
                MyApplication.openActivity(context, WebViewActivity.class, bundle);
            }
        }).start();
    }

    private void getData() {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post()
                .url("https://api.example/index.php/answer/get_user_answer")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p", page + "")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // Both finish calls run on every response, so whichever gesture started
                        // the request stops its spinner.
                        slidingLayout.finishRefresh();
                        slidingLayout.finishLoadMore();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("1")) {
                                Gson gson = new Gson();
                                KWKDBean kwkdBean = gson.fromJson(response, KWKDBean.class);
                                // Built only when res3 has entries and the banner is still empty,
                                // so refreshes and later pages do not add duplicate banner
                                // entries.
                                if (kwkdBean.getRes3() != null&&kwkdBean.getRes3().size()>=1&&mList.size()<=0) {
                                    setBanner(kwkdBean.getRes3());
                                }
                                // Page 1 replaces the list: it is cleared and res1 goes first,
                                // while later pages only append res2.
                                if (page == 1) {
                                    list.clear();
                                }
                                if (page == 1 && kwkdBean.getRes1() != null) {
                                    list.addAll(kwkdBean.getRes1());
                                }
                                // Ten or more res2 rows count as a full page. With 10 rows, page 1
                                // becomes 2 and load more stays on. With 9 or fewer, or none, load
                                // more is turned off and page stays where it is.
                                if (kwkdBean.getRes2() == null || kwkdBean.getRes2().size() <= 9) {
                                    slidingLayout.setEnableLoadMore(false);
                                } else {
                                    slidingLayout.setEnableLoadMore(true);
                                    page++;
                                }
                                if (kwkdBean.getRes2() != null) {
                                    list.addAll(kwkdBean.getRes2());
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wltw:
                Bundle bundle = new Bundle();
                bundle.putString("type", "kwkd");
                MyApplication.openActivity(context, TiWenActivity.class, bundle);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void showCommentDialog(String id) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        // Full parent width and wrapped height; it is made focusable below so the EditText can
        // take input.
        PopupWindow dialotPopwindow2 = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true); //设置点击popupwindow外屏幕是否自动关闭
        dialotPopwindow2.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // PopupWindow keeps one soft input mode, so this call replaces the previous one and
        // ADJUST_RESIZE is the mode that applies.
        dialotPopwindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText commentText = view.findViewById(R.id.edit_content);
        final TextView bt_comment = view.findViewById(R.id.tv_finish);
        dialotPopwindow2.showAtLocation(ll, Gravity.BOTTOM, 0, 20); //显示窗口
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //提交数据
                // The text is trimmed before the check, so whitespace alone counts as empty.
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) { //发布评论
                    submit(commentContent, id);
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
                // Uses the untrimmed length, so spaces alone switch to the active background even
                // though the submit check will reject them.
                if (s.length() < 1) {
                    bt_comment.setBackgroundResource(R.mipmap.ic_luntan_pinglun_no);
                } else {
                    bt_comment.setBackgroundResource(R.mipmap.ic_luntan_pinglun_yes);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Delayed 200 ms so the popup is already showing when focus and the keyboard are
        // requested.
        commentText.postDelayed(new Runnable() {
            @Override
            public void run() { //开启软键盘
                commentText.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    //提交
    private void submit(String info, String id) {
        ProgressDialogs.showProgressDialog(context);
        // Sends the stored userId, the reply text as title and the answer id as answer_id.
        OkHttpUtils.post()
                .url("https://api.example/index.php/answer/reply_user_answer")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("user_id", SharedPreferencesUtil.getSharePreStr(context, "userId"))
                .addParams("title", info)
                .addParams("answer_id", id)
                .build()
                .execute(new StrCallback() {
                    // Inside this callback, id is the callback's int request id and shadows the
                    // answer id parameter.
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("1")) {
                                ToastUtil.showToast("评论成功");
                                // After a reply, the list reloads from page 1 so the new reply is
                                // shown. Page 1 replaces the old entries, so none appears twice.
                                page = 1;
                                getData();
                            } else {
                                ToastUtil.showToast(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Autoplay runs only while the activity is visible; onStop pauses it.
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }
}
