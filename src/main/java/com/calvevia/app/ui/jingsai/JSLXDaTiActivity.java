/*
 * Runs a quiz screen in which each question in `list` gets its own `JSLXDaTiFragment` page in a
 * pager, and `list` and `fragmentList` stay index-aligned because the pager position is used to
 * read both. The `type` extra picks where questions come from. Types 1 and 2 either resume
 * progress saved in preferences or fetch paged lists from the server. Type 3 fetches a set by
 * `num` and `year` and logs wrong answers into a stored history. Type 4 reads a JSON extra and
 * type 5 reads a serializable list. Fragments report each answer back through `setData`, which
 * updates the question and saves progress, while every page selection refreshes the counter, the
 * comment count and the collection state, and can load more questions.
 */
package com.calvevia.app.ui.jingsai;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.MyFragmentPagerAdapter3;
import com.calvevia.app.bean.CommentSuccessBean;
import com.calvevia.app.bean.DatiBean;
import com.calvevia.app.bean.DatiBean1;
import com.calvevia.app.bean.JSDaTiBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.dialog.TiFinishStatusDialog;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.pinglunhuifu.DTPingLunDetailActivity;
import com.calvevia.app.util.DateUtils;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.database.DaoUtilsStore;
import com.calvevia.app.util.database.WrongOrCollectBean;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.NoPreloadViewPager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * Hosts the question pages and receives answer results from them through the `SetRightOrWrong`
 * callback, which it passes to every fragment it creates or reselects.
 */
