/*
 * Shows three ranking tiles whose availability comes from the server. initData posts the stored
 * user id to the rank list endpoint and keeps the returned entries in res, where entries 0, 1 and
 * 2 drive tiles rl1, rl2 and rl3. The callback switches each tile's type label, and for the first
 * tile also retv and reimg, by that entry's is_open flag. Each tile's click handler reads the same
 * entry to choose between a web page, an image page or a toast. Until the response arrives res is
 * null, so every tile just shows the toast.
 */
package com.calvevia.app.ui.shouye;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.PaiMingBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.WebImageViewActivity;
import com.calvevia.app.ui.WebViewActivity2;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaiMingActivity extends BaseActivity {
    /**
     * Ranking entries from the last successful response, indexed by tile position; null before any
     * response or when the parsed body has no res.
     */
    private List<PaiMingBean.ResBean> res;
    private PaiMingActivity context;
    private ImageView iv_back;
    private TextView tv_title;
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private RelativeLayout rl3;
    private TextView type1;
    private TextView type2;
    private TextView type3;
    private LinearLayout rl;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView retv;
    private ImageView reimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paiming);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        // context is read by the click handlers and by initData's request, so it is assigned
        // before either of them runs.
        context = this;
        initView();
        initData();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        rl1 = findViewById(R.id.rl1);
        rl2 = findViewById(R.id.rl2);
        rl3 = findViewById(R.id.rl3);
        rl = findViewById(R.id.rl);
        type1 = findViewById(R.id.type1);
        retv = findViewById(R.id.retv);
        reimg = findViewById(R.id.reimg);
        type2 = findViewById(R.id.type2);
        type3 = findViewById(R.id.type3);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one entry is required before index 0 is read, so taps made before the
                // response, or after an empty list, fall through to the toast.
                if (res != null && res.size() > 0) {
                    if (res.get(0).getIs_open() == 1) {
                        // For an open tile, is_bai of 1 opens WebViewActivity2 on a URL carrying
                        // the phone number kept in shared preferences; any other value opens
                        // WebImageViewActivity with mk "1" and flag 9125.
                        if (res.get(0).getIs_bai() == 1) {
                            Bundle bundle = new Bundle();
                            String url = "https://api.service.example/Web/yubao/index.php?mobile=" + SharedPreferencesUtil.getSharePreStr(context, "phone");
                            bundle.putString("url", url);
                            MyApplication.openActivity(context, WebViewActivity2.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("mk", "1");
                            bundle.putInt("flag", 9125);
                            MyApplication.openActivity(context, WebImageViewActivity.class, bundle);
                        }
                    } else {
                        ToastUtil.showToast("此功能暂未开放，敬请期待");
                    }
                } else {
                    ToastUtil.showToast("此功能暂未开放，敬请期待");
                }
            }
        });
        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the first tile but for index 1, so res needs at least two entries;
                // for example, with exactly two entries rl2 acts on res.get(1) while rl3 still
                // only shows the toast.
                if (res != null && res.size() > 1) {
                    if (res.get(1).getIs_open() == 1) {
                        if (res.get(1).getIs_bai() == 1) {
                            Bundle bundle = new Bundle();
                            String url = "https://api.service.example/Web/yubao/index.php?mobile=" + SharedPreferencesUtil.getSharePreStr(context, "phone");
                            bundle.putString("url", url);
                            MyApplication.openActivity(context, WebViewActivity2.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("mk", "1");
                            bundle.putInt("flag", 9125);
                            MyApplication.openActivity(context, WebImageViewActivity.class, bundle);
                        }
                    } else {
                        ToastUtil.showToast("此功能暂未开放，敬请期待");
                    }
                }else {
                    ToastUtil.showToast("此功能暂未开放，敬请期待");
                }
            }
        });
        rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 2 needs res.size() of three or more; with fewer entries this tile only
                // ever shows the toast.
                if (res != null && res.size() > 2) {
                    if (res.get(2).getIs_open() == 1) {
                        if (res.get(2).getIs_bai() == 1) {
                            Bundle bundle = new Bundle();
                            String url = "https://api.service.example/Web/yubao/index.php?mobile=" + SharedPreferencesUtil.getSharePreStr(context, "phone");
                            bundle.putString("url", url);
                            MyApplication.openActivity(context, WebViewActivity2.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("mk", "1");
                            bundle.putInt("flag", 9125);
                            MyApplication.openActivity(context, WebImageViewActivity.class, bundle);
                        }
                    } else {
                        ToastUtil.showToast("此功能暂未开放，敬请期待");
                    }
                }else {
                    ToastUtil.showToast("此功能暂未开放，敬请期待");
                }
            }
        });
    }

    private void initData() {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post()
                .url("https://api.service.example/index.php/rank/rank_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("uid", SharedPreferencesUtil.getSharePreStr(context, "userId"))
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only status "1" updates res and the labels. Any other status shows
                            // the "mas" field and leaves res as it was; if the body lacks status
                            // or mas, the JSONException is only printed.
                            if (object.getString("status").equals("1")) {
                                PaiMingBean paiMingBean = new Gson().fromJson(response, PaiMingBean.class);
                                // res is replaced even when the new list is null or empty, which
                                // makes every tile toast on tap while the labels are left
                                // untouched.
                                res = paiMingBean.getRes();
                                if (res != null && res.size() >= 1) {
                                    // For the first tile, an open entry hides type1 and shows retv
                                    // and reimg; a closed entry does the reverse.
                                    if (res.get(0).getIs_open() == 1) {
                                        type1.setVisibility(View.GONE);
                                        retv.setVisibility(View.VISIBLE);
                                        reimg.setVisibility(View.VISIBLE);
                                    } else {
                                        type1.setVisibility(View.VISIBLE);
                                        retv.setVisibility(View.GONE);
                                        reimg.setVisibility(View.GONE);
                                    }
                                    // The size checks treat missing entries as closed. For
                                    // example, with res of size 2 holding is_open 1 and 0, type1
                                    // is hidden, retv and reimg are shown, and both type2 and
                                    // type3 stay visible.
                                    if (res.size() > 1 && res.get(1).getIs_open() == 1) {
                                        type2.setVisibility(View.GONE);
                                    } else {
                                        type2.setVisibility(View.VISIBLE);
                                    }
                                    if (res.size() > 2 && res.get(2).getIs_open() == 1) {
                                        type3.setVisibility(View.GONE);
                                    } else {
                                        type3.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                ToastUtil.showToast(object.getString("mas"));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
