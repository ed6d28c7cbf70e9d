/*
 * Shows a list of politics practice categories fetched from the server, and locks each one behind
 * a share: a category opens ZhengZhiListActivity only once its id is recorded in the
 * "zzfenxiangidlist" preference. loadData fills list1, which the RecyclerView adapter reads
 * directly, so the list is changed before notifyDataSetChanged is called. Tapping a locked item
 * shows ShareDialog, and its confirm button opens the share popup through showShare. A completed
 * share calls changeFen(id) to append the id's marker, so the next tap on that item goes straight
 * through. Cancel or error only closes the popup and records nothing.
 */
package com.calvevia.app.ui.tiku;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.TikuEnglishPraticeAdapter;
import com.calvevia.app.bean.TikuPraticeBean;
import com.calvevia.app.dialog.ShareDialog;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhengZhiZhuanXiangActivity extends BaseActivity implements View.OnClickListener {

    private ZhengZhiZhuanXiangActivity context;
    private RecyclerView recyclerView;
    private TikuEnglishPraticeAdapter adapter;
    /**
     * Backing list shared by the adapter, the click handler and both network callbacks; positions
     * reported by the adapter index into it.
     */
    private List<TikuPraticeBean.u_type> list1 = new ArrayList<>();
    private LinearLayout root;
    private boolean isFirst = true;
    /**
     * Set to "1" by changeFen() after the server accepts the share, and read by onResume.
     */
    private String fen;
    /**
     * Null while no share popup is showing; showShare builds a new window only in that state, and
     * the dismiss listener resets it to null.
     */
    private PopupWindow shareWindow; //分享弹窗
    private String callbackResult = "";
    /**
     * Sent both as the "type" extra to ZhengZhiListActivity and as fen_type in changeFen().
     */
    private int type = 6;
    private PopWindowManager manager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiku_pratice_11);
        Eyes.transparencyBar(this);//透明状态栏
        Eyes.StatusBarLightMode(this);//设置黑色字
        context = this;
        manager = new PopWindowManager();
        initTitle("政治专项");
        initView();
        loadData();
    }


    private void initView() {

        root=findViewById(R.id.fl_main);
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TikuEnglishPraticeAdapter(this,list1);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TikuEnglishPraticeAdapter.RVOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                //满足条件说明已经点了分享了 直接进去
                String fenxiangidlist = SharedPreferencesUtil.getSharePreStr(context,"zzfenxiangidlist");
                // Markers are stored as "fen"+id+"xiang" and joined end to end, so the delimiters
                // keep ids apart: a lookup for id 2 searches "fen2xiang" and does not match inside
                // "fen12xiang".
                if(fenxiangidlist.contains("fen"+list1.get(pos).id+"xiang")){
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",type);
                    bundle.putSerializable("item",list1.get(pos));
                    MyApplication.openActivity(context, ZhengZhiListActivity.class,bundle);
                }else {
                    // Not yet shared: confirming the dialog opens the share popup for this item's
                    // id, and the id is recorded only if the share completes.
                    new ShareDialog.Builder(context).setConfirmClickListener(new ShareDialog.Builder.OnConFirmClickListener() {
                        @Override
                        public void onConfirmClick() {
                            showShare(list1.get(pos).id);
                        }
                    }).show();
                }
            }
        });
    }
    private void loadData() {
        OkHttpUtils.post()
                .url("https://api.example/index.php/shitizz/ti_type_list")
                .addHeader("A-uthorization", "Bearer "+MyApplication.access_token)
                .addParams("type","1")
                .build()
                .execute(new StrCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response,id);
                        //判断是否是被挤了 status字段 没有-100字段 正常显示 -100被挤下线
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            // Separate parse for the forced-logout case: status "-100" sends the
                            // user to LoginActivity and stops here. getString throws when status
                            // is missing, which lands in the catch and falls through to the normal
                            // parse below.
                            if(jsonObject1.getString("status")!=null&&jsonObject1.getString("status").equals("-100")){
                                ToastUtil.showToast("已在其他设备登录，被迫下线");
                                MyApplication.openActivity(context, LoginActivity.class);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any ret other than "200" leaves list1 and the adapter untouched; a
                            // missing ret throws and is caught below.
                            if(jsonObject.getString("ret").equals("200")) {
                                Gson gson = new Gson();
                                TikuPraticeBean bean = gson.fromJson(response,TikuPraticeBean.class);
                                //但是数据只添加第一次  再二次加载的时候 应该没有数据增加 因为防止数据出现重复
                                if(list1.size()==0&&bean.info.u_type!=null) {
                                    list1.addAll(bean.info.u_type);
                                    // Each item copies the response's single info.fen value into
                                    // its own isFen.
                                    for(int i = 0;i<list1.size();i++){
                                        list1.get(i).isFen = bean.info.fen;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume comes right after onCreate, whose loadData has already started, so it
        // is skipped by clearing isFirst.
        if (isFirst) {
            isFirst = false;
            return;
        }

        if (TextUtils.isEmpty(fen)) {
            return;
        }
    }

    /**
     * On ret "200", sets every item's isFen to "1" and sets fen. Because fen is assigned inside
     * the loop, an empty list1 leaves it unchanged. This overload reports the share to the server;
     * the share popup's onComplete calls changeFen(String) instead.
     */
    public void changeFen() {
        //分享成功 请求接口
        OkHttpUtils.post()
                .url("https://api.example/index.php/shiti/ti_fen")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("type", "1")
                .addParams("fen_type",type+"")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("ret").equals("200")) {
                                for (int i = 0; i < list1.size(); i++) {
                                    list1.get(i).isFen = "1";
                                    fen = "1";
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * 分享
     */
    public void showShare(String id) {
        // Prevents a second popup from stacking on one that is already showing; shareWindow stays
        // non-null until it is dismissed.
        if (shareWindow == null) {
            shareWindow = manager.createShareWindow(context, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Records the share locally for this id, which is captured from the showShare
                    // call that built this window.
                    changeFen(id);
                    shareWindow.dismiss();
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    shareWindow.dismiss();
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    shareWindow.dismiss();
                }
            });

            shareWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
            // Dims the activity behind the popup to 0.4 alpha; the dismiss listener restores it to
            // 1.
            PopWindowManager.backgroundAlpha(context, 0.4f);

            shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the field lets the next showShare call build a fresh window.
                    shareWindow = null;
                    PopWindowManager.backgroundAlpha(context, 1f);
                }
            });
        }
    }

    /**
     * Appends this id's marker without checking for an existing copy, so sharing the same id twice
     * stores it twice; the contains check in the click handler matches either way.
     */
    public void changeFen(String id) {
        String fenxiangidlist = SharedPreferencesUtil.getSharePreStr(context,"zzfenxiangidlist");
        SharedPreferencesUtil.putSharePre(context,"zzfenxiangidlist",fenxiangidlist+"fen"+id+"xiang");
    }
}
