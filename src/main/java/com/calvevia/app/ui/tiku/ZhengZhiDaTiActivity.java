/*
 * Runs a question-answering session for one exam, identified by the "id" intent extra. It pages
 * through questions, grades each answer and keeps a local record of progress. onCreate reads the
 * extras and builds the views, then async loads any saved progress. A handler message either
 * resumes that progress or, through getData, fetches a fresh question list, and initTab then
 * builds one ZhengZhiDaTiFragment per question. The fragments report answers back through setData,
 * which updates datiList1, the shared question list that the answer card, the collect button and
 * the comment badge all read by pager position. back() writes datiList1 to SharedPreferences,
 * uploads it and then closes the screen.
 */
package com.calvevia.app.ui.tiku;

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
import com.calvevia.app.adapter.MyFragmentPagerAdapter1;
import com.calvevia.app.bean.DatiBean;
import com.calvevia.app.bean.DatiBean1;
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
 * Implements SetRightOrWrong so that each question fragment can hand its graded answer back to
 * setData.
 */
public class ZhengZhiDaTiActivity extends BaseActivity implements View.OnClickListener,ZhengZhiDaTiFragment.SetRightOrWrong {
    private PopupWindow shipinWindow;
    private ImageView tv_back;
    private TextView tv_desc;
    private boolean isDaTi = false;
    /**
     * Static, so these tallies outlive one activity instance and keep counting across sessions in
     * the same process.
     */
    private static int numTrue = 0;
    private static int numWrong = 0;
    private String name;
    private DatiDialogGVAdaapter adaapter;
    private RelativeLayout zhangjie_rl;
    private TextView zhangjie_number;
    private NoPreloadViewPager viewPager;
    private TextView liaotian_number;
    private MyFragmentPagerAdapter1 adapter;
    private String ban_ben;
    private String id;
    private ZhengZhiDaTiActivity context;
    private CommonPopupWindow window;
    private ImageView shoucang_img;
    private TextView shoucang_tv;
    private String zhangjiename;
    /**
     * Holds the answers, in pager order, that drive the fragments, the answer card, the collect
     * state and the saved progress. Entries are appended by getData or by resuming a saved record.
     */
    private DatiBean1 datiBean6 = new DatiBean1();
    private WrongOrCollectBean bean;
    private boolean isCollected = false;
    private String datiListJson;
    private String homeID;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Derived view of datiList1 for the answer-card popup, with section headers added.
     * updateDatiCard rebuilds it each time it runs.
     */
    private List<DatiBean> dataCardList = new ArrayList<DatiBean>();
    /**
     * The progress record for this exam, found in SharedPreferences by async or created by
     * getData. back() saves nothing while it is still null.
     */
    private DatiBean1 datiRecord;
    private List<DatiBean> datiList1 = new ArrayList<>();
    /**
     * Only read by the emptiness guards in onClick and getMsgCount, which bail out when both lists
     * are empty.
     */
    private List<DatiBean> getFlagLists = new ArrayList<>();
    /**
     * Message 1 is sent by getData once datiList1 is filled and builds the pages. Message 2 is
     * sent by async after the saved record has been looked up and picks between resuming and
     * fetching.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Both messages go through the handler, so page building runs after onCreate has
            // returned and on the handler's looper.
            if (msg.what == 1) {
                initTab(datiList1);
            } else if (msg.what == 2) {
                if (datiRecord != null) {
                    // Saved progress only counts when at least one question has an answer. In that
                    // case the user chooses between resuming it (confirm) and fetching a fresh set
                    // (cancel). Cancelling replaces datiRecord in getData, so the saved answers are
                    // overwritten on the next back().
                    if (isLastDone(datiRecord)) {
                        new TiFinishStatusDialog.Builder(context)
                                .setTextShow()
                                .setConfirmClickListener(new TiFinishStatusDialog.Builder.OnConFirmClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        // Resuming copies the saved answers into the empty
                                        // datiList1, so each rebuilt fragment gets its earlier
                                        // click_da_an and ti_status through its arguments.
                                        datiList1.addAll(datiRecord.list);
                                        initTab(datiList1);
                                    }
                                })
                                .setCancelClickListener(new TiFinishStatusDialog.Builder.OnCancelClickListener() {
                                    @Override
                                    public void onCancelClick() {
                                        getData();
                                    }
                                })
                                .show();
                    } else {
                        getData();
                    }
                } else {
                    // No saved record for this exam: always start from a fresh server list.
                    getData();
                }
            }
        }
    };
    private PopWindowManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dati);
        context = this;
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        ban_ben = getIntent().getStringExtra("ban_ben");
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        zhangjiename = getIntent().getStringExtra("zhangjiename");
        // Used by the video button to build the explanation-video popup.
        manager = new PopWindowManager();

        initView();
        async();

    }

    private void initView() {
        // The toolbar back arrow goes through back() too, so leaving by either route saves
        // progress.
        findViewById(R.id.image_back).setOnClickListener(v->back());
        zhangjie_rl = findViewById(R.id.zhangjie_rl);
        zhangjie_number = findViewById(R.id.zhangjie_number);
        TextView zhangjie_content = findViewById(R.id.zhangjie_content);  //考试名称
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
        // fragmentList starts empty. initTab fills it and notifies this adapter, which is why the
        // adapter can be created before any data arrives.
        adapter = new MyFragmentPagerAdapter1(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // Every page change refreshes the per-question UI: fragment arguments, the "n/total"
        // counter, the comment count badge and the collect icon.
        viewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // The arguments are rebuilt from the current datiList1 entry, so an answer
                // recorded by setData after the fragment was made (click_da_an, ti_status) reaches
                // it when the page is shown again.
                ZhengZhiDaTiFragment fragment = (ZhengZhiDaTiFragment) fragmentList.get(arg0);
                fragment.setSetRightOrWrong(context);
                Bundle bundle = new Bundle();
                bundle.putString("ti_type", datiList1.get(arg0).ti_type + "");
                bundle.putSerializable("ti_data", (Serializable) datiList1.get(arg0).ti_data);
                bundle.putString("name", datiList1.get(arg0).name + "");
                bundle.putString("da_an", datiList1.get(arg0).da_an);
                bundle.putString("xiang_jie", datiList1.get(arg0).xiang_jie);
                bundle.putString("id", datiList1.get(arg0).ti_id);
                bundle.putString("jie_du", datiList1.get(arg0).jie_du);
                bundle.putString("pname", datiList1.get(arg0).pname);
                bundle.putString("click_da_an", datiList1.get(arg0).click_da_an);
                bundle.putInt("ti_status", datiList1.get(arg0).ti_status);
                bundle.putInt("indtex", arg0);
                fragment.setArguments(bundle);

                // arg0 is 0-based, so page 0 is shown as "1/total".
                setNumber(String.valueOf((arg0 + 1)));

                getMsgCount();

                getCollectType();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        initPopupWindow();

    }

    /**
     * Handles the answer-card menu, collect toggle, ask-a-question, explanation video and comments
     * buttons. Each one reads the question at the pager's current position in datiList1.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.caidan:
                // Puts the card adapter in its hand-in mode and refreshes it from datiList1 before
                // showing, so the card reflects every answer given so far.
                adaapter.setJiaojuan(true);
                updateDatiCard();
                PopupWindow win = window.getPopupWindow();
                win.setAnimationStyle(R.style.dialogSlideAnim);
                win.setClippingEnabled(false);
                window.showAtLocation((View) findViewById(R.id.activity_popup), Gravity.BOTTOM, 0, 0);
                // Dims the activity window to 30% while the card is up. The dismiss listener set
                // in initWindow restores full alpha and clears the dim flag.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.3f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);

                break;
            case R.id.shoucang:
                // Un-collecting needs the stored bean, which getCollectType loads for the current
                // question. Without a bean the tap falls through to inserting a new collection
                // row.
                if(isCollected&&bean!=null){
                    DaoUtilsStore.getInstance().getUserDaoUtils().delete(bean);
                    isCollected = false;
                    shoucang_img.setImageResource(R.mipmap.ic_dati_shoucang_hui);
                    shoucang_tv.setText("收藏");
                }else {
                    // A collection row carries ly "4" and type "1" (setData's wrong-answer rows
                    // use type "0") plus the whole question serialized to JSON. getCollectType
                    // finds it again by ly "4" and ti_id.
                    String tiJson = new Gson().toJson(datiList1.get(viewPager.getCurrentItem()));
                    WrongOrCollectBean bean1 = new WrongOrCollectBean();
                    bean1.setTiid(datiList1.get(viewPager.getCurrentItem()).ti_id);
                    bean1.setLy("4");
                    bean1.setType("1");
                    bean1.setKsname(zhangjiename);
                    bean1.setZjname(name);
                    bean1.setTi(tiJson);
                    DaoUtilsStore.getInstance().getUserDaoUtils().insert(bean1);
                    bean = bean1;
                    isCollected = true;
                    shoucang_img.setImageResource(R.mipmap.ic_dati_shoucang);
                    shoucang_tv.setText("已收藏");
                }
                break;
            case R.id.tiwen:
                // Opens the question screen for the current question. The visible "n/total"
                // counter text is passed along as its sort label.
                Bundle bundle = new Bundle();
                bundle.putString("type", "wttw");
                bundle.putString("id", datiList1.get(viewPager.getCurrentItem()).ti_id);
                bundle.putString("title_type", "2");
                bundle.putString("title_sort", zhangjie_number.getText().toString());
                MyApplication.openActivity(context, TiWenActivity.class, bundle);
                break;
            case R.id.shipin:

                // An empty or null jie_du means the question has no explanation video, so only a
                // toast is shown.
                if(datiList1.get(viewPager.getCurrentItem()).jie_du==null||datiList1.get(viewPager.getCurrentItem()).jie_du.length()<1){
                    ToastUtil.showToast("暂无视频");
                }else {
                    // Only one video popup at a time: a second tap while it is open does nothing.
                    // The dismiss listener nulls the field so the next tap can open a new one.
                    if (shipinWindow == null) {
                        shipinWindow = manager.createShiPinWindow(context, datiList1.get(viewPager.getCurrentItem()).jie_du);
                        shipinWindow.showAtLocation((View) findViewById(R.id.activity_popup), Gravity.BOTTOM, 0, 0);
                        PopWindowManager.backgroundAlpha(context, 0.4f);
                        //添加pop窗口关闭事件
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
            case R.id.liaotian:
                // Nothing to comment on before any questions have loaded.
                if(datiList1.size()==0&&getFlagLists.size()==0){
                    return;
                }
                Bundle bundle3 = new Bundle();
                bundle3.putString("id", datiList1.get(viewPager.getCurrentItem()).ti_id);
                bundle3.putString("ly", "4");
                MyApplication.openActivity(context, DTPingLunDetailActivity.class, bundle3);
                break;
            default:
                break;
        }
    }

    /**
     * Records this exam id in the "tiId" list kept in SharedPreferences, then looks up saved
     * progress for it and hands the decision to the handler through message 2.
     */
    private void async() {

        // The saved value is a JSON list of DatiBean1, and only the entry whose id matches this
        // exam is used. Unparseable JSON leaves datiRecord null, which leads to a fresh fetch.
        datiListJson = SharedPreferencesUtil.getSharePreStr(this, id);
        // "tiId" holds a JSON array of every exam id opened on this device. Each id is added at
        // most once, because of the contains check.
        String tiIdJson = SharedPreferencesUtil.getSharePreStr(this, "tiId"); //所有"正制答题"大题的ID

        List<String> idList = new ArrayList<>();  //获取"正制答题"的大题的ID

        if (!TextUtils.isEmpty(tiIdJson)) {
            Gson gson = new Gson();
            idList = gson.fromJson(tiIdJson, new TypeToken<List<String>>() {
            }.getType());
            if (!idList.contains(id)) {
                idList.add(id);
            }
        } else {
            idList.add(id);
        }
        // Written back on every open, even when the id was already in the list.
        SharedPreferencesUtil.putSharePre(this, "tiId", new Gson().toJson(idList));

        if (!TextUtils.isEmpty(datiListJson)) {
            List<DatiBean1> daTilist3 = new ArrayList<>();
            try {
                daTilist3.addAll(new Gson().fromJson(datiListJson, new TypeToken<List<DatiBean1>>() {
                }.getType()));
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Takes the first record whose id equals this exam's id. If none matches, datiRecord
            // stays null and the handler fetches fresh data.
            for (int i = 0; i < daTilist3.size(); i++) {
                if (id.equals(daTilist3.get(i).id)) {
                    datiRecord = daTilist3.get(i);
                    break;
                }
            }

        }

        handler.sendEmptyMessage(2);
    }

    /**
     * Rebuilds all pages from datiList. Clearing fragmentList first means a second call replaces
     * the pages instead of appending to them.
     */
    private void initTab(List<DatiBean> datiList) {
        fragmentList.clear();
        for (int i = 0; i < datiList.size(); i++) {
            ZhengZhiDaTiFragment fragment = new ZhengZhiDaTiFragment();
            fragment.setSetRightOrWrong(context);
            Bundle bundle = new Bundle();
            bundle.putString("ti_type", datiList.get(i).ti_type + "");
            bundle.putSerializable("ti_data", (Serializable) datiList.get(i).ti_data);
            bundle.putString("name", datiList.get(i).name + "");
            bundle.putString("da_an", datiList.get(i).da_an);
            bundle.putString("xiang_jie", datiList.get(i).xiang_jie);
            bundle.putString("id", datiList.get(i).ti_id);
            bundle.putString("jie_du", datiList.get(i).jie_du);
            bundle.putString("pname", datiList.get(i).pname);
            bundle.putString("click_da_an", datiList.get(i).click_da_an);
            bundle.putInt("ti_status", datiList.get(i).ti_status);
            // The fragment reads its position under the key "indtex", spelled as written here and
            // in onPageSelected.
            bundle.putInt("indtex", i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        adapter.notifyDataSetChanged();

        // The pager is reset to its first page, so the collect state and counter are read for
        // position 0.
        getCollectType();

        setNumber("1");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (Jzvd.backPress()) {
                return true;
            }
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves progress and uploads it before closing. When nothing has loaded (no record or no
     * questions), it just finishes without writing anything.
     */
    private void back() {
        if (datiRecord == null || datiList1.isEmpty()) {
            finish();
            return;
        }

        // Requires datiRecord, which is set by async or getData, and a non-empty list, because
        // list.get(0) supplies the pname. The index is stored as a string with the current 0-based
        // page.
        datiRecord.index = viewPager.getCurrentItem() + "";

        // From here on the record shares datiList1, so the uploaded and saved JSON contain every
        // answer given on this screen.
        datiRecord.list = datiList1;
        List<DatiBean1> arrayList = new ArrayList<>();
        arrayList.add(datiRecord);
        new UploadWrongQuestionUtil(context, datiRecord.list.get(0).pname,
                datiRecord.name, "3", arrayList).uploadWrongQuestion();

        // The key id now holds a one-element list with just this exam's record. async reads it
        // back by matching that id.
        String json = new Gson().toJson(arrayList);
        saveLastTime();
        SharedPreferencesUtil.putSharePre(context, id, json);
        finish();
    }

    /**
     * 存最后的做题时间
     */
    private void saveLastTime() {
        // Format is year/month/day then 24-hour time, stored under homeID followed by
        // "zuotishijian".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String time = formatter.format(curDate);
        SharedPreferencesUtil.putSharePre(context, homeID + "" + "zuotishijian", time);
    }

    /**
     * 判断以前是否有答过的题
     */
    private boolean isLastDone(DatiBean1 datiBean1s) {
        boolean islastDone = false;
        for (int i = 0; i < datiBean1s.list.size(); i++) {
            if (!TextUtils.isEmpty(datiBean1s.list.get(i).click_da_an)) {
                islastDone = true;
                break;
            }
        }
        return islastDone;
    }

    //得到收藏或订正状态
    private void getCollectType() {

        List<WrongOrCollectBean> shoucang = DaoUtilsStore.getInstance().getUserDaoUtils().
                queryByQueryBuilder4("4", datiList1.get(viewPager.getCurrentItem()).ti_id);
        if(shoucang!=null&&shoucang.size()>=1){
            isCollected = true;
            shoucang_img.setImageResource(R.mipmap.ic_dati_shoucang);
            shoucang_tv.setText("已收藏");
            bean = shoucang.get(0);
        }else {
            isCollected = false;
            shoucang_img.setImageResource(R.mipmap.ic_dati_shoucang_hui);
            shoucang_tv.setText("收藏");
            bean = null;
        }

        // The remote check below runs only when datiList1 is empty. With questions loaded, the
        // local lookup alone decides the state.
        if(datiList1.size()!=0){
            return;
        }
        OkHttpUtils.post().url("https://new.tiku.example/index.php/Ques/is_keep")
                .addParams("ti_id", datiList1.get(viewPager.getCurrentItem()).ti_id)
                .addParams("type_all", "1")
                .addParams("user_id", SharedPreferencesUtil.getSharePreStr(this, "userId"))
                .build().execute(new StrCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject object = new JSONObject(response);
                    // A response status of "1" marks the question as collected.
                    if (object.getString("status").equals("1")) {
                        isCollected = true;
                        shoucang_img.setImageResource(R.mipmap.ic_dati_shoucang_hui);
                        shoucang_tv.setText("已收藏");
                    } else {
                        isCollected = false;
                        shoucang_img.setImageResource(R.mipmap.ic_dati_shoucang);
                        shoucang_tv.setText("收藏");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the badge at once so a count from the previous page is not left showing while the
     * request for the current question is pending.
     */
    private void getMsgCount() {
        liaotian_number.setText("");
        if(datiList1.size()==0&&getFlagLists.size()==0){
            return;
        }
        //获取评论个数
        OkHttpUtils.post()
                .url("https://new.tiku.example/index.php/Version/get_ti_fen_info")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", datiList1.get(viewPager.getCurrentItem()).ti_id)
                .addParams("type", "1")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only a ret of "200" updates the badge, and a count of 0 leaves it
                            // blank instead of showing "0".
                            if (obj.getString("ret").equals("200")) {
                                JSONObject info = obj.getJSONObject("info");
                                int count = info.getInt("count");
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
     * Shows a progress dialog and requests this exam's question list. It parses each entry into a
     * DatiBean appended to datiList1, wraps the list in a new progress record and sends message 1
     * to build the pages.
     */
    private void getData() {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils
                .post()
                .url("https://new.tiku.example/index.php/shitizz/get_ti_bufen_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .build()
                .execute(new StrCallback() {

                    @Override
                    public void onResponse(String response, int requestId) {
                        super.onResponse(response, requestId);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("ret").equals("200")) {
                                JSONObject infoJSON = jsonObject.getJSONObject("info");
                                JSONArray listJSONArray = infoJSON.getJSONArray("list");
                                for (int i = 0; i < listJSONArray.length(); i++) {
                                    DatiBean bean = new DatiBean();
                                    // Each list entry must carry ti_type, name, da_an, xiang_jie,
                                    // id, pname and a data object. A missing field throws
                                    // JSONException, which aborts the whole parse at that entry,
                                    // so no pages are built.
                                    JSONObject mapJSON1 = (JSONObject) listJSONArray.get(i);
                                    bean.ti_type = mapJSON1.getString("ti_type");
                                    bean.name = mapJSON1.getString("name");
                                    bean.da_an = mapJSON1.getString("da_an");
                                    bean.xiang_jie = mapJSON1.getString("xiang_jie");
                                    bean.ti_id = mapJSON1.getString("id");
                                    bean.pname = mapJSON1.getString("pname");
                                    JSONObject mapJSON = mapJSON1.getJSONObject("data");
                                    Log.e("json", mapJSON.toString());

                                    //遍历key值
                                    for (Iterator<String> it = mapJSON.keys(); it.hasNext(); ) {
                                        String key = it.next();
                                        bean.ti_data.add(mapJSON.getString(key));
                                    }
                                    datiList1.add(bean);
                                }

                                DatiBean1 bean1 = new DatiBean1();
                                bean1.id = id;
                                bean1.name = name;
                                // datiRecord holds its own list filled from datiList1. back() later
                                // points it at datiList1 itself before saving.
                                bean1.list.addAll(datiList1);
                                datiRecord = bean1;

                                handler.sendEmptyMessage(1);
                            } else {
                                // On a non-200 ret the server's message (field "mas") is shown and
                                // datiList1 stays as it was.
                                ToastUtil.showToast(jsonObject.getString("mas"));
                            }
                        } catch (
                                JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the answer-card popup once: a full-screen layout whose six-column grid shows the
     * questions grouped by type under header rows.
     */
    private void initPopupWindow() {

        DisplayMetrics dm2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm2);
        // Measured here but not passed on to the popup, which is sized MATCH_PARENT both ways.
        int heightPixels = dm2.heightPixels;

        window = new CommonPopupWindow(this, R.layout.layout_dati_dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) {
            private RecyclerView recyclerView;

            @Override
            protected void initView() {
                View view = getContentView();
                recyclerView = view.findViewById(R.id.recyclerView);
                tv_back = view.findViewById(R.id.tv_back);
                tv_desc = view.findViewById(R.id.tv_desc);
                tv_desc.setText(name);

                // The adapter is bound to dataCardList itself, so updateDatiCard's clear and
                // refill followed by notifyDataSetChanged is enough to redraw the card.
                adaapter = new DatiDialogGVAdaapter(dataCardList);

                GridLayoutManager manager = new GridLayoutManager(ZhengZhiDaTiActivity.this.context, 6);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adaapter);

                //题目项占一格，其余项占满一行
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int viewType = adaapter.getItemViewType(position);
                        // Header rows are the odd types set in updateDatiCard (1, 3, 5) and fall
                        // to the full-width span of 6. Question cells (2, 4, 6) take one column,
                        // so six fit on a row.
                        if (viewType == 2 || viewType == 4 || viewType == 6 || viewType == 8 || viewType == 10 || viewType == 12) {
                            return 1;
                        } else {
                            return 6;
                        }
                    }
                });
                adaapter.setOnChannelClickListener(new DatiDialogGVAdaapter.OnChannelClickListener() {
                    @Override
                    public void channelClick(int index) {
                        // Closes the card before jumping so the pager change is visible, and the
                        // dismiss listener undims the window.
                        if (ZhengZhiDaTiActivity.this.window != null) {
                            ZhengZhiDaTiActivity.this.window.getPopupWindow().dismiss();
                        }
                        // The listener's index is treated as 1-based, matching bean.index (i + 1)
                        // in updateDatiCard. For example, cell 3 selects pager position 2.
                        viewPager.setCurrentItem(index - 1);
                    }
                });

            }

            @Override
            protected void initEvent() {
                tv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ZhengZhiDaTiActivity.this.window != null) {
                            ZhengZhiDaTiActivity.this.window.getPopupWindow().dismiss();
                        }
                    }
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                PopupWindow instance = getPopupWindow();
                // Restores the window alpha and clears FLAG_DIM_BEHIND however the popup closes:
                // the back cell, a grid tap or an outside touch.
                instance.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = ZhengZhiDaTiActivity.this.getWindow().getAttributes();
                        lp.alpha = 1f;
                        ZhengZhiDaTiActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        ZhengZhiDaTiActivity.this.getWindow().setAttributes(lp);
                    }
                });
            }
        };
    }

    @Override
    public void setData(boolean trueOrFalse, String select) {

        datiList1.get(viewPager.getCurrentItem()).click_da_an = select;
        isDaTi = true;
        if (trueOrFalse) {
            // ti_status 2 marks a correct answer and 1 a wrong one. The answer card and the saved
            // record both read this value.
            datiList1.get(viewPager.getCurrentItem()).status_type = 2;
            datiList1.get(viewPager.getCurrentItem()).ti_status = 2;
            datiList1.get(viewPager.getCurrentItem()).isExpand = true;
            Log.e("============", "true");
            numTrue+=1;
        } else {
            datiList1.get(viewPager.getCurrentItem()).status_type = 1;
            datiList1.get(viewPager.getCurrentItem()).ti_status = 1;
            datiList1.get(viewPager.getCurrentItem()).isExpand = true;
            Log.e("============", "false");
            numWrong += 1;
            // Every wrong answer also inserts a row with ly "4" and type "0", holding the question
            // JSON as it is at that moment, including the chosen option.
            String tiJson = new Gson().toJson(datiList1.get(viewPager.getCurrentItem()));
            WrongOrCollectBean bean = new WrongOrCollectBean();
            bean.setTiid(datiList1.get(viewPager.getCurrentItem()).ti_id);
            bean.setLy("4");
            bean.setType("0");
            bean.setKsname(zhangjiename);
            bean.setZjname(name);
            bean.setTi(tiJson);
            DaoUtilsStore.getInstance().getUserDaoUtils().insert(bean);
        }
        // Refreshes the card right away so the answered cell changes state even while the popup is
        // closed.
        updateDatiCard();

        Log.e("改变后的状态....", new Gson().toJson(datiList1));

        ZhengZhiDaTiFragment fragment = (ZhengZhiDaTiFragment) fragmentList.get(viewPager.getCurrentItem());
        // Tells the fragment to reveal the chosen option next to the correct one.
        fragment.showData(datiList1.get(viewPager.getCurrentItem()).click_da_an,datiList1.get(viewPager.getCurrentItem()).da_an );
    }

    /**
     * Flattens datiList1 into dataCardList grouped by ti_type: type "1" single choice, then "2"
     * multiple choice, then "3" true/false, each preceded by a header row only when that group is
     * non-empty. Questions with any other ti_type get no cell. For example, types ["2","1","1"]
     * give: header(1), cells 2 and 3 as type 2, header(3), cell 1 as type 4.
     */
    private void updateDatiCard() {
        //整理数据
        List<DatiBean> list2 = datiList1;
        dataCardList.clear();
        List<DatiBean> tempItems = new ArrayList<>();
        //单选题
        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i).ti_type.equals("1")) {
                DatiBean bean = new DatiBean(2, list2.get(i).name);
                bean.setItemType(2);
                // index keeps the 1-based position in datiList1, not the position within the
                // group, so a tap on a cell can go back to the right page.
                bean.index = (i + 1);
                bean.click_da_an = list2.get(i).click_da_an;
                bean.ti_status = list2.get(i).ti_status;
                tempItems.add(bean);
            }

        }
        if (tempItems.size() > 0) {
            dataCardList.add(new DatiBean(1, "单选题"));
            dataCardList.addAll(tempItems);
            tempItems.clear();
        }
        //多选题
        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i).ti_type.equals("2")) {
                DatiBean bean = new DatiBean(4, list2.get(i).name);
                bean.setItemType(4);
                bean.index = (i + 1);
                bean.click_da_an = list2.get(i).click_da_an;
                bean.ti_status = list2.get(i).ti_status;
                tempItems.add(bean);
            }
        }
        if (tempItems.size() > 0) {
            dataCardList.add(new DatiBean(3, "多选题"));
            dataCardList.addAll(tempItems);
            tempItems.clear();
        }
        //判断题
        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i).ti_type.equals("3")) {
                DatiBean bean = new DatiBean(6, list2.get(i).name);
                bean.setItemType(6);
                bean.index = (i + 1);
                bean.click_da_an = list2.get(i).click_da_an;
                bean.ti_status = list2.get(i).ti_status;
                tempItems.add(bean);
            }
        }
        if (tempItems.size() > 0) {
            dataCardList.add(new DatiBean(5, "判断题"));
            dataCardList.addAll(tempItems);
            tempItems.clear();
        }
        adaapter.notifyDataSetChanged();

    }

    /**
     * Draws the "n/total" counter, with total read from fragmentList. For number "3" and 10 pages
     * the text is "3/10": the span [0,1) "3" is black at 17dp, and [2,5) "/10" minus the slash,
     * i.e. "10", is white at 14dp. The slash at index 1 gets neither span.
     */
    private void setNumber(String number){

        zhangjie_rl.setVisibility(View.VISIBLE);
        String ss = number+"/"+fragmentList.size();
        SpannableString spannableString = new SpannableString(ss);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        spannableString.setSpan(blackSpan,0, number.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        spannableString.setSpan(whiteSpan,number.length()+1, ss.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan bigSpan = new AbsoluteSizeSpan(17,true);
        spannableString.setSpan(bigSpan,0, number.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan smallSpan = new AbsoluteSizeSpan(14,true);
        spannableString.setSpan(smallSpan,number.length()+1, ss.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        zhangjie_number.setText(spannableString);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any explanation video when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Lets a full-screen video exit on back before the activity's own back handling runs.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

}
