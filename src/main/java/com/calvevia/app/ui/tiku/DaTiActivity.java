/*
 * Runs one quiz session over a question set. The set comes from one of three places: a list passed
 * in the intent (flag 6), a record saved in SharedPreferences under the set id, or one of three
 * server endpoints chosen by ly. One DaTiFragment is built per DatiBean in datiList1 and shown in
 * a NoPreloadViewPager, and list, fragments and pager positions all share the same index.
 * Fragments report each answer through setData, which writes the result into the shared bean,
 * updates the counters and the answer-card popup, and stores wrong answers in the local database.
 * Leaving through back() saves the session as JSON under the set id, and judge can then narrow the
 * pager to only right or only wrong answers.
 */
package com.calvevia.app.ui.tiku;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.DatiDialogGVAdaapter;
import com.calvevia.app.adapter.MyFragmentPagerAdapter3;
import com.calvevia.app.bean.DatiBean;
import com.calvevia.app.bean.DatiBean1;
import com.calvevia.app.bean.EnglistDatiBean;
import com.calvevia.app.dialog.DaTiRecordDialog;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.dialog.TiFinishStatusDialog;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.pinglunhuifu.DTPingLunDetailActivity;
import com.calvevia.app.ui.wenda.TiWenActivity;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.database.DaoUtilsStore;
import com.calvevia.app.util.database.WrongOrCollectBean;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CommonPopupWindow;
import com.calvevia.app.view.NoPreloadViewPager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DaTiFragment.SetRightOrWrong, so every fragment built here gets this activity as its
 * callback and calls setData on it when the user answers.
 */
public class DaTiActivity extends BaseActivity implements View.OnClickListener, DaTiFragment.SetRightOrWrong {

    private DaTiActivity context;
    private PopWindowManager manager;
    private PopupWindow shipinWindow;

    /**
     * Set to true by setData on the first answer; back() also shows the record dialog when this is
     * true, whatever the current flag.
     */
    private boolean isDaTi = false;//判断用户是否做题  true做题了

    private String name;
    private String id;//试题id
    private String ly;//做的什么试题
    private String keshiname;//科室名称
    private String zhangjiename;//章节名称
    private String biao_name;
    private RelativeLayout zhangjie_rl;
    private TextView zhangjie_number;

    private TextView tv_desc;//答题卡上面的标题

    private NoPreloadViewPager viewPager;
    private MyFragmentPagerAdapter3 adapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Besides the intent value, the resume dialog sets it to 5 and judge overwrites it with 1 or
     * 2. initTab, updateDatiCard, the back handling and the collect of card data all branch on it.
     */
    private int flag = 0;//0或5 正常流程(5为继续上次做题) 1错题列表 2对题列表 6重做

    private TextView shoucang_tv;//收藏
    private ImageView shoucang_img;
    private TextView liaotian_number;//聊天消息数量显示
    /**
     * Derived from ly in onCreate and handed to UploadWrongQuestionUtil when a session is saved;
     * it stays "1" when ly is empty or any value other than 1, 2 or 3.
     */
    private String type_all = "1";

    /**
     * Holds the database row for the current question when it is collected; getCollectType reloads
     * it on each page change so the collect button deletes the right row.
     */
    private WrongOrCollectBean bean;//是否收藏
    private boolean isCollected = false;

    //答题卡
    private DatiDialogGVAdaapter adaapter;
    /**
     * Rows shown by the answer-card popup; the adapter is built on this same list, so
     * updateDatiCard clears and refills it in place instead of replacing it.
     */
    private List<DatiBean> dataCardList = new ArrayList<>();
    private CommonPopupWindow window;
    private ImageView tv_back;
    /**
     * Working list behind the pager: entry i is shown by fragmentList entry i at pager position i,
     * and setData writes the user's answer into the entry at the current position.
     */
    private List<DatiBean> datiList1 = new ArrayList<>();//信息
    /**
     * Subset built by judge of the questions whose ti_status matched; updateDatiCard reads it
     * whenever flag is not 0, 5 or 6.
     */
    private List<DatiBean> getFlagLists = new ArrayList<>();
    /**
     * Start page passed by the caller; initTab uses it only when flag is 6.
     */
    private int index;//错题第几题
    /**
     * Session record persisted as a one-element JSON array under the set id; its index field holds
     * the pager position as text so a resumed session (flag 5) reopens on that page.
     */
    private DatiBean1 datiRecord;

    private DatiBean1 datiBean6 = new DatiBean1();
    private boolean isFirst = false;

    private String homeID;//主要是用来存放最后一次做题时间用的
    /**
     * Raw JSON read by async from SharedPreferences under the set id; empty means no saved session
     * for this set.
     */
    private String datiListJson;

