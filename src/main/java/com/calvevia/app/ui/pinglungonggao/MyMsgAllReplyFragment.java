/*
 * Shows the signed-in user's comment items as a paged list. The type argument picks the list
 * endpoint, and getData fetches page nowPage. Pull-to-refresh, load-more, a confirmed delete and
 * any String posted on the EventBus each reset or advance the page before calling getData again.
 * nowPage, loadMode and isMore are shared between the loading listener and getData's callbacks:
 * callers set them before the request, and the callbacks read them to merge results and stop the
 * right spinner. Long-pressing one of the user's own items opens a popup that copies its text or
 * deletes it on the server.
 */
package com.calvevia.app.ui.pinglungonggao;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.LunTanCommentDetailAdapter;
import com.calvevia.app.adapter.MyMsgAllReplyAdapter;
import com.calvevia.app.bean.TiKuPingLunBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMsgAllReplyFragment extends Fragment {

    private View view;
    private XRecyclerView xRecyclerView;
    private MyMsgAllReplyAdapter adapter;
    /**
     * The adapter gets this list by reference, so it is only cleared and appended in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<TiKuPingLunBean.ResBean> dataList = new ArrayList<>();
    /**
     * Read from the fragment arguments; it chooses getDataPath and is also passed to the adapter.
     */
    private int type;
    private String getDataPath;
    /**
     * Page number sent as p. It starts at 1 and changes only on refresh, on load-more and in the
     * rollback in getData's onError.
     */
    private int nowPage = 1;
    private int loadMode = 0;// 判断，0为第一次加载，1为下啦刷新，2为上拉加载更多
    private boolean isMore = true;// 判断加载更多时是不是已经加载出所有数据
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so events arrive for the fragment's whole life,
        // not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mymsg_all_reply, container, false);

        manager = new PopWindowManager();
        // getArguments() must be non-null here. Type 0 and type 1 each point getDataPath at a
        // different list path.
        type = getArguments().getInt("type", 0);
        if (type == 0) {
            getDataPath = "Ques/allPingJia";
        } else if (type == 1) {
            getDataPath = "Ques/allReply";
        }
        initView();
        // The first fetch runs with loadMode 0, so its callbacks stop no spinner.
        getData();

        return view;
    }

    private void initView() {
        xRecyclerView = view.findViewById(R.id.xrv_myMsgAllReply_fragment);
        adapter = new MyMsgAllReplyAdapter(getContext(), dataList, xRecyclerView);
        adapter.setType(type);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));// 线性布局
        xRecyclerView.setAdapter(adapter);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and turns load-more back on. The list is emptied at
                // once, so stale rows disappear while the request runs.
                nowPage = 1;
                isMore = true;
                loadMode = 1;
                dataList.clear();
                adapter.notifyDataSetChanged();
                getData();
            }

            @Override
            public void onLoadMore() {
                // nowPage is advanced before the request. If the request fails, onError steps it
                // back so the next pull asks for the same page.
                if (isMore) {
                    nowPage++;
                    loadMode = 2;
                    getData();
                } else {
                    // Once isMore is false, further pulls only show the no-more footer and send no
                    // request.
                    xRecyclerView.noMoreLoading();
                }
            }
        });
        adapter.setOnItemLongClickLisetener(new LunTanCommentDetailAdapter.OnItemLongClickLisetener() {
            @Override
            public void onLongClicks(int pos1) {
                // Only items whose userId equals the signed-in id get the copy/delete popup; long
                // presses on other items do nothing.
                if(dataList.get(pos1).getUserId().equals(MyApplication.id)){
                    setLongClicks(pos1);
                }
            }
        });
    }

    private PopWindowManager manager;
    private PopupWindow jubaoWindow;

    /**
     * The window's click listeners capture position. The dismiss listener nulls jubaoWindow, so each new
     * long press builds a fresh window bound to the newly pressed position.
     */
    private void setLongClicks(int position) {
        if (jubaoWindow == null) {
            jubaoWindow = manager.creatJuBaoWindow2(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the pressed item's info text to the clipboard as plain text under a
                    // fixed label.
                    ClipData mClipData = ClipData.newPlainText("medapp", dataList.get(position).getInfo());
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_SHORT).show();
                    jubaoWindow.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // delete only sends the request; the list is rebuilt once the server confirms.
                    delete(position);
                    jubaoWindow.dismiss();
                }
            });
        }
        // Shown at the bottom of the list, with backgroundAlpha set to 0.4 until the dismiss
        // listener sets it back to 1.
        jubaoWindow.showAtLocation(xRecyclerView, Gravity.BOTTOM, 0, 0);
        PopWindowManager.backgroundAlpha(getActivity(), 0.4f);
        jubaoWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                jubaoWindow = null;
                PopWindowManager.backgroundAlpha(getActivity(), 1f);
            }
        });
    }

    private void delete(int position) {
        // Maps the item's type to del_type: 1→6, 2→5, 3→3, 4→4, 5→2, 6→1. Any other type falls
        // back to "6", the same as type 1.
        String delType = "6";
        if (dataList.get(position).getType() == 1) {
            delType = "6";
        } else if (dataList.get(position).getType() == 2) {
            delType = "5";
        } else if (dataList.get(position).getType() == 3) {
            delType = "3";
        } else if (dataList.get(position).getType() == 4) {
            delType = "4";
        } else if (dataList.get(position).getType() == 5) {
            delType = "2";
        } else if (dataList.get(position).getType() == 6) {
            delType = "1";
        }
        // Posts del_type and the item's id, with the access token sent as a bearer header.
        OkHttpUtils.post().url("https://medapp.example/index.php/comment/del_title_comment")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("del_type", delType)
                .addParams("id", dataList.get(position).getId())
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    // On status "1" the whole list is reloaded from page 1 rather than one row
                    // being removed, so every position again matches the server's order. Any other
                    // status shows the server's msg.
                    if (obj.getString("status").equals("1")) {
                        nowPage = 1;
                        isMore = true;
                        loadMode = 1;
                        dataList.clear();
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
        // Posts the user id and page p to the path chosen by type. Results merge into dataList
        // according to nowPage and loadMode.
        OkHttpUtils.post().url("https://medapp.example/index.php/" + getDataPath)
                .addParams("user_id", MyApplication.id)
                .addParams("p", String.valueOf(nowPage))
                .build().execute(new StrCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (loadMode == 1) {
                    xRecyclerView.refreshComplete();
                } else if (loadMode == 2) {
                    // A failed load-more undoes the increment made in onLoadMore. For example, a
                    // failure on page 3 leaves nowPage at 2, so the next pull retries page 3.
                    nowPage--;
                    xRecyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject object = new JSONObject(response);
                    // Any msg other than "OK" is shown as a toast, and the list is left as it is.
                    if (object.getString("msg").equals("OK")) {
                        // Page 1 replaces the list instead of appending. This also covers the
                        // reloads after a delete or an event, where the list was already cleared.
                        if (nowPage == 1) {
                            dataList.clear();
                        }
                        TiKuPingLunBean bean = new Gson().fromJson(response, TiKuPingLunBean.class);
                        if (bean.getStatus() == 1 && bean.getRes() != null) {
                            dataList.addAll(bean.getRes());
                            // Pages are taken to hold 10 rows, so fewer means this is the last
                            // page. For example, page 2 with 7 rows sets isMore false, and the
                            // next pull-up only shows no-more. A full last page of 10 is detected
                            // one request later, when the following page comes back empty or
                            // without status 1.
                            if (bean.getRes().size() < 10) {
                                isMore = false;
                                if (nowPage == 1) {
                                    // On page 1 the no-more footer is shown straight away; on
                                    // later pages it appears at the next pull-up through
                                    // onLoadMore.
                                    xRecyclerView.noMoreLoading();
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A status other than 1, or a null res, also ends paging.
                            isMore = false;
                            if (nowPage == 1) {
                                xRecyclerView.noMoreLoading();

                            }
                        }
                        // loadMode decides which spinner to stop; 0 (first load) has none to
                        // stop.
                        if (loadMode == 1) {
                            xRecyclerView.refreshComplete();
                        } else if (loadMode == 2) {
                            xRecyclerView.loadMoreComplete();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(object.getString("msg"));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(String event) {
        nowPage = 1;
        isMore = true;
        loadMode = 1;
        dataList.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    /**
     * Builds a bottom-sheet reply box. The dialog field is shared with submit, which dismisses it
     * after a successful reply.
     */
    private void showCommentDialog(String type, final String id) {
        dialog = new BottomSheetDialog(getActivity());
        View commentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_comment_dialog, null);
        final EditText commentText = commentView.findViewById(R.id.edit_content);
        TextView bt_comment = commentView.findViewById(R.id.tv_finish);
        dialog.setContentView(commentView);
        /** 解决bsd显示不全的情况 */
        View parent = (View) commentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // UNSPECIFIED specs give the full content height, so the peek height shows the whole sheet.
        commentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        behavior.setPeekHeight(commentView.getMeasuredHeight());

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String commentContent = commentText.getText().toString().trim();
                // Input is trimmed first, so whitespace-only text counts as empty and only shows a
                // toast.
                if (!TextUtils.isEmpty(commentContent)) {
                    submit(id, commentContent, type);
                } else {
                    Toast.makeText(getActivity(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }

    private BottomSheetDialog dialog;

    private void submit(String id, String info, String type) {
        // Shows a progress dialog, then posts the reply with the user's id, the text, the parent
        // id as p_id, and the type.
        ProgressDialogs.showProgressDialog(getActivity());
        OkHttpUtils.post().url("https://medapp.example/index.php/Ques/addReply")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("user_id", MyApplication.id)
                .addParams("info", info)
                .addParams("p_id", id)
                .addParams("type", type)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Success is ret "200": the sheet closes, a toast confirms it, and getData
                    // fetches the current page again.
                    if (obj.getString("ret").equals("200")) {
                        dialog.dismiss();
                        ToastUtil.showToast("评论成功");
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
}
