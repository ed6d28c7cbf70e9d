/*
 * Shows the signed-in user's own forum posts in a paged list that supports pull-to-refresh and
 * load-more, and lets the user delete an entry with a long press. loadData starts the first fetch
 * when the list is empty. The refresh and load-more listeners change nowPage, isMore and loadMode
 * before calling getData, which posts the page number and appends the returned replyInfo items to
 * the list the adapter renders. loadMode tells each response or error which XRecyclerView
 * indicator to stop. postDelete sends the delete request and, on success, reloads everything from
 * page 1 as a refresh does.
 */
package com.calvevia.app.ui.pinglungonggao;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.RelatedMyPostAdapter;
import com.calvevia.app.bean.MyPostListResultBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;

public class MyPostFragment extends BaseFragment {


    /**
     * Non-null only while the delete popup is open, so a long press during that time does nothing;
     * the dismiss listener sets it back to null.
     */
    private PopupWindow deleteWindow;
    private PopWindowManager manager;

    private XRecyclerView recyclerView;
    private RelatedMyPostAdapter adapter;
    /**
     * The list handed to the adapter; this fragment changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<MyPostListResultBean.ReplyInfoBean> list = new ArrayList<>();
    /**
     * 1-based page number sent as "p". A failed load-more steps it back so the same page is asked
     * for again.
     */
    private int nowPage = 1;
    // 1 = pull to refresh, 2 = load more
    private int loadMode = 0;
    /**
     * Becomes false once a page comes back with null replyInfo or fewer than 10 items; after that,
     * load-more makes no request.
     */
    private boolean isMore = true;
    /**
     * Makes the progress dialog appear only on the first getData call of this fragment instance,
     * not on later refreshes or pages.
     */
    private boolean isFirst = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bg_recycle, null);
        // Hides the included view of the shared bg_recycle layout, leaving only the list.
        view.findViewById(R.id.include).setVisibility(View.GONE);
        manager = new PopWindowManager();
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new RelatedMyPostAdapter(getActivity(), list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                nowPage = 1;
                isMore = true;
                loadMode = 1;
                // Clears the old rows before the request, so they vanish at once rather than when
                // page 1 arrives.
                list.clear();
                adapter.notifyDataSetChanged();
                getData();
            }

            @Override
            public void onLoadMore() {

                // For example, if page 2 returned 7 items, isMore is false and this only shows the
                // no-more state.
                if (!isMore) {
                    recyclerView.noMoreLoading();

                } else {
                    // Advanced before the request. onError undoes it: a failed page 3 sets nowPage
                    // back to 2, so the next load-more asks for 3 again.
                    nowPage++;
                    loadMode = 2;
                    getData();

                }
            }
        });
        adapter.setOnItemLongClickLisetener(new RelatedMyPostAdapter.OnItemLongClickLisetener() {
            @Override
            public void onLongClicks(int pos) {
                if (deleteWindow == null) {
                    deleteWindow = manager.createDeleteWindow(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            postDelete(pos);
                            // Dismissing fires the listener below, which clears deleteWindow and
                            // restores the background alpha.
                            deleteWindow.dismiss();
                        }
                    });
                    deleteWindow.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
                    // Dims the activity to 40% opacity while the popup shows; onDismiss sets it
                    // back to 1.
                    PopWindowManager.backgroundAlpha(getActivity(), 0.4f);
                    deleteWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            deleteWindow = null;
                            PopWindowManager.backgroundAlpha(getActivity(), 1f);
                        }
                    });

                }
            }
        });

    }

    @Override
    public void loadData() {
        // Fetches only when nothing is loaded yet, so rows already shown are kept. loadMode is not
        // set here, so a first load with loadMode 0 calls neither completion method.
        if (list.size() == 0) {
            nowPage = 1;
            isMore = true;
            list.clear();
            adapter.notifyDataSetChanged();
            getData();
        }
    }

    public void getData() {
        if (isFirst) {
            isFirst = false;
            ProgressDialogs.showProgressDialog(getActivity());
        }
        OkHttpUtils.post()
                .url("https://app.example/index.php/forum/my_article")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p", nowPage + "")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // With loadMode 0, as on a first load, neither indicator is stopped.
                        if (loadMode == 1) {
                            recyclerView.refreshComplete();
                        } else if (loadMode == 2) {
                            nowPage--;
                            recyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);

                            // getString throws JSONException when "status" is missing; that is
                            // caught and the response goes on to the normal parse below.
                            if (obj.getString("status") != null) {
                                // "-100" means the session is no longer valid: the login screen
                                // opens and the method returns without touching the list or the
                                // indicators.
                                if (obj.getString("status").equals("-100")) {
                                    ToastUtil.showToast("已在其他设备登录，被迫下线");
                                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {
                                MyPostListResultBean bean = new Gson().fromJson(response, MyPostListResultBean.class);

                                // A null replyInfo ends paging; on page 1 it also shows the
                                // empty-data view.
                                if (bean.info.replyInfo == null) {
                                    if (nowPage == 1) {
                                        recyclerView.setNullData(getActivity());
                                    }
                                    isMore = false;

                                } else {
                                    list.addAll(bean.info.replyInfo);


                                    // Treats 10 as a full page: 10 items keep isMore true, 9 set
                                    // it false. On page 1, a short result shows the no-more state
                                    // right away.
                                    if (bean.info.replyInfo.size() < 10) {

                                        isMore = false;
                                        if (nowPage == 1) {
                                            recyclerView.noMoreLoading();
                                        }
                                    }
                                }


                                if (loadMode == 1) {
                                    recyclerView.refreshComplete();
                                } else if (loadMode == 2) {

                                    recyclerView.loadMoreComplete();

                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // Non-200 responses show the server's "mas" text and leave the
                                // list unchanged.
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                            // Also stops the indicator when ret is not 200, so the spinner does
                            // not keep spinning after an error message.
                            if (loadMode == 1) {
                                recyclerView.refreshComplete();
                            } else if (loadMode == 2) {

                                recyclerView.loadMoreComplete();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Deletes the entry at pos, which must be a valid index into list. type is mapped to del_type:
     * 0 gives "1", any positive value gives "2" (type 3 gives "2"), and a negative value gives
     * "3".
     */
    public void postDelete(int pos) {
        ProgressDialogs.showProgressDialog(getContext());
        String delType;
        if (list.get(pos).type == 0) {
            delType = "1";

        } else if (list.get(pos).type >= 1) {
            delType = "2";
        } else {
            delType = "3";
        }
        OkHttpUtils.post().url("https://app.example/index.php/comment/del_article_comment")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("id", list.get(pos).commenId)
                .addParams("del_type", delType)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);

                        try {
                            JSONObject obj = new JSONObject(response);
                            // On status "1" the list is reset and reloaded from page 1 with
                            // loadMode 1, the same steps as a pull-to-refresh.
                            if (obj.getString("status").equals("1")) {
                                ToastUtil.showToast("删除成功");
                                nowPage = 1;
                                isMore = true;
                                loadMode = 1;
                                list.clear();
                                adapter.notifyDataSetChanged();
                                getData();
                            } else {
                                // Failures show "msg" from the response, and the list stays as it
                                // was.
                                ToastUtil.showToast(obj.getString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


}