    /**
     * Reads the intent extras and creates the views and the answer-card popup before any data
     * arrives, because initTab, setNumber and updateDatiCard all need viewPager, the pager adapter
     * and the card adapter to exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dati);
        context = this;
        Eyes.transparencyBar(DaTiActivity.this);
        Eyes.StatusBarLightMode(DaTiActivity.this);
        homeID = getIntent().getStringExtra("homeID");
        id = getIntent().getStringExtra("id");//成套试题id
        name = getIntent().getStringExtra("name");//成套试题名称
        biao_name = getIntent().getStringExtra("biao_name");
        ly = getIntent().getStringExtra("ly");

        zhangjiename = getIntent().getStringExtra("zhangjiename");
        keshiname = getIntent().getStringExtra("keshiname");

        index = getIntent().getIntExtra("index", 0);

        flag = getIntent().getIntExtra("flag", 0);

        manager = new PopWindowManager();

        // Maps ly to type_all by literal string match: ly "1" gives "1", "2" gives "5", "3" gives
        // "2"; for example a set opened with ly "2" is uploaded with type_all "5".
        if (!TextUtils.isEmpty(ly)) {
            if (ly.equals("1")) {
                type_all = "1";
            } else if (ly.equals("2")) {
                type_all = "5";
            } else if (ly.equals("3")) {
                type_all = "2";
            }
        }

        initView();
        initPopupWindow();

        // flag 6 redoes a list handed over by the caller: no preference lookup or network call
        // happens, the record uses name as its id, and message 1 goes straight to initTab, which
        // clears every answer.
        if (flag == 6) {
            // The caller must put a List of DatiBean under "datiBean"; a null extra makes the
            // addAll below throw.
            datiList1 = (List<DatiBean>) getIntent().getSerializableExtra("datiBean");
            DatiBean1 bean = new DatiBean1();
            bean.id = name;//用这个id做唯一的标识  试题本身的id做唯一标识
            bean.name = name;
            bean.type = ly + "";
            bean.list.addAll(datiList1);
            datiRecord = bean;
            // Posting the message instead of calling initTab directly defers page building until
            // the main looper runs it, after onCreate has returned.
            handler.sendEmptyMessage(1);
        } else {
            async();
        }
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // Only flags 0 and 5 route through back() and its record dialog; the filtered modes 1 and
        // 2 and the redo mode 6 close the activity at once.
        findViewById(R.id.image_back).setOnClickListener(view -> {
            if (flag == 0 || flag == 5) {
                back();
            } else {
                finish();
            }
        });
        zhangjie_rl = findViewById(R.id.zhangjie_rl);
        zhangjie_number = findViewById(R.id.zhangjie_number);
        TextView zhangjie_content = findViewById(R.id.zhangjie_content);
        zhangjie_content.setText(zhangjiename);
        findViewById(R.id.shoucang).setOnClickListener(this);
        shoucang_img = findViewById(R.id.shoucang_img);
        shoucang_tv = findViewById(R.id.shoucang_tv);
        findViewById(R.id.caidan).setOnClickListener(this);
        findViewById(R.id.tiwen).setOnClickListener(this);
        findViewById(R.id.shipin).setOnClickListener(this);
        findViewById(R.id.liaotian).setOnClickListener(this);
        liaotian_number = findViewById(R.id.liaotian_number);
        viewPager = findViewById(R.id.viewPager);
        // The adapter is given fragmentList itself, so initTab refills that list and calls
        // notifyDataSetChanged rather than creating a new adapter.
        adapter = new MyFragmentPagerAdapter3(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // Each selection rebuilds the selected fragment's arguments from datiList1, so an answer
        // saved by setData on an earlier visit is handed back to the fragment when the user
        // returns to that page.
        viewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                if (flag == 1 || flag == 2) {
                    DaTiFragment fragment = (DaTiFragment) fragmentList.get(arg0);
                    fragment.setSetRightOrWrong(context);
                    Bundle bundle = new Bundle();
                    bundle.putString("ti_type", "" + datiList1.get(arg0).ti_type);
                    bundle.putSerializable("ti_data", (Serializable) datiList1.get(arg0).ti_data);
                    bundle.putString("name", "" + datiList1.get(arg0).name);
                    bundle.putString("da_an", datiList1.get(arg0).da_an);
                    bundle.putString("xiang_jie", datiList1.get(arg0).xiang_jie);
                    bundle.putString("id", datiList1.get(arg0).ti_id);
                    bundle.putString("jie_du", datiList1.get(arg0).jie_du);
                    bundle.putString("pname", datiList1.get(arg0).pname);
                    bundle.putString("click_da_an", datiList1.get(arg0).click_da_an);
                    bundle.putInt("ti_status", datiList1.get(arg0).ti_status);
                    bundle.putString("laiyuan", ly);
                    // The position goes under the key "indtex" as spelled here; initTab uses the
                    // same key, so both paths give the fragment its own index.
                    bundle.putInt("indtex", arg0);
                    fragment.setArguments(bundle);
                } else {
                    DaTiFragment fragment = (DaTiFragment) fragmentList.get(arg0);
                    fragment.setSetRightOrWrong(context);
                    Bundle bundle = new Bundle();
                    bundle.putString("ti_type", "" + datiList1.get(arg0).ti_type);
                    bundle.putSerializable("ti_data", (Serializable) datiList1.get(arg0).ti_data);
                    bundle.putString("name", "" + datiList1.get(arg0).name);
                    bundle.putString("da_an", datiList1.get(arg0).da_an);
                    bundle.putString("xiang_jie", datiList1.get(arg0).xiang_jie);
                    bundle.putString("id", datiList1.get(arg0).ti_id);
                    bundle.putString("jie_du", datiList1.get(arg0).jie_du);
                    bundle.putString("pname", datiList1.get(arg0).pname);
                    bundle.putString("click_da_an", datiList1.get(arg0).click_da_an);
                    bundle.putInt("ti_status", datiList1.get(arg0).ti_status);
                    bundle.putString("laiyuan", ly);
                    bundle.putInt("indtex", arg0);
                    fragment.setArguments(bundle);

                }

                // Pager positions start at 0 and the label at 1, so position 0 shows "1/N"; the
                // comment count and collect state are then refreshed for the current question.
                setNumber(String.valueOf(arg0 + 1));
                getMsgCount();
                getCollectType();

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // 设置缓存的页面数量
        viewPager.setOffscreenPageLimit(0);
    }

    /**
     * Handles the toolbar buttons; apart from un-collecting and opening the answer card, each case
     * reads datiList1 at the current pager position, so it needs a non-empty list.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shoucang:
                // Deletes only when both the flag and the row are set; if isCollected is true but
                // bean is null, the tap falls into the insert branch and collects the question
                // again.
                if (isCollected && bean != null) {//本地已收藏
                    DaoUtilsStore.getInstance().getUserDaoUtils().delete(bean);
                    isCollected = false;
                    shoucang_img.setImageResource(R.mipmap.ic_dati_shoucang_hui);
                    shoucang_tv.setText("收藏");
                } else {//本地未收藏
                    // The whole current bean, including the user's chosen answer and status, is
                    // stored as JSON in the row together with its id, ly and the department and
                    // chapter names from the intent.
                    String tiJson = new Gson().toJson(datiList1.get(viewPager.getCurrentItem()));
                    bean = new WrongOrCollectBean();
                    bean.setTiid(datiList1.get(viewPager.getCurrentItem()).ti_id);
                    bean.setLy(ly + "");
                    // Type "1" marks collected rows and keeps them apart from the wrong-answer
                    // rows that setData inserts with type "0".
                    bean.setType("1");//1表示收藏的数据
                    bean.setKsname(keshiname);
                    bean.setZjname(zhangjiename);
                    bean.setTi(tiJson);
                    DaoUtilsStore.getInstance().getUserDaoUtils().insert(bean);
                    isCollected = true;
                    shoucang_img.setImageResource(R.mipmap.ic_dati_shoucang);
                    shoucang_tv.setText("已收藏");
                }
                break;
            case R.id.caidan:
                // The card is rebuilt from the current answers every time it opens, so answers
                // given since the last opening show up on it.
                adaapter.setJiaojuan(true);
                updateDatiCard();
                PopupWindow win = window.getPopupWindow();
                win.setAnimationStyle(R.style.dialogSlideAnim);
                win.setClippingEnabled(false);
                window.showAtLocation((View) findViewById(R.id.activity_popup), Gravity.BOTTOM, 0, 0);
                //popupWindow 背景变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the activity window behind the popup; the dismiss listener set in
                // initWindow restores alpha 1.0 and clears FLAG_DIM_BEHIND.
                lp.alpha = 0.3f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
                break;
            case R.id.liaotian:
                // Opens the comment page for the current question, passing its id and the ly
                // value.
                Bundle bundle = new Bundle();
                bundle.putString("id", datiList1.get(viewPager.getCurrentItem()).ti_id);
                bundle.putString("ly", ly);
                MyApplication.openActivity(context, DTPingLunDetailActivity.class, bundle);
                break;
            case R.id.tiwen:
                Bundle bundle1 = new Bundle();
                // title_type depends on ly: "2" sends "1", "1" sends "3", "3" sends "2", and an
                // empty ly also sends "2"; any other non-empty ly opens nothing. title_sort sends
                // the label text as shown, for example "3/20".
                if (!TextUtils.isEmpty(ly)) {
                    if (ly.equals("2")) {//真题
                        bundle1.putString("type", "wttw");
                        bundle1.putString("id", datiList1.get(viewPager.getCurrentItem()).ti_id);
                        bundle1.putString("title_type", "1");
                        bundle1.putString("title_sort", zhangjie_number.getText().toString());
                        MyApplication.openActivity(context, TiWenActivity.class, bundle1);
                    } else if (ly.equals("1")) {//基础
                        bundle1.putString("type", "wttw");
                        bundle1.putString("id", datiList1.get(viewPager.getCurrentItem()).ti_id);
                        bundle1.putString("title_type", "3");
                        bundle1.putString("title_sort", zhangjie_number.getText().toString());
                        MyApplication.openActivity(context, TiWenActivity.class, bundle1);
                    } else if (ly.equals("3")) {//考点
                        bundle1.putString("type", "wttw");
                        bundle1.putString("id", datiList1.get(viewPager.getCurrentItem()).ti_id);
                        bundle1.putString("title_type", "2");
                        bundle1.putString("title_sort", zhangjie_number.getText().toString());
                        MyApplication.openActivity(context, TiWenActivity.class, bundle1);
                    }
                } else {
                    bundle1.putString("type", "wttw");
                    bundle1.putString("id", datiList1.get(viewPager.getCurrentItem()).ti_id);
                    bundle1.putString("title_type", "2");
                    bundle1.putString("title_sort", zhangjie_number.getText().toString());
                    MyApplication.openActivity(context, TiWenActivity.class, bundle1);
                }
                break;
            case R.id.shipin:
                // Of the three loaders here only getData1 fills jie_du; a null or empty value
                // shows a toast instead of the video window.
                if (datiList1.get(viewPager.getCurrentItem()).jie_du == null || datiList1.get(viewPager.getCurrentItem()).jie_du.length() < 1) {
                    ToastUtil.showToast("此题暂无视频");
                } else {
                    // The null check keeps a second tap from stacking another window; the dismiss
                    // listener resets the field and restores full opacity, which allows the next
                    // tap to open it again.
                    if (shipinWindow == null) {
                        shipinWindow = manager.createShiPinWindow(context, datiList1.get(viewPager.getCurrentItem()).jie_du);
                        shipinWindow.showAtLocation((View) findViewById(R.id.activity_popup), Gravity.BOTTOM, 0, 0);
                        PopWindowManager.backgroundAlpha(context, 0.4f);
                        shipinWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                shipinWindow = null;
                                PopWindowManager.backgroundAlpha(context, 1f);
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    //拉去本地数据试题数据
    private void async() {
        // Reads the saved session for this set synchronously from SharedPreferences, then leaves
        // the choice between resuming and fetching to message 2 of the handler.
        datiListJson = SharedPreferencesUtil.getSharePreStr(DaTiActivity.this, id);//试题数据

        // Keeps a JSON list of every set id opened here under the key "tiId"; the id is appended
        // only when absent, so opening the same set twice adds it once, and the list is written
        // back each time.
        String tiIdJson = SharedPreferencesUtil.getSharePreStr(DaTiActivity.this, "tiId");//试题id
        List<String> idList = new ArrayList<>();
        if (!TextUtils.isEmpty(tiIdJson)) {
            idList = new Gson().fromJson(tiIdJson, new TypeToken<List<String>>() {
            }.getType());
            if (!idList.contains(id)) {
                idList.add(id);
            }
        } else {
            idList.add(id);
        }
        //将ID加入Preference
        SharedPreferencesUtil.putSharePre(DaTiActivity.this, "tiId", new Gson().toJson(idList));


        // The stored value is a JSON array of DatiBean1; a syntax error is caught and leaves
        // daTilist3 empty, which then behaves like having no saved record.
        if (!TextUtils.isEmpty(datiListJson)) {//说明本地已経保存试题数据
            List<DatiBean1> daTilist3 = new ArrayList<>();
            try {
                daTilist3.addAll(new Gson().fromJson(datiListJson, new TypeToken<List<DatiBean1>>() {
                }.getType()));
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // The first entry whose id equals the set id becomes datiRecord; back() and judge
            // write a one-element array under this key, so that entry is the last saved session.
            for (int i = 0; i < daTilist3.size(); i++) {
                if (id.equals(daTilist3.get(i).id)) {
                    datiRecord = daTilist3.get(i);
                    break;
                }
            }
        }
        // Message 2 is handled after async returns, on the main looper, where the resume dialog
        // can be shown.
        handler.sendEmptyMessage(2);
    }


    /**
     * Two messages drive loading: 1 builds pages from datiList1, 2 decides between resuming the
     * saved record and fetching the set again.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                initTab(datiList1);
            } else if (msg.what == 2) {
                // A saved record is offered for resuming only in flag 0 and only if isLastDone
                // finds at least one answered question; every other path refetches the set by ly.
                if (datiRecord != null) {//本地有做过的做题记录
                    if ((flag == 0)) {
                        if (isLastDone(datiRecord)) {//上次已有作答记录,询问是否继承上次答题结果继续答题
                            new TiFinishStatusDialog.Builder(context).setTextShow().setConfirmClickListener(new TiFinishStatusDialog.Builder.OnConFirmClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    // flag 5 makes initTab jump to datiRecord.index and keeps
                                    // back() showing the record dialog.
                                    flag = 5;
                                    // The saved beans carry their click_da_an and ti_status, so
                                    // the resumed pages and the answer card show the earlier
                                    // choices.
                                    datiList1.addAll(datiRecord.list);
                                    initTab(datiList1);
                                }
                            }).setCancelClickListener(new TiFinishStatusDialog.Builder.OnCancelClickListener() {//重新做题
                                @Override
                                public void onCancelClick() {
                                    // Declining the dialog starts a fresh fetch; any ly other than
                                    // 1, 2 or 3 fetches nothing and the pager stays empty.
                                    if (ly.equals("1")) {//基础
                                        getData();
                                    } else if (ly.equals("2")) {//真题
                                        getData1();
                                    } else if (ly.equals("3")) {//考点达标
                                        getData2();
                                    }
                                }
                            }).show();

                        } else {
                            if (ly.equals("1")) {//基础
                                getData();
                            } else if (ly.equals("2")) {//真题
                                getData1();
                            } else if (ly.equals("3")) {//考点达标
                                getData2();
                            }
                        }
                    } else {
                        if (ly.equals("1")) {//基础
                            getData();
                        } else if (ly.equals("2")) {//真题
                            getData1();
                        } else if (ly.equals("3")) {//考点达标
                            getData2();
                        }
                    }
                } else {
                    if (ly.equals("1")) {//基础
                        getData();
                    } else if (ly.equals("2")) {//真题
                        getData1();
                    } else if (ly.equals("3")) {//考点达标
                        getData2();
                    }
                }
            }
        }
    };


    /**
     * Builds one fragment per bean with the same argument keys as the page-change handler, refills
     * fragmentList in place, then updates the label, collect state and comment count and picks the
     * start page by flag.
     */
    private void initTab(List<DatiBean> datiList) {
        fragmentList.clear();
        for (int i = 0; i < datiList.size(); i++) {
            DaTiFragment fragment = new DaTiFragment();
            fragment.setSetRightOrWrong(context);
            Bundle bundle = new Bundle();
            //第6种模式要做特殊处理
            if (flag == 6) {//重做时清空作答状态
                // In flag 6 both the bundle and the beans are reset, so setData and the answer
                // card start from unanswered questions. The beans are reset through datiList1
                // while the loop reads datiList; every caller passes datiList1 itself.
                datiList1.get(i).ti_status = 0;
                datiList1.get(i).status_type = 0;
                datiList1.get(i).click_da_an = "";
                bundle.putString("click_da_an", "");
                bundle.putInt("ti_status", 0);
            } else {
                bundle.putString("click_da_an", datiList.get(i).click_da_an);
                bundle.putInt("ti_status", datiList.get(i).ti_status);

            }
            bundle.putString("ti_type", "" + datiList.get(i).ti_type);
            bundle.putSerializable("ti_data", (Serializable) datiList.get(i).ti_data);
            bundle.putString("name", "" + datiList.get(i).name);
            bundle.putString("da_an", datiList.get(i).da_an);
            bundle.putString("xiang_jie", datiList.get(i).xiang_jie);
            bundle.putString("id", datiList.get(i).ti_id);
            bundle.putString("jie_du", datiList.get(i).jie_du);
            bundle.putString("pname", datiList.get(i).pname);
            bundle.putString("laiyuan", ly);
            bundle.putInt("indtex", i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        adapter.notifyDataSetChanged();
        // The label starts at "1" even when flag 5 or 6 then moves the pager; the page-change
        // handler rewrites it when a new page is selected.
        setNumber("1");
        // getCollectType and getMsgCount read the question at the current position, so they run
        // only when there is at least one question.
        if (!datiList1.isEmpty()) {
            getCollectType();
        }
        if (flag == 6) {
            viewPager.setCurrentItem(index);
        } else if (flag == 5) {
            // datiRecord.index is the text written by back() or judge; for example "7" reopens the
            // eighth question, and an empty value leaves the pager where it is.
            if (!TextUtils.isEmpty(datiRecord.index)) {
                viewPager.setCurrentItem(Integer.parseInt(datiRecord.index));
            }
        } else if (flag == 2 || flag == 1) {
            viewPager.setCurrentItem(0);
        }
        if (!datiList1.isEmpty()) {
            getMsgCount();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (((flag == 0) || (flag == 5))) {
                if (Jzvd.backPress()) {
                    return true;
                }
                back();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // Shows the session summary with counts from setData: answered total, wrong, right; for
        // example 7 right and 3 wrong gives 10, 3 and 7.
        if ((flag == 0) || (flag == 5) || (isDaTi)) {
            new DaTiRecordDialog.Builder(DaTiActivity.this)
                    .setNum(numTrue + numWrong, numWrong, numTrue)
                    .setFinishClickListener(new DaTiRecordDialog.OnFinishClickListener() {
                        @Override
                        public void onFinishClick() {//交卷
                            // With no record or no questions there is nothing to save, so the
                            // activity just closes.
                            if (datiRecord == null || datiList1.isEmpty()) {
                                finish();
                                return;
                            }
                            // Saves the session: the position as text, the live list, an upload
                            // through UploadWrongQuestionUtil using the first question's pname,
                            // and the JSON array under the set id that async reads on the next
                            // visit. The last-done time is stored before the activity closes.
                            datiRecord.index = viewPager.getCurrentItem() + "";
                            datiRecord.list = datiList1;
                            List<DatiBean1> arrayList = new ArrayList<>();
                            arrayList.add(datiRecord);
                            UploadWrongQuestionUtil uploadWrongQuestionUtil = new UploadWrongQuestionUtil(context, datiRecord.list.get(0).pname, datiRecord.name, type_all, arrayList);
                            uploadWrongQuestionUtil.uploadWrongQuestion();
                            String json = new Gson().toJson(arrayList);
                            saveLastTime();
                            SharedPreferencesUtil.putSharePre(context, id, json);
                            finish();
                        }
                    }).setTrueClickListener(new DaTiRecordDialog.OnTrueClickListener() {
                @Override
                public void onTrueClick() {
                    // The right-answer button filters on ti_status 2 and the wrong-answer button
                    // on 1, the values setData writes.
                    judge(2);
                }
            }).setFalseClickListener(new DaTiRecordDialog.OnFalseClickListener() {
                @Override
                public void onFalseClick() {
                    judge(1);
                }
            }).show();
        } else {
            finish();
        }
    }

    /**
     * Saves the session exactly like the finish button, then switches to a filtered mode: flag
     * becomes flag1 and, if any question matches, the pager is rebuilt with only the questions
     * whose ti_status equals flag1.
     */
    private void judge(int flag1) {
        if (datiRecord == null || datiList1.isEmpty()) {
            return;
        }
        datiRecord.index = viewPager.getCurrentItem() + "";
        // This assigns the same list object, not a copy. Later changes to datiList1 show up in
        // datiRecord.
        datiRecord.list = datiList1;
        List<DatiBean1> arrayList = new ArrayList<>();
        arrayList.add(datiRecord);
        UploadWrongQuestionUtil uploadWrongQuestionUtil = new UploadWrongQuestionUtil(context, datiRecord.list.get(0).pname, datiRecord.name, type_all, arrayList);
        uploadWrongQuestionUtil.uploadWrongQuestion();
        String json = new Gson().toJson(arrayList);
        saveLastTime();
        SharedPreferencesUtil.putSharePre(context, id, json);
        flag = flag1;
        getFlagLists.clear();
        // The kept beans are the same objects as in datiList1, tagged with the department name,
        // chapter name and ly. For example, statuses [2, 1, 0, 1] with flag1 1 keep positions 1
        // and 3, and the new pages then number 1 and 2.
        for (int i = 0; i < datiList1.size(); i++) {
            if (datiList1.get(i).ti_status == flag1) {
                DatiBean datiBean = datiList1.get(i);
                datiBean.keshiname = keshiname;
                datiBean.zhangjiename = zhangjiename;
                datiBean.tikuname = ly;
                getFlagLists.add(datiBean);
            }
        }

        // When nothing matches, datiList1 and the pages stay as they were, but flag already equals
        // flag1, so the back handling and updateDatiCard now use the filtered mode with an empty
        // subset.
        if (getFlagLists == null || getFlagLists.size() < 1) {
            if (flag1 == 1)
                ToastUtil.showToast("本次答题还没有错题");
            else
                ToastUtil.showToast("本次答题还没有对题");
        } else {
            // datiRecord.list refers to this same list (set above), so clearing it also empties the
            // record's list. The full list was already serialized and saved before this point.
            datiList1.clear();
            // initTab with flag 1 or 2 opens the filtered list on its first page.
            datiList1.addAll(getFlagLists);
            initTab(datiList1);
        }
    }

    private void saveLastTime() {
        // Stores the current time as text in yyyy/MM/dd HH:mm:ss form under homeID followed by
        // "zuotishijian"; with a null homeID, string concatenation makes the key start with
        // "null".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String time = simpleDateFormat.format(date);
        SharedPreferencesUtil.putSharePre(context, homeID + "zuotishijian", time);
    }


    /**
     * 上次做题是否有作答记录
     */
    private boolean isLastDone(DatiBean1 datiBean1s) {
        // Stops at the first question with a non-empty click_da_an and returns true; an empty
        // list, or one where no question was answered, gives false.
        boolean islastDone = false;
        for (int i = 0; i < datiBean1s.list.size(); i++) {
            if (!TextUtils.isEmpty(datiBean1s.list.get(i).click_da_an)) {
                islastDone = true;
                break;
            }
        }
        return islastDone;
    }

    @SuppressLint("SetTextI18n")
    private void getCollectType() {
        // Asks the local database helper for rows matching ly and the current question id; any row
        // marks the question collected and the first one becomes bean, so the next collect tap
        // deletes that row.
        List<WrongOrCollectBean> shoucang = DaoUtilsStore.getInstance().getUserDaoUtils().queryByQueryBuilder4(ly, datiList1.get(viewPager.getCurrentItem()).ti_id);
        if (shoucang == null || shoucang.size() < 1) {
            isCollected = false;
            shoucang_img.setImageResource(R.mipmap.ic_dati_shoucang_hui);
            shoucang_tv.setText("收藏");
            bean = null;
        } else {
            isCollected = true;
            shoucang_img.setImageResource(R.mipmap.ic_dati_shoucang);
            shoucang_tv.setText("已收藏");
            bean = shoucang.get(0);
        }
    }


    private void getMsgCount() {
        // Clears the badge before the request so the previous page's count does not stay on
        // screen; a ret of "200" with count 0 keeps it empty, any other count is shown as text,
        // and other responses leave it empty.
        liaotian_number.setText("");
        OkHttpUtils
                .post()
                .url("https://api.quizbank.example/index.php/version/get_ti_fen_info")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", datiList1.get(viewPager.getCurrentItem()).ti_id)
                .addParams("type", ly)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        super.onResponse(s, i);
                        try {
                            JSONObject obj = new JSONObject(s);
                            String ret = obj.getString("ret");
                            if (ret.equals("200")) {
                                JSONObject obj1 = obj.getJSONObject("info");
                                int count = obj1.getInt("count");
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
     * Loader for ly "1": a ret of "200" carries info.list, and each item becomes a DatiBean
     * appended to datiList1. The whole list is then wrapped in a new datiRecord keyed by the set
     * id and message 1 builds the pages; any other ret shows the "mas" text.
     */
    private void getData() {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils
                .post()
                .url("https://api.quizbank.example/index.php/shiti/get_ti_bufen_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .build()
                .execute(new StrCallback() {

                    @Override
                    public void onResponse(String s, int i) {
                        super.onResponse(s, i);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String ret = jsonObject.getString("ret");
                            if (ret.equals("200")) {
                                JSONObject jsonObjectInfo2 = jsonObject.getJSONObject("info");
                                JSONArray array = jsonObjectInfo2.getJSONArray("list");
                                for (int l = 0; l < array.length(); l++) {
                                    DatiBean bean = new DatiBean();
                                    JSONObject mapJSON1 = (JSONObject) array.get(l);
                                    bean.ti_type = mapJSON1.getString("ti_type");
                                    bean.name = mapJSON1.getString("name");
                                    bean.da_an = mapJSON1.getString("da_an");
                                    bean.xiang_jie = mapJSON1.getString("xiang_jie");
                                    bean.ti_id = mapJSON1.getString("id");
                                    bean.pname = mapJSON1.getString("pname");
                                    JSONObject mapJSON = mapJSON1.getJSONObject("data");
                                    Iterator<String> iterator = mapJSON.keys();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        // Only the option texts are kept; the keys of the data
                                        // object are dropped, so option order follows the
                                        // JSONObject key iteration order.
                                        bean.ti_data.add(mapJSON.getString(key));
                                    }
                                    datiList1.add(bean);
                                }
                                DatiBean1 bean1 = new DatiBean1();
                                bean1.id = id;
                                bean1.name = name;
                                bean1.list.addAll(datiList1);
                                datiRecord = bean1;
                                handler.sendEmptyMessage(1);

                            } else {
                                ToastUtil.showToast(jsonObject.getString("mas"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }


    /**
     * Loader for ly "2": also sends MyApplication.id as uid, reads a top-level "res" array without
     * checking ret, and is the only loader here that fills jie_du. Any exception, such as a
     * missing field, is caught and no pages are built.
     */
    private void getData1() {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils
                .post()
                .url("https://api.quizbank.example/index.php/shitizt/get_ti_bufen_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("uid", MyApplication.id)
                .addParams("ti_id", id)
                .build()
                .execute(new StrCallback() {

                    @Override
                    public void onResponse(String s, int i) {
                        super.onResponse(s, i);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONArray array = jsonObject.getJSONArray("res");

                            for (int l = 0; l < array.length(); l++) {
                                DatiBean bean = new DatiBean();
                                JSONObject mapJSON1 = (JSONObject) array.get(l);
                                bean.ti_type = mapJSON1.getString("ti_type");
                                bean.name = mapJSON1.getString("name");
                                bean.da_an = mapJSON1.getString("da_an");
                                bean.xiang_jie = mapJSON1.getString("xiang_jie");
                                bean.ti_id = mapJSON1.getString("id");
                                bean.jie_du = mapJSON1.getString("jie_du");
                                bean.pname = mapJSON1.getString("pname");
                                JSONObject mapJSON = mapJSON1.getJSONObject("data");
                                Iterator<String> iterator = mapJSON.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    bean.ti_data.add(mapJSON.getString(key));
                                }
                                datiList1.add(bean);
                            }
                            DatiBean1 bean1 = new DatiBean1();
                            bean1.id = id;
                            bean1.name = name;
                            bean1.list.addAll(datiList1);
                            datiRecord = bean1;
                            handler.sendEmptyMessage(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Loader for ly "3": the item layout depends on ti_type, and unlike the other two loaders it
     * also stores ly in the record's type.
     */
    private void getData2() {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils
                .post()
                .url("https://api.quizbank.example/index.php/shitien/get_ti_bufen_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .build()
                .execute(new StrCallback() {

                    @Override
                    public void onResponse(String s, int i) {
                        super.onResponse(s, i);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String ret = jsonObject.getString("ret");
                            if (ret.equals("200")) {
                                JSONObject jsonObjectInfo2 = jsonObject.getJSONObject("info");
                                JSONArray array = jsonObjectInfo2.getJSONArray("list");

                                for (int l = 0; l < array.length(); l++) {
                                    DatiBean bean = new DatiBean();
                                    JSONObject mapJSON1 = (JSONObject) array.get(l);
                                    bean.ti_type = mapJSON1.getString("ti_type");
                                    bean.name = mapJSON1.getString("name");
                                    bean.da_an = mapJSON1.getString("da_an");
                                    bean.ti_id = mapJSON1.getString("id");
                                    bean.pname = mapJSON1.getString("pname");
                                    //单选、多选、判断题的选项在data对象里
                                    if (bean.ti_type.equals("1") || bean.ti_type.equals("2") || bean.ti_type.equals("3")) {
                                        // Types 1 to 3 read xiang_jie and the data object of
                                        // options in the same way getData does.
                                        bean.xiang_jie = mapJSON1.getString("xiang_jie");
                                        JSONObject mapJSON = mapJSON1.getJSONObject("data");
                                        Iterator<String> iterator = mapJSON.keys();
                                        while (iterator.hasNext()) {
                                            String key = iterator.next();
                                            bean.ti_data.add(mapJSON.getString(key));
                                        }
                                    } else if (bean.ti_type.equals("4") || bean.ti_type.equals("6")) {
                                        // Types 4 and 6 hold sub-questions. xiang_jiesl and
                                        // da_ansl are arrays matched by position to the data
                                        // array, so sub-question j takes explanation j and answer
                                        // j; if data has three items, both arrays need at least
                                        // three entries, or get(j) throws and the catch abandons
                                        // the whole load.
                                        JSONArray array1 = mapJSON1.getJSONArray("xiang_jiesl");
                                        for (int k = 0; k < array1.length(); k++) {
                                            bean.xiang_jie_46.add(array1.get(k).toString());
                                        }

                                        JSONArray arrayDaAn = mapJSON1.getJSONArray("da_ansl");


                                        JSONArray jsonArray = mapJSON1.getJSONArray("data");
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            EnglistDatiBean bean1 = new EnglistDatiBean();
                                            // Each sub-question's daan object becomes a list of
                                            // option texts in key iteration order, with the keys
                                            // dropped.
                                            JSONObject mapJSON = ((JSONObject) jsonArray.get(j)).getJSONObject("daan");
                                            Iterator<String> iterator = mapJSON.keys();
                                            List<String> list_daan = new ArrayList<>();
                                            while (iterator.hasNext()) {
                                                String key = iterator.next();
                                                list_daan.add(mapJSON.getString(key));
                                            }
                                            bean1.daan.addAll(list_daan);
                                            bean1.name = ((JSONObject) jsonArray.get(j)).getString("name");
                                            bean1.type = ((JSONObject) jsonArray.get(j)).getString("type");
                                            bean1.xiang_jie = bean.xiang_jie_46.get(j);
                                            bean1.da_an = arrayDaAn.get(j).toString();
                                            bean.ti_data_1.add(bean1);
                                        }
                                    } else {
                                        // Any other type has no options: src is read only when
                                        // present, and xiang_jie is required.
                                        if (mapJSON1.has("src")) {
                                            bean.src = mapJSON1.getString("src");
                                        }
                                        bean.xiang_jie = mapJSON1.getString("xiang_jie");
                                    }
                                    datiList1.add(bean);
                                }
                                DatiBean1 bean1 = new DatiBean1();
                                bean1.id = id;
                                bean1.name = name;
                                bean1.type = ly + "";
                                bean1.list.addAll(datiList1);
                                datiRecord = bean1;
                                handler.sendEmptyMessage(1);

                            } else {
                                ToastUtil.showToast(jsonObject.getString("mas"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * init PopupWindow
     */
    private void initPopupWindow() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        window = new CommonPopupWindow(this, R.layout.layout_dati_dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) {
            @SuppressLint("SetTextI18n")
            @Override
            protected void initView() {
                View view = getContentView();
                RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                tv_back = view.findViewById(R.id.tv_back);
                tv_desc = view.findViewById(R.id.tv_desc);
                // The card's title shows the set name taken from the intent.
                tv_desc.setText(DaTiActivity.this.name);
                adaapter = new DatiDialogGVAdaapter(dataCardList);
                GridLayoutManager manager = new GridLayoutManager(DaTiActivity.this.context, 6);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adaapter);
                // The grid has six columns: view types 2, 4, 6, 8, 10 and 12 take one cell each,
                // and every other type spans all six, so each section header built by
                // updateDatiCard (types 1, 3 and 5) sits on a row of its own.
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int itemViewType = adaapter.getItemViewType(position);
                        if (itemViewType == 2 || itemViewType == 4 || itemViewType == 6 || itemViewType == 8 || itemViewType == 10 || itemViewType == 12) {
                            return 1;
                        } else {
                            return 6;
                        }
                    }
                });
                // Card items carry 1-based positions (i + 1 in updateDatiCard), so index - 1 is
                // the pager position; tapping item 5 dismisses the card and opens page 4.
                adaapter.setOnChannelClickListener(new DatiDialogGVAdaapter.OnChannelClickListener() {
                    @Override
                    public void channelClick(int index) {
                        if (DaTiActivity.this.window != null) {
                            DaTiActivity.this.window.getPopupWindow().dismiss();
                        }
                        viewPager.setCurrentItem(index - 1);
                    }
                });
            }


            @Override
            protected void initEvent() {
                // The card's back button only dismisses the popup; the dim is undone by the
                // dismiss listener below.
                tv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (DaTiActivity.this.window != null) {
                            DaTiActivity.this.window.getPopupWindow().dismiss();
                        }
                    }
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                PopupWindow instance = getPopupWindow();
                // Any dismissal, whether from the back button, an item tap or elsewhere, restores
                // full opacity and clears FLAG_DIM_BEHIND set when the card was opened.
                instance.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = DaTiActivity.this.getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        DaTiActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        DaTiActivity.this.getWindow().setAttributes(lp);
                    }
                });
            }

        };
    }

    /**
     * Answer counts for this activity instance only: they start at 0 even when a saved session is
     * resumed, and back() shows them in the summary dialog.
     */
    private int numTrue = 0;
    private int numWrong = 0;

    @Override
    public void setData(boolean trueOrFalse, String select) {
        datiList1.get(viewPager.getCurrentItem()).click_da_an = select;
        isDaTi = true;
        if (trueOrFalse) {//选择正确
            // Right answers set status_type and ti_status to 2 and wrong ones to 1; judge filters
            // on ti_status, and the card copies it for each item.
            datiList1.get(viewPager.getCurrentItem()).status_type = 2;
            datiList1.get(viewPager.getCurrentItem()).ti_status = 2;
            datiList1.get(viewPager.getCurrentItem()).isExpand = true;
            Log.e("============", "true");
            numTrue++;
        } else {
            datiList1.get(viewPager.getCurrentItem()).status_type = 1;
            datiList1.get(viewPager.getCurrentItem()).ti_status = 1;
            datiList1.get(viewPager.getCurrentItem()).isExpand = true;
            Log.e("============", "false");
            numWrong++;
            // The serialized bean already includes the chosen answer and the wrong status set just
            // above, so the stored row records what was picked.
            String tiJson = new Gson().toJson(datiList1.get(viewPager.getCurrentItem()));
            WrongOrCollectBean bean = new WrongOrCollectBean();
            bean.setTiid(datiList1.get(viewPager.getCurrentItem()).ti_id);
            bean.setLy(ly + "");
            bean.setType("0");//0表示错题数据
            bean.setKsname(keshiname);
            bean.setZjname(zhangjiename);
            bean.setTi(tiJson);
            DaoUtilsStore.getInstance().getUserDaoUtils().insert(bean);
        }
        updateDatiCard();
        Log.e("改变后的状态....", new Gson().toJson(datiList1));
        DaTiFragment fragment = (DaTiFragment) fragmentList.get(viewPager.getCurrentItem());
        fragment.showData(datiList1.get(viewPager.getCurrentItem()).click_da_an, datiList1.get(viewPager.getCurrentItem()).da_an);
    }


    /**
     * Groups the questions into card sections: type "1" becomes view type 2 under header 1, "2"
     * becomes 4 under header 3, and "3" becomes 6 under header 5. Other question types do not
     * appear on the card, and an empty section gets no header. For example, types [1, 3, 1] give
     * header 1, items 1 and 3, then header 5 and item 2.
     */
    private void updateDatiCard() {
        List<DatiBean> list2;
        // The source follows the mode: the full list in flags 0, 5 and 6, the subset built by
        // judge otherwise.
        if (flag == 0 || flag == 5 || flag == 6) {
            list2 = datiList1;
        } else {
            list2 = getFlagLists;
        }
        dataCardList.clear();
        List<DatiBean> tempItems = new ArrayList<>();
        for (int i = 0; i < list2.size(); i++) {//2单选
            if (list2.get(i).ti_type.equals("1")) {
                DatiBean bean = new DatiBean(2, list2.get(i).name);
                bean.setItemType(2);
                // Each item keeps its 1-based position in the source list, not its place in the
                // section; the card's click listener turns it back into a pager position.
                bean.index = i + 1;
                bean.click_da_an = list2.get(i).click_da_an;
                bean.ti_status = list2.get(i).ti_status;
                tempItems.add(bean);
            }
        }
        if (tempItems.size() > 0) {//1标题
            dataCardList.add(new DatiBean(1, "单选题"));
            dataCardList.addAll(tempItems);
            tempItems.clear();
        }
        for (int i = 0; i < list2.size(); i++) {//多选
            if (list2.get(i).ti_type.equals("2")) {
                DatiBean bean = new DatiBean(4, list2.get(i).name);
                bean.setItemType(4);
                bean.index = i + 1;
                bean.click_da_an = list2.get(i).click_da_an;
                bean.ti_status = list2.get(i).ti_status;
                tempItems.add(bean);
            }
        }
        if (tempItems.size() > 0) {//3标题
            dataCardList.add(new DatiBean(3, "多选题"));
            dataCardList.addAll(tempItems);
            tempItems.clear();
        }
        for (int i = 0; i < list2.size(); i++) {//判断
            if (list2.get(i).ti_type.equals("3")) {
                DatiBean bean = new DatiBean(6, list2.get(i).name);
                bean.setItemType(6);
                bean.index = i + 1;
                bean.click_da_an = list2.get(i).click_da_an;
                bean.ti_status = list2.get(i).ti_status;
                tempItems.add(bean);
            }
        }
        if (tempItems.size() > 0) {//5标题
            dataCardList.add(new DatiBean(5, "判断题"));
            dataCardList.addAll(tempItems);
            tempItems.clear();
        }
        adaapter.notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    private void setNumber(String number) {
        zhangjie_rl.setVisibility(View.VISIBLE);
        // Formats "current/total", with the total taken from fragmentList.size(). The current part
        // is black at 17sp and the total white at 14sp, while the slash has no span; for "3" with
        // 20 pages the text "3/20" gets spans 0 to 1 and 2 to 4.
        String ss = number + "/" + fragmentList.size();
        SpannableString spannableString = new SpannableString(ss);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),
                0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                number.length() + 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(17, true), 0, number.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), number.length() + 1, ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        zhangjie_number.setText(spannableString);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every video player whenever the activity leaves the foreground, so playback from
        // the explanation window does not continue behind it.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // A player in full screen takes the back press first; otherwise the default handling
        // closes the activity without the record dialog.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item closes the activity directly, without saving the session.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