public class JSLXDaTiActivity extends BaseActivity implements View.OnClickListener, JSLXDaTiFragment.SetRightOrWrong {
    private JSLXDaTiActivity context;
    /**
     * Container for the "n/total" counter; it is shown only once `setNumber` runs for the first
     * time.
     */
    private RelativeLayout zhangjie_rl;
    private TextView zhangjie_number, liaotian_number, shoucang_tv;
    private NoPreloadViewPager viewPager;
    /**
     * Whether the current question is in the local collection table; `getCollectType` reloads it
     * on every page change.
     */
    private boolean isCollected = false;
    private MyFragmentPagerAdapter3 adapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Question card popup; null whenever it is not showing, because its dismiss listener clears
     * it, so the menu button opens at most one at a time.
     */
    private PopupWindow JSZTLCardWindow;
    private PopWindowManager manager;
    private String type_all = "1";
    /**
     * Server page number for types 1 and 2; page 1 builds tabs from the whole list, and later
     * pages append only their new items.
     */
    private int page = 1;
    private String type, zhangjiename, num, year;
    /**
     * Questions in pager order; position i here is also fragment i in `fragmentList` and the page
     * shown at pager index i.
     */
    private List<JSDaTiBean.ResBean> list = new ArrayList<>();
    /**
     * Questions answered wrongly in this session, appended in answer order; for type 3 it becomes
     * the `res` of the newest history entry.
     */
    private List<JSDaTiBean.ResBean> errayList = new ArrayList<>();
    /**
     * History entries for type 3, loaded from the `JSztlist` preference; only its last element is
     * rewritten while answering.
     */
    private List<JSDaTiBean> arrayList = new ArrayList<>();
    /**
     * Current page and, before the first build, the position to jump to when resuming saved
     * progress.
     */
    private int index = 0;
    /**
     * Database record for the current question's collection entry, or null when it is not
     * collected; clearing the collection deletes this record.
     */
    private WrongOrCollectBean bean;
    /**
     * Set once a later server page has been appended, so that `initTab` no longer jumps to the
     * resume position.
     */
    private boolean morePagesLoaded = false;
    private ImageView shoucang_img;
    private DatiBean1 daTilist2;
    /**
     * True while a type 1 or 2 page request is pending; it blocks duplicate page requests from
     * repeated near-end selections.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and the extras read before `initView`, because `initView` reads
        // `type` and `zhangjiename`.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jsdati);
        context = this;
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        // `type` must be present: each branch below calls `equals` on it directly.
        type = getIntent().getStringExtra("type");
        year = getIntent().getStringExtra("year");
        num = getIntent().getStringExtra("num");
        zhangjiename = getIntent().getStringExtra("zhangjiename");
        String lists = getIntent().getStringExtra("list");
        manager = new PopWindowManager();
        initView();
        // For type 1, a saved session with at least one question offers a choice to resume;
        // otherwise, or on cancel, page 1 is fetched fresh.
        if (type.equals("1")) {
            String JSztlx = SharedPreferencesUtil.getSharePreStr(context, "JSztlx");
            JSDaTiBean daTiBean = new Gson().fromJson(JSztlx, JSDaTiBean.class);
            // The empty check comes first and short-circuits, so the parsed bean is read only when
            // the preference string has content.
            if (TextUtils.isEmpty(JSztlx)||daTiBean.getRes() == null|| daTiBean.getRes().size()<1) {
                getData();
            } else {
                new TiFinishStatusDialog.Builder(context)
                        .setTextShow().setConfirmClickListener(new TiFinishStatusDialog.Builder.OnConFirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // The saved status is one more than the last answered position (see
                        // `setData`), so resuming opens the question after it: status 5 gives
                        // index 5, the sixth question.
                        index = daTiBean.getStatus();
                        list = daTiBean.getRes();
                        initTab(list);
                    }
                })
                        .setCancelClickListener(new TiFinishStatusDialog.Builder.OnCancelClickListener() {
                            @Override
                            public void onCancelClick() {
                                getData();
                            }
                        }).show();


            }

        } else if (type.equals("2")) {
            // Same resume-or-fetch flow as type 1, using the `JSxtlx` preference and the
            // `getData1` request.
            String JSxtlx = SharedPreferencesUtil.getSharePreStr(context, "JSxtlx");
            JSDaTiBean daTiBean = new Gson().fromJson(JSxtlx, JSDaTiBean.class);
            if (TextUtils.isEmpty(JSxtlx)||daTiBean.getRes() == null|| daTiBean.getRes().size()<1) {
                getData1();
            } else {
                new TiFinishStatusDialog.Builder(context)
                        .setTextShow().setConfirmClickListener(new TiFinishStatusDialog.Builder.OnConFirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        index = daTiBean.getStatus();
                        list = daTiBean.getRes();
                        initTab(list);
                    }
                })
                        .setCancelClickListener(new TiFinishStatusDialog.Builder.OnCancelClickListener() {
                            @Override
                            public void onCancelClick() {
                                getData1();
                            }
                        }).show();


            }

        } else if (type.equals("3")) {
            // Type 3 keeps a list of past sessions; a missing preference starts an empty history
            // before the placeholder is added.
            String jSztlist = SharedPreferencesUtil.getSharePreStr(context, "JSztlist");
            if (!TextUtils.isEmpty(jSztlist)) {
                arrayList = new Gson().fromJson(jSztlist, new TypeToken<List<JSDaTiBean>>() {
                }.getType());
            } else {
                arrayList = new ArrayList<>();
            }
            // placeholder entry, replaced by this session's wrong answers in setData
            arrayList.add(new JSDaTiBean());

            getData2();
        } else if (type.equals("4")) {
            // Type 4 gets the whole question list as a JSON string extra and builds every page at
            // once, with no paging.
            list = new Gson().fromJson(lists, new TypeToken<List<JSDaTiBean.ResBean>>() {
            }.getType());
            initTab(list);
        }else if (type.equals("5")) {
            // Type 5 converts each stored `DatiBean` into an unanswered `ResBean`: status 0, empty
            // chosen answer, and its `ti_data` used as the answer field.
            List<DatiBean> datiList1 = (List<DatiBean>) getIntent().getSerializableExtra("lists");
            if(datiList1!=null&&datiList1.size()>=1) {
                for (int i = 0; i <datiList1.size() ; i++) {
                    JSDaTiBean.ResBean bean = new JSDaTiBean.ResBean();
                    bean.setTi_status(0);
                    bean.setClick_da_an("");
                    bean.setDa_an(datiList1.get(i).ti_data);
                    bean.setData(datiList1.get(i).data);
                    bean.setId(datiList1.get(i).id);
                    bean.setJie_du(datiList1.get(i).jie_du);
                    bean.setName(datiList1.get(i).name);
                    bean.setTi_type(datiList1.get(i).ti_type);
                    bean.setXiang_jie(datiList1.get(i).xiang_jie);
                    list.add(bean);
                }
                initTab(list);
            }
        }

    }


    /**
     * Wires the toolbar buttons, picks which action button is visible, and attaches the adapter
     * and page listener to the pager.
     */
    private void initView() {
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        zhangjie_rl = findViewById(R.id.zhangjie_rl);
        zhangjie_number = findViewById(R.id.zhangjie_number);
        TextView zhangjie_content = findViewById(R.id.zhangjie_content);
        zhangjie_content.setText(zhangjiename);
        shoucang_img = findViewById(R.id.shoucang_img);
        shoucang_tv = findViewById(R.id.shoucang_tv);
        RelativeLayout shoucang = findViewById(R.id.shoucang);
        RelativeLayout liaotian = findViewById(R.id.liaotian);
        findViewById(R.id.caidan).setOnClickListener(this);
        shoucang.setOnClickListener(this);
        liaotian.setOnClickListener(this);
        liaotian_number = findViewById(R.id.liaotian_number);
        viewPager = findViewById(R.id.viewPager);
        // Types 1 and 2 show the comment button and hide the collect button; all other types show
        // collect instead.
        if (type.equals("1") || type.equals("2")) {
            shoucang.setVisibility(View.GONE);
            liaotian.setVisibility(View.VISIBLE);
        } else {
            shoucang.setVisibility(View.VISIBLE);
            liaotian.setVisibility(View.GONE);
        }
        // The adapter holds the same `fragmentList` instance, so `initTab` only appends to it and
        // then notifies.
        adapter = new MyFragmentPagerAdapter3(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // `index` follows the visible page, so later `setData` calls and resume logic read
                // the current position.
                index = position;
                // This value is provisional: `getCollectType` below replaces it with what the
                // local database holds.
                isCollected = list.get(position).isCollect;
                JSLXDaTiFragment fragment = (JSLXDaTiFragment) fragmentList.get(position);
                // Arguments and the callback are set again on every selection, so the fragment
                // sees the latest state of its question, including any answer recorded since it
                // was created.
                fragment.setSetRightOrWrong(context);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", list.get(position));
                bundle.putInt("indtex", position);
                fragment.setArguments(bundle);
                setNumber(String.valueOf(position + 1));
                getMsgCount();
                getCollectType();
                // load the next page when close to the end
                if (position >= list.size() - 3 && !loading) {
                    if (type.equals("1")) {
                        // The page number advances before the request is sent, whatever the
                        // outcome; the next near-end selection asks for the page after it.
                        page = page + 1;
                        getData();
                    } else if (type.equals("2")) {
                        page = page + 1;
                        getData1();

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The custom pager is set to preload no neighbouring pages.
        viewPager.setOffscreenPageLimit(0);

    }

    /**
     * Handles the card menu, the collect toggle and the comment screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.caidan:
                // The card lists every question in `list`; tapping entry i moves the pager to page
                // i and closes the card.
                if (JSZTLCardWindow == null) {
                    JSZTLCardWindow = manager.createJSZTLCardWindow(context, list, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            viewPager.setCurrentItem(i);
                            JSZTLCardWindow.dismiss();
                        }
                    });
                    JSZTLCardWindow.showAtLocation((View) findViewById(R.id.activity_popup), Gravity.BOTTOM, 0, 0);
                    // The window behind the card is dimmed to 0.4 while it shows; the dismiss
                    // listener restores full opacity and clears the reference.
                    PopWindowManager.backgroundAlpha(context, 0.4f);
                    JSZTLCardWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            JSZTLCardWindow = null;
                            PopWindowManager.backgroundAlpha(context, 1f);
                        }
                    });
                }
                break;
            case R.id.shoucang:
                // A tap removes the collection when a database record is known for this question;
                // otherwise it creates one.
                if (isCollected && bean != null) {
                    DaoUtilsStore.getInstance().getUserDaoUtils().delete(bean);
                    isCollected = false;
                    shoucang_img.setImageResource(R.mipmap.ic_dati_shoucang_hui);
                    shoucang_tv.setText("收藏");
                } else {
                    // Snapshot of the current question's fields, stored as JSON in the collection
                    // record so it can be rebuilt later.
                    DatiBean bean = new DatiBean();
                    bean.data = list.get(viewPager.getCurrentItem()).getData();
                    bean.id = list.get(viewPager.getCurrentItem()).getId();
                    bean.name = list.get(viewPager.getCurrentItem()).getName();
                    bean.ti_status = list.get(viewPager.getCurrentItem()).getTi_status();
                    bean.ti_type = list.get(viewPager.getCurrentItem()).getTi_type();
                    bean.ti_data = list.get(viewPager.getCurrentItem()).getDa_an();
                    bean.click_da_an = list.get(viewPager.getCurrentItem()).getClick_da_an();
                    bean.xiang_jie = list.get(viewPager.getCurrentItem()).getXiang_jie();
                    bean.jie_du = list.get(viewPager.getCurrentItem()).getJie_du();
                    String tiJson = new Gson().toJson(bean);
                    WrongOrCollectBean bean1 = new WrongOrCollectBean();
                    bean1.setTiid(list.get(viewPager.getCurrentItem()).getId());
                    // The record uses source value "6", the same value `getCollectType` queries
                    // with, so records made here are found again on later visits.
                    bean1.setLy("6");
                    bean1.setType("1");
                    bean1.setKsname("个人竞赛真题练");
                    bean1.setZjname(zhangjiename);
                    bean1.setTi(tiJson);
                    DaoUtilsStore.getInstance().getUserDaoUtils().insert(bean1);
                    // Keeping the inserted record lets a second tap delete it without querying
                    // again.
                    this.bean = bean1;
                    isCollected = true;
                    shoucang_img.setImageResource(R.mipmap.ic_dati_shoucang);
                    shoucang_tv.setText("已收藏");
                }
                break;
            case R.id.liaotian:
                // The comment screen gets the current question id plus a source value of "2" for
                // type 1 and "1" for any other type.
                if (type.equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", list.get(viewPager.getCurrentItem()).getId());
                    bundle.putString("ly", "2");
                    MyApplication.openActivity(context, DTPingLunDetailActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", list.get(viewPager.getCurrentItem()).getId());
                    bundle.putString("ly", "1");
                    MyApplication.openActivity(context, DTPingLunDetailActivity.class, bundle);
                }

                break;
        }

    }


    /**
     * Creates one fragment per given question, appends it to `fragmentList`, and notifies the
     * adapter. On page 1 it is given the whole list; on later pages only the new items, which
     * keeps fragment indices equal to `list` indices.
     */
    private void initTab(List<JSDaTiBean.ResBean> datiList) {
        for (int i = 0; i < datiList.size(); i++) {
            JSLXDaTiFragment fragment = new JSLXDaTiFragment();
            fragment.setSetRightOrWrong(context);
            Bundle bundle = new Bundle();
            bundle.putInt("indtex", i);
            bundle.putSerializable("bean", datiList.get(i));
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        adapter.notifyDataSetChanged();
        // Collection state and the "1/total" counter are set up only on the first build; after
        // that, page selection keeps them current.
        if (page == 1) {
            getCollectType();
            setNumber("1");
        }
        // morePagesLoaded becomes true once a later page has been appended, so growing the list
        // never pulls the user back to the resume position.
        if (index >= 1) {
            if (!morePagesLoaded)
                viewPager.setCurrentItem(index);
        }
    }

    /**
     * Looks up the current question in the local table by source "6" and question id, then sets
     * the flag, the icon, the label and `bean` from the first match, or clears them when there is
     * none.
     */
    private void getCollectType() {
        List<WrongOrCollectBean> shoucang = DaoUtilsStore.getInstance().getUserDaoUtils().queryByQueryBuilder4("6", list.get(viewPager.getCurrentItem()).getId());
        if (shoucang != null && shoucang.size() >= 1) {
            isCollected = true;
            shoucang_img.setImageResource(R.mipmap.ic_dati_shoucang);
            shoucang_tv.setText("已收藏");
            bean = shoucang.get(0);
        } else {
            isCollected = false;
            shoucang_img.setImageResource(R.mipmap.ic_dati_shoucang_hui);
            shoucang_tv.setText("收藏");
            bean = null;
        }
    }

    /**
     * Fetches the comment count for the current question and shows it next to the comment button.
     */
    private void getMsgCount() {
        // The old count is cleared first, so the previous question's number does not stay visible
        // while the request runs.
        liaotian_number.setText("");
        OkHttpUtils
                .post()
                .url("https://new.medapp.example/index.php/Version/get_ti_fen_info")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", list.get(viewPager.getCurrentItem()).getId())
                .addParams("type", "1")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {
                                JSONObject object = obj.getJSONObject("info");
                                int count = object.getInt("count");
                                // The count shows only when it is non-zero and `ret` is "200";
                                // other responses leave the badge blank, and parse errors are only
                                // logged.
                                if (count == 0) {
                                    liaotian_number.setText("");
                                } else {
                                    liaotian_number.setText(count + "");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests one page of type 1 questions for the current `page`; `loading` stays set until
     * either callback clears it.
     */
    private void getData() {
        loading = true;
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils
                .post()
                .url("https://new.medapp.example/index.php/random/get_zt_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("page", page + "")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onError(Call call, Exception e, int idd) {
                        super.onError(call, e, idd);
                        loading = false;
                    }

                    @Override
                    public void onResponse(String response, int idd) {
                        super.onResponse(response, idd);
                        loading = false;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only `status` "1" with a non-empty `res` adds questions; any other
                            // status shows the server's `msg` as a toast.
                            if (jsonObject.getString("status").equals("1")) {
                                JSDaTiBean bean = new Gson().fromJson(response, JSDaTiBean.class);
                                if (bean.getRes() != null && bean.getRes().size() >= 1) {
                                    // The first page builds tabs from the full list, and later
                                    // pages append only the new questions, marking
                                    // `morePagesLoaded` so the pager is not pulled back to the
                                    // resume position.
                                    if (page == 1) {
                                        list.addAll(bean.getRes());
                                        initTab(list);
                                    } else {
                                        morePagesLoaded = true;
                                        list.addAll(bean.getRes());
                                        initTab(bean.getRes());
                                    }
                                }
                            } else {
                                ToastUtil.showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Same paging flow as `getData`, requesting the second list endpoint for type 2.
     */
    private void getData1() {
        loading = true;
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils
                .post()
                .url("https://new.medapp.example/index.php/random/get_lx_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("page", page + "")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onError(Call call, Exception e, int idd) {
                        super.onError(call, e, idd);
                        loading = false;
                    }

                    @Override
                    public void onResponse(String response, int idd) {
                        super.onResponse(response, idd);
                        loading = false;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("1")) {
                                JSDaTiBean bean = new Gson().fromJson(response, JSDaTiBean.class);
                                if (bean.getRes() != null && bean.getRes().size() >= 1) {
                                    if (page == 1) {
                                        list.addAll(bean.getRes());
                                        initTab(list);
                                    } else {
                                        morePagesLoaded = true;
                                        list.addAll(bean.getRes());
                                        initTab(bean.getRes());
                                    }
                                }
                            } else {
                                ToastUtil.showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests the type 3 question set chosen by the `num` and `year` extras in one call; this
     * request does not use the `loading` flag.
     */
    private void getData2() {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils
                .post()
                .url("https://new.medapp.example/index.php/random/lnzt_title_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("num", num)
                .addParams("year", year)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int idd) {
                        super.onResponse(response, idd);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("1")) {
                                JSDaTiBean bean = new Gson().fromJson(response, JSDaTiBean.class);
                                if (bean.getRes() != null && bean.getRes().size() >= 1) {
                                    if (page == 1) {
                                        list.addAll(bean.getRes());
                                        initTab(list);
                                    } else {
                                        list.addAll(bean.getRes());
                                        initTab(bean.getRes());
                                    }
                                }
                            } else {
                                ToastUtil.showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fragment callback after an answer: it stores the chosen option on the current question and
     * sets `ti_status` to 2 when correct or 1 when wrong, adding wrong ones to `errayList`.
     */
    @Override
    public void setData(boolean trueOrFalse, String select) {
        list.get(viewPager.getCurrentItem()).setClick_da_an(select);
        if (trueOrFalse) {
            list.get(viewPager.getCurrentItem()).setTi_status(2);
        } else {
            list.get(viewPager.getCurrentItem()).setTi_status(1);
            errayList.add(list.get(viewPager.getCurrentItem()));
        }
        // Type 3 saves only once there is at least one wrong answer; it then replaces the last
        // history entry with this session's wrong list, its count, the chapter name and the
        // current time.
        if (type.equals("3")) {
            if (errayList.size() >= 1) {
                JSDaTiBean bean = new JSDaTiBean();
                bean.setStatus(errayList.size());
                bean.setMsg(zhangjiename);
                bean.setRes(errayList);
                bean.setTime(DateUtils.getCurrentTime_Today());
                arrayList.set(arrayList.size() - 1, bean);
                String saveJson = new Gson().toJson(arrayList);
                // The whole history array is written back, so earlier sessions are kept alongside
                // the updated current one.
                SharedPreferencesUtil.putSharePre(context, "JSztlist", saveJson);
            }
        } else {
            // Other types snapshot the whole list with status set to the current position plus
            // one, e.g. an answer on position 2 saves status 3, which a later resume turns into
            // the jump target.
            JSDaTiBean daTiBean = new JSDaTiBean();
            daTiBean.setRes(list);
            daTiBean.setStatus(viewPager.getCurrentItem() + 1);
            String saveJson = new Gson().toJson(daTiBean);
            // Only types 1 and 2 have a preference key, so for types 4 and 5 the snapshot is built
            // but not stored.
            if (type.equals("1")) {
                SharedPreferencesUtil.putSharePre(context, "JSztlx", saveJson);
            } else if (type.equals("2")) {
                SharedPreferencesUtil.putSharePre(context, "JSxtlx", saveJson);
            }

        }
    }

    /**
     * Shows "number/total", where the total is the current fragment count, so it grows as pages
     * are appended but is redrawn only on the next call.
     */
    private void setNumber(String number) {
        zhangjie_rl.setVisibility(View.VISIBLE);
        String text = number + "/" + fragmentList.size();
        SpannableString spannableString = new SpannableString(text);
        // For "3/20" the number "3" (chars 0 to 1) is black at 17sp, the slash at index 1 has no
        // span, and "20" (chars 2 to 4) is white at 14sp.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), number.length() + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(17, true), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), number.length() + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        zhangjie_number.setText(spannableString);
    }

    /**
     * Posts comment text for the current question and toasts the server's message whether or not
     * `ret` is "200"; any parse failure is only logged.
     */
    private void submitData(String info) {
        OkHttpUtils
                .post()
                .url("https://new.medapp.example/index.php//shiti/add_ping")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", list.get(viewPager.getCurrentItem()).getId())
                .addParams("info", info)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            CommentSuccessBean bean = new Gson().fromJson(response, CommentSuccessBean.class);
                            if (bean.ret.equals("200")) {
                                ToastUtil.showToast(bean.mas);
                            } else {
                                ToastUtil.showToast(bean.mas);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first; when it consumes it, the activity stays
        // open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item closes the screen, and the event is still passed on to the
        // superclass.
        if ((item.getItemId() == android.R.id.home)) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
