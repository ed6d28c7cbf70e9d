/*
 * Runs a timed mock exam: questions come from a server request, from a record saved earlier in
 * SharedPreferences, or from a list passed in for review, and each question becomes one
 * MoniDaTiFragment page in a ViewPager. The fragments report each answer back through setData,
 * which updates the shared question list and the static right and wrong counters and then rebuilds
 * the answer card shown in a full-screen popup. A countdown Runnable ticks once a second on
 * handler1. Submission waits one second on handler2, then writes the record to SharedPreferences
 * and opens DaTiKaoShiResultActivity. initView must run before any loading path, because the
 * loading paths touch views and the popup fields that it sets up.
 */
package com.calvevia.app.ui.kaoshi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.DatiDialogGVAdaapter;
import com.calvevia.app.adapter.MyFragmentPagerAdapter1;
import com.calvevia.app.bean.DatiBean;
import com.calvevia.app.bean.DatiBean1;
import com.calvevia.app.dialog.JiaoJuanDialog;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.database.DaoUtilsStore;
import com.calvevia.app.util.database.WrongOrCollectBean;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CommonPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 模拟答题
 */
public class MoniDaTiActivity extends BaseActivity implements OnClickListener, MoniDaTiFragment.SetRightOrWrong {
    /**
     * The activity itself, kept so anonymous listeners and runnables can pass it as a Context or
     * register it as the fragments' callback.
     */
    private MoniDaTiActivity context;
    private ImageView checkbox_img;
    private TextView checkbox_tv;
    private LinearLayout checkbox, tv_dati_card, ll_submit,rl_botton;
    private ViewPager viewPager;
    private TextView tv_time,zhangjie_number,tv_submit;
    /**
     * The stored collection row for the current question, or null; getCollectType fills it and the
     * collect toggle deletes exactly this row.
     */
    private WrongOrCollectBean bean;
    private CommonPopupWindow window;
    /**
     * Rows for the answer-card grid, shared with the adapter; updateDatiCard clears and refills it
     * in place, so the adapter keeps the same list object.
     */
    private List<DatiBean> dataCardList = new ArrayList<DatiBean>();
    /**
     * Exam records; only element 0 is ever read, and its times, ti_finish_status, name and index
     * fields drive the countdown and submission.
     */
    private List<DatiBean1>daTilist2 = new ArrayList<>();
    /**
     * Questions in page order, so a ViewPager position is also an index here and in fragmentList.
     */
    private List<DatiBean> datiList1 = new ArrayList<>();
    /**
     * Remaining countdown in milliseconds; each tick subtracts 1000 and it is forced to 0 when the
     * countdown stops.
     */
    private long timeLeftMs;
    /**
     * Read from the intent with default 1; passed on to every fragment and to the result screen,
     * and it picks the exam label stored with a collected question.
     */
    private int type1;
    private String name;
    private String id;
    private String startTime;
    private DatiDialogGVAdaapter adaapter;
    /**
     * -1 means no saved record; any other value makes onCreate reload the saved answers, and the
     * time-up branch jumps to page index-1.
     */
    private int index;
    private boolean isDaTi = false ;
    /**
     * False until the first choice-type page selection, so that first selection does not ask a
     * fragment to redraw its answer.
     */
    private boolean isFirst = false ;
    private boolean isReview = false ;
    /**
     * Set once a submission is scheduled or a finished record is opened; it stops later back
     * presses and ticks from submitting again and hides the card's submit button.
     */
    private boolean isJiaoJuan;
    private boolean isCollected = false;
    private RelativeLayout zhangjie_rl;
    /**
     * Static, so the counts outlive one activity instance; initView resets both, and setData first
     * undoes a question's old status before counting the new one, so answering a question again
     * moves its count instead of adding another.
     */
    private static int numTrue = 0 ;
    private static int numWrong = 0 ;
    /**
     * One fragment per question, built in initTab in the same order as datiList1.
     */
    private List<Fragment> fragmentList;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras choose the mode: index selects a saved record, datiList carries a record
        // for review, and stime completes the saved-record key.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dati_moni);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        type1 = getIntent().getIntExtra("type1", 1);
        index = getIntent().getIntExtra("index", -1);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        String stime = getIntent().getStringExtra("stime");
        // The extra is cast without a check to a list of DatiBean1; a null result falls through to
        // the server path.
        List<DatiBean1> list = (List<DatiBean1>) getIntent().getSerializableExtra("datiList");
        initView();
        if (index > -1) {//读取已保存的答题记录
            isJiaoJuan = true;
            // The key has the same "zuo" + id + "ti" + start time shape that submitRunnable
            // writes, so stime must be the start time string stored when that record was saved.
            String json = SharedPreferencesUtil.getSharePreStr(this, "zuo" + id + "ti" + stime);
            List<DatiBean1> list2 = new Gson().fromJson(json, new TypeToken<List<DatiBean1>>() {
            }.getType());
            // initTab later overwrites this with the saved record's times, because isReview is
            // still false on this path.
            timeLeftMs = 0;
            async(list2);
            ll_submit.setVisibility(View.GONE);
        } else {
            // Review path, taken when the passed record holds a question list.
            if (list != null && list.get(0).list != null) {//答题完成后的回看
                isReview = true;
                timeLeftMs = 0;
                for (int x = 0; x < list.get(0).list.size(); x++) {
                    // Each stored selection is blanked before the pages are built, while ti_status
                    // is kept as passed.
                    list.get(0).list.get(x).click_da_an = "";
                }
                async(list);
                ll_submit.setVisibility(View.GONE);
                rl_botton.setVisibility(View.GONE);
            } else {
                // Fetches the questions with banben "0"; the pages and countdown start only after
                // the response is parsed.
                getData("0",false,false);
            }
        }
    }

    private void initView() {
        // Static counters would otherwise carry the previous exam's totals into this one.
        numTrue = 0;
        numWrong = 0;
        isDaTi = false;
        findViewById(R.id.image_back).setOnClickListener(this);
        zhangjie_rl = findViewById(R.id.zhangjie_rl);
        zhangjie_number = findViewById(R.id.zhangjie_number);
        TextView zhangjie_content = findViewById(R.id.zhangjie_content);
        zhangjie_rl.setVisibility(View.VISIBLE);
        zhangjie_content.setText(name);
        // Placeholder text; setNumber replaces it as soon as the pages exist.
        zhangjie_number.setText("1/165");
        checkbox = findViewById(R.id.checkbox);
        checkbox_img = findViewById(R.id.checkbox_img);
        checkbox_tv = findViewById(R.id.checkbox_tv);
        checkbox.setOnClickListener(this);
        viewPager = findViewById(R.id.viewPager);
        tv_dati_card = findViewById(R.id.tv_dati_card);
        tv_dati_card.setOnClickListener(this);
        tv_time = findViewById(R.id.tv_time);
        rl_botton = findViewById(R.id.rl_botton);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only single-choice, multi-choice and type 3 pages are told to redraw their
                // stored selection and status when shown; other types just update the header.
                if (datiList1.get(viewPager.getCurrentItem()).ti_type.equals("1")
                        || datiList1.get(viewPager.getCurrentItem()).ti_type.equals("2")
                        || datiList1.get(viewPager.getCurrentItem()).ti_type.equals("3")) {
                    if (isFirst) {
                        MoniDaTiFragment fragment = (MoniDaTiFragment) fragmentList.get(position);
                        fragment.showData(datiList1.get(position).click_da_an, datiList1.get(position).ti_status);
                    }
                    isFirst = true;
                }
                // The collect icon is refreshed from the database on every page change, because
                // the in-memory isCollect flag only sets the checkbox's selected state.
                checkbox.setSelected(datiList1.get(viewPager.getCurrentItem()).isCollect);
                getCollectType();
                // Positions start at 0, so page 0 is shown as question 1.
                setNumber(String.valueOf(position+1));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Builds the answer-card popup once; the card's contents are refreshed later by
        // updateDatiCard.
        initPopupWindow();
    }

    @SuppressLint("SetTextI18n")
    private void setNumber(String number) {
        zhangjie_rl.setVisibility(View.VISIBLE);
        // Example: number "12" with 120 questions gives "12/120"; characters 0 to 2 become black
        // at 17dp, characters 3 to the end white at 14dp, and the slash at index 2 gets neither
        // span.
        String ss = number+"/"+datiList1.size();
        SpannableString spannableString = new SpannableString(ss);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//第一个参数：需要改变颜色的文字第二个参数：开始位置 第三个参数：结束位置
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), number.length() + 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//第一个参数：需要改变颜色的文字第二个参数：开始位置 第三个参数：结束位置
        spannableString.setSpan(new AbsoluteSizeSpan(17, true), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//第一个参数：需要改变字体的文字第二个参数：开始位置 第三个参数：结束位置
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), number.length() + 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//第一个参数：需要改变字体的文字第二个参数：开始位置 第三个参数：结束位置
        zhangjie_number.setText(spannableString);
    }

    // 交卷或返回
    private void onJiaoJuan() {
        if (isJiaoJuan) {//已交卷，直接finish
            finish();
            return;
        }
        // Review mode sends back the 1-based page the user stopped on, with result code 123, and
        // skips the submit dialog.
        if (isReview) {//如果为回看，记录所看到的位置返回
            Intent intent = getIntent();
            intent.putExtra("num", viewPager.getCurrentItem() + 1);
            setResult(123, intent);
            finish();
            return;
        }
        // Unanswered count for the dialog: for example 165 questions with 60 right and 40 wrong
        // gives 65; it is held at 0 or above.
        int num = datiList1.size() - numWrong - numTrue;
        if (datiList1.size() <= 0) {
            num = 0;
        }
        if (num < 0){
            num = 0;
        }
        new JiaoJuanDialog.Builder(context).setNum(num).setConfirmClickListener(new JiaoJuanDialog.Builder.OnConFirmClickListener() {
            @Override
            public void onConfirmClick() {
                // Submission runs one second later through submitRunnable. isJiaoJuan is set at
                // once, so another back press only finishes the screen, and the countdown does not
                // submit a second time.
                ProgressDialogs.showProgressDialog(context);
                handler2.postDelayed(submitRunnable, 1000);
                isJiaoJuan = true;
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                onJiaoJuan();
                break;
            case R.id.checkbox://收藏
                // Un-collecting needs a cached row to delete; otherwise a new row is inserted with
                // ly "6", type "1" and the current question serialized as JSON.
                if (isCollected&&bean!=null){
                    DaoUtilsStore.getInstance().getUserDaoUtils().delete(bean);
                    isCollected = false;
                    checkbox_img.setImageResource(R.mipmap.ic_dati_shoucang_hui);
                    checkbox_tv.setText("收藏");
                } else {
                    // The two branches differ only in the exam label stored with the row, chosen
                    // by type1.
                    if (type1 == 1){
                        Gson gson = new Gson();
                        String tiJson = gson.toJson(datiList1.get(viewPager.getCurrentItem()));
                        WrongOrCollectBean bean1 = new WrongOrCollectBean();
                        bean1.setTiid(datiList1.get(viewPager.getCurrentItem()).ti_id);
                        bean1.setLy("6");
                        bean1.setType("1");
                        bean1.setKsname("历年真题");
                        bean1.setZjname(name);
                        bean1.setTi(tiJson);
                        DaoUtilsStore.getInstance().getUserDaoUtils().insert(bean1);
                        bean = bean1;
                        isCollected = true;
                        checkbox_img.setImageResource(R.mipmap.ic_dati_shoucang);
                        checkbox_tv.setText("已收藏");
                    } else {
                        Gson gson = new Gson();
                        String tiJson = gson.toJson(datiList1.get(viewPager.getCurrentItem()));
                        WrongOrCollectBean bean1 = new WrongOrCollectBean();
                        bean1.setTiid(datiList1.get(viewPager.getCurrentItem()).ti_id);
                        bean1.setLy("6");
                        bean1.setType("1");
                        bean1.setKsname("模拟考试");
                        bean1.setZjname(name);
                        bean1.setTi(tiJson);
                        DaoUtilsStore.getInstance().getUserDaoUtils().insert(bean1);
                        bean = bean1;
                        isCollected = true;
                        checkbox_img.setImageResource(R.mipmap.ic_dati_shoucang);
                        checkbox_tv.setText("已收藏");
                    }
                }
                break;
            case R.id.tv_dati_card://答题卡

                // The card shows the submitted state and loses its submit button once the exam is
                // handed in.
                adaapter.setJiaojuan(isJiaoJuan);
                if (isJiaoJuan) {
                    tv_submit.setVisibility(View.GONE);
                }
                // Rebuilt before showing so the grid reflects the latest answers.
                updateDatiCard();
                PopupWindow win = window.getPopupWindow();
                win.setAnimationStyle(R.style.dialogSlideAnim);
                win.setClippingEnabled(false);
                window.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                window.showAtLocation(findViewById(R.id.activity_popup), Gravity.BOTTOM, 0, 0);
                // Dims the activity to alpha 0.3 behind the popup; the dismiss listener set in
                // initWindow restores alpha 1 and clears the dim flag.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.3f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
                break;
        }
    }

    private void initTab(List<DatiBean> datiList) {
        // Requires datiList1 and daTilist2 to hold at least one element, since both are read at
        // index 0 below.
        setNumber("1");
        // Start time as a UTC date-time string; submitRunnable uses it in the save key and passes
        // it to the result screen.
        startTime = formatTime2(System.currentTimeMillis());
        fragmentList = new ArrayList<>();
        // The fragment order matches datiList1, so fragmentList.get(i) is always the page for
        // question i.
        for (int i = 0; i < datiList.size(); i++) {
            MoniDaTiFragment f1 = new MoniDaTiFragment();
            f1.setSetRightOrWrong(context);
            Bundle bundle = new Bundle();
            bundle.putString("ti_type", datiList.get(i).ti_type + "");
            bundle.putSerializable("ti_data", (Serializable) datiList.get(i).ti_data);
            bundle.putString("name", datiList.get(i).name + "");
            bundle.putString("da_an", datiList.get(i).da_an);
            bundle.putString("xiang_jie", datiList.get(i).xiang_jie);
            bundle.putString("id", datiList.get(i).ti_id);
            bundle.putString("pname", datiList.get(i).pname);
            bundle.putString("click_da_an", datiList.get(i).click_da_an);
            bundle.putInt("ti_status", datiList.get(i).ti_status);
            bundle.putInt("flag",0);
            bundle.putString("src", datiList.get(i).src);
            bundle.putInt("type1", type1);
            // Each fragment gets the submitted and review flags as they stand now, so they decide
            // whether its options can still be chosen.
            bundle.putBoolean("jiaojuan", isJiaoJuan);
            bundle.putBoolean("isBoo", isReview);
            f1.setArguments(bundle);
            fragmentList.add(f1);
        }
        MyFragmentPagerAdapter1 adapter = new MyFragmentPagerAdapter1(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter); //给ViewPager设置适配器
        // Keeps up to five pages on each side of the current one alive, so their answer state is
        // not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(5);
        checkbox.setSelected(datiList1.get(0).isCollect);
        // Time left comes from the first record, except in review, where timeLeftMs stays 0.
        if (!isReview) {
            timeLeftMs = daTilist2.get(0).times;
        }
        // Starts at once; the first tick takes 1000 ms off before the time is first shown.
        handler1.postDelayed(countdownRunnable, 0);
    }

    private void getCollectType() {
        // Looks up collected rows by ly "6" and the current question id; the first match is cached
        // so the toggle can delete it.
        List<WrongOrCollectBean> shoucang = DaoUtilsStore.getInstance().getUserDaoUtils().queryByQueryBuilder4("6", datiList1.get(viewPager.getCurrentItem()).ti_id);
        if (shoucang != null && shoucang.size()>=1){
            isCollected = true;
            checkbox_img.setImageResource(R.mipmap.ic_dati_shoucang);
            checkbox_tv.setText("已收藏");
            bean = shoucang.get(0);
        } else {
            isCollected = false;
            checkbox_img.setImageResource(R.mipmap.ic_dati_shoucang_hui);
            checkbox_tv.setText("收藏");
            bean = null;
        }
    }

    private void getData(String ban_ben, final boolean checkFenIsEmpty, final boolean showResult) {
        Log.e("ti_id", id);
        Log.e("banben", ban_ben);
        ProgressDialogs.showProgressDialog(this);
        // POSTs the exam id and banben with the app's bearer token; the reply is parsed on the
        // callback below.
        OkHttpUtils.post().url("https://new.quiz-service.example/index.php/shiti/get_ti_bufen_list").addHeader("A-uthorization", "Bearer " + MyApplication.access_token).
                addParams("ti_id", id).addParams("banben", ban_ben).build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int idd) {
                super.onResponse(response, idd);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // Success needs ret equal to "200"; anything else shows the message in the
                    // "mas" field.
                    if (jsonObject.getString("ret").equals("200")) {
                        JSONObject jsonObjects = jsonObject.getJSONObject("info");
                        JSONArray array = jsonObjects.getJSONArray("list");
                        // Any missing field makes getString throw, which ends parsing at the catch
                        // below, so no pages are built and datiList1 keeps only the questions read
                        // so far.
                        for (int i = 0; i < array.length(); i++) {
                            DatiBean bean = new DatiBean();
                            JSONObject mapJSON1 = (JSONObject) array.get(i);
                            bean.ti_type = mapJSON1.getString("ti_type");
                            bean.name = mapJSON1.getString("name");
                            bean.da_an = mapJSON1.getString("da_an");
                            bean.ti_id = mapJSON1.getString("id");
                            bean.pname = mapJSON1.getString("pname");
                            bean.fen_num = mapJSON1.getString("fen_num");
                            // Only question types 1 to 3 carry an explanation and a "data" object;
                            // its values become the options in the order the keys are iterated.
                            if (bean.ti_type.equals("1") || bean.ti_type.equals("2") || bean.ti_type.equals("3")) {
                                bean.xiang_jie = mapJSON1.getString("xiang_jie");
                                JSONObject mapJSON = mapJSON1.getJSONObject("data");
                                Iterator<String> iterator = mapJSON.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    bean.ti_data.add(mapJSON.getString(key));
                                }
                            }
                            datiList1.add(bean);
                        }
                        // Wraps the loaded questions in one record of type "1"; initTab reads its
                        // times and submitRunnable saves it.
                        DatiBean1 bean1 = new DatiBean1();
                        bean1.id = id;
                        bean1.name = name;
                        bean1.type = "1";
                        // The new record holds the same DatiBean objects as datiList1, so answers
                        // recorded later also appear in what submitRunnable saves.
                        bean1.list.addAll(datiList1);
                        daTilist2.add(bean1);
                        initTab(datiList1);
                    } else {
                        ToastUtil.showToast(jsonObject.getString("mas"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setData(boolean trueOrFalse, String select) {
        boolean isRight = false;
        // ti_status 2 means right and 1 means wrong; undoing it first lets a changed answer move
        // between the counts.
        if (datiList1.get(viewPager.getCurrentItem()).ti_status == 2) {
            numTrue--;
        }else if (datiList1.get(viewPager.getCurrentItem()).ti_status == 1){
            numWrong--;
        }
        // Multi-choice picks build up in click_da_an as "X#" pieces; a select starting with "-"
        // removes one. Example: "A#C#" with select "-A" removes "A#", leaving "C#".
        if (datiList1.get(viewPager.getCurrentItem()).ti_type.equals("2")) {
            if (select.contains("-")) {
                String unSelect = select.replace("-", "") + "#";
                datiList1.get(viewPager.getCurrentItem()).click_da_an = datiList1.get(viewPager.getCurrentItem()).click_da_an.replace(unSelect, "");
            } else {
                datiList1.get(viewPager.getCurrentItem()).click_da_an = datiList1.get(viewPager.getCurrentItem()).click_da_an + select + "#";
            }
            Log.e("wyx", "select => " + datiList1.get(viewPager.getCurrentItem()).click_da_an);
            // The answer is right only if every pick appears in da_an and the number of picks
            // equals the number of "@"-separated parts of da_an. For example, with da_an "A@C",
            // "A#C#" becomes "A#C", which splits into 2 picks that both match, so it is right.
            // "A#" has 1 pick against 2 parts, so it is wrong. An empty selection leaves isRight
            // false and counts as wrong.
            if (!TextUtils.isEmpty(datiList1.get(viewPager.getCurrentItem()).click_da_an)) {// 判断是否答到了正确答案
                String clickDaAn = datiList1.get(viewPager.getCurrentItem()).click_da_an.substring(0, datiList1.get(viewPager.getCurrentItem()).click_da_an.length() - 1);
                String[] click_da_an = clickDaAn.split("#");
                isRight = true;
                for (int i = 0; i < click_da_an.length; i++) {
                    String pick = click_da_an[i];
                    if (!datiList1.get(viewPager.getCurrentItem()).da_an.contains(pick)) {
                        isRight = false;
                    }
                }
                String[] arr_da_an = datiList1.get(viewPager.getCurrentItem()).da_an.split("@");
                if (click_da_an.length != arr_da_an.length) {
                    isRight = false;
                }
            }
        } else {
            // Other types keep one pick and are right only when it equals da_an exactly.
            datiList1.get(viewPager.getCurrentItem()).click_da_an = select;
            isRight = datiList1.get(viewPager.getCurrentItem()).da_an.equals(select);
        }
        isDaTi = true;
        if (isRight) {
            // Both status fields get 2 for right and 1 for wrong; ti_status is what the counters,
            // fragments and card read.
            datiList1.get(viewPager.getCurrentItem()).status_type = 2;
            datiList1.get(viewPager.getCurrentItem()).ti_status = 2;
            numTrue++;
        } else {
            datiList1.get(viewPager.getCurrentItem()).status_type = 1;
            datiList1.get(viewPager.getCurrentItem()).ti_status = 1;
            numWrong++;
        }
        // Keeps the card in step with each answer, even while the popup is closed.
        updateDatiCard();
    }

    private void initPopupWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A full-screen popup holding the answer card; its initView, initEvent and initWindow
        // hooks set up views, clicks and the dismiss behaviour.
        window = new CommonPopupWindow(this, R.layout.layout_dati_dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) {
            private RecyclerView recyclerView;
            private ImageView tv_back;
            private TextView tv_desc;

            @Override
            protected void initView() {
                View view = getContentView();
                recyclerView = view.findViewById(R.id.recyclerView);
                tv_back = view.findViewById(R.id.tv_back);
                tv_desc = view.findViewById(R.id.tv_desc);
                tv_desc.setText(name);
                // ll_submit and tv_submit belong to the popup's layout, not the activity's;
                // onCreate and the card click use them.
                ll_submit = view.findViewById(R.id.rl_submit);
                ll_submit.setVisibility(View.VISIBLE);
                tv_submit = view.findViewById(R.id.tv_submit);
                View statusbar = view.findViewById(R.id.statusbar);
                // A status-bar spacer is shown only above API 19.
                statusbar.setVisibility((Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) ? View.VISIBLE : View.GONE);
                View view_navigation = view.findViewById(R.id.view_navigation);
                try {
                    // A spacer for the navigation bar is shown when the screen reports one; any
                    // error while checking is only printed.
                    if (isNavigationBarShow(context)){
                        view_navigation.setVisibility(View.VISIBLE);
                    } else {
                        view_navigation.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adaapter = new DatiDialogGVAdaapter(dataCardList);
                // Six columns; getSpanSize gives even view types 2 to 12 one column each (question
                // cells) and any other type the full row (section headers).
                final GridLayoutManager manager = new GridLayoutManager(context, 6);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adaapter);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int viewType = adaapter.getItemViewType(position);
                        return viewType == 2 || viewType == 4 || viewType == 6 || viewType == 8 || viewType == 10 || viewType == 12 ? 1 : 6;
                    }
                });
                adaapter.setOnChannelClickListener(new DatiDialogGVAdaapter.OnChannelClickListener() {
                    @Override
                    public void channelClick(int index) {
                        if (window != null){
                            window.getPopupWindow().dismiss();
                        }
                        // Card indexes are 1-based, set as i + 1 in updateDatiCard, so 1 is
                        // subtracted to get the page.
                        viewPager.setCurrentItem(index - 1);
                    }
                });
            }

            @Override
            protected void initEvent() {
                tv_back.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (window != null){
                            window.getPopupWindow().dismiss();
                        }
                    }
                });
                tv_submit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The card's submit button leads to the same dialog as the back button.
                        onJiaoJuan();
                    }
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                PopupWindow instance = getPopupWindow();
                instance.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(lp);
                    }
                });
            }
        };
    }

    private void updateDatiCard() {
        // Rebuilds the card from datiList1, copying each question's selection and status into new
        // cell rows so the card never holds the question objects themselves.
        dataCardList.clear();
        List<DatiBean> tempItems = new ArrayList<>();
        // The question count picks the sections: under 40 one header, under 116 one header with
        // two score rates, under 136 sections A (1-115) and B, otherwise A, B (116-135) and X (136
        // on). Example: 165 questions give a type 1 header, 115 cells, a type 3 header, 20 cells,
        // a type 5 header and 30 cells, 168 rows in all.
        if (datiList1.size() < 40) {
            dataCardList.add(new DatiBean(1, "A型题 第1-" + datiList1.size() + "题，每小题1.5分"));
            for (int i = 0; i < datiList1.size(); i++) {
                DatiBean bean = new DatiBean(2, datiList1.get(i).name);
                Log.i("1234",datiList1.get(i).name);
                bean.setItemType(2);
                bean.index = i + 1;
                bean.click_da_an = datiList1.get(i).click_da_an;
                bean.ti_status = datiList1.get(i).ti_status;
                tempItems.add(bean);
            }
            dataCardList.addAll(tempItems);
        } else if (datiList1.size() < 116) {
            dataCardList.add(new DatiBean(1, "A型题 第1-40题，每小题1.5分" + " 第41-" + datiList1.size() + "题，每小题2分"));
            for (int i = 0; i < datiList1.size(); i++) {
                DatiBean bean = new DatiBean(2, datiList1.get(i).name);
                bean.setItemType(2);
                bean.index = i + 1;
                bean.click_da_an = datiList1.get(i).click_da_an;
                bean.ti_status = datiList1.get(i).ti_status;
                tempItems.add(bean);
            }
            dataCardList.addAll(tempItems);

        } else if (datiList1.size() < 136) {
            dataCardList.add(new DatiBean(1, "A型题 第1-40题，每小题1.5分" + " 第41-115题，每小题2分"));
            for (int i = 0; i < 115; i++) {
                DatiBean bean = new DatiBean(2, datiList1.get(i).name);
                bean.setItemType(2);
                bean.index = i + 1;
                bean.click_da_an = datiList1.get(i).click_da_an;
                bean.ti_status = datiList1.get(i).ti_status;
                tempItems.add(bean);
            }
            dataCardList.addAll(tempItems);
            tempItems.clear();

            dataCardList.add(new DatiBean(3, "B型题 第116-" + datiList1.size() + "题，每小题1.5分"));
            for (int i = 115; i < datiList1.size(); i++) {
                DatiBean bean = new DatiBean(2, datiList1.get(i).name);
                bean.setItemType(2);
                bean.index = i + 1;
                bean.click_da_an = datiList1.get(i).click_da_an;
                bean.ti_status = datiList1.get(i).ti_status;
                tempItems.add(bean);
            }
            dataCardList.addAll(tempItems);

        } else {
            dataCardList.add(new DatiBean(1, "A型题 第1-40题，每小题1.5分" + " 第41-115题，每小题2分"));
            for (int i = 0; i < 115; i++) {
                DatiBean bean = new DatiBean(2, datiList1.get(i).name);
                bean.setItemType(2);
                bean.index = i + 1;
                bean.click_da_an = datiList1.get(i).click_da_an;
                bean.ti_status = datiList1.get(i).ti_status;
                tempItems.add(bean);
            }
            dataCardList.addAll(tempItems);

            tempItems.clear();

            dataCardList.add(new DatiBean(3, "B型题 第116-135题，每小题1.5分"));
            for (int i = 115; i < 135; i++) {
                DatiBean bean = new DatiBean(2, datiList1.get(i).name);
                bean.setItemType(2);
                bean.index = i + 1;
                bean.click_da_an = datiList1.get(i).click_da_an;
                bean.ti_status = datiList1.get(i).ti_status;
                tempItems.add(bean);
            }
            dataCardList.addAll(tempItems);

            tempItems.clear();

            dataCardList.add(new DatiBean(5, "X型题 第136-" + datiList1.size() + "题，每小题2分"));
            for (int i = 135; i < datiList1.size(); i++) {
                DatiBean bean = new DatiBean(2, datiList1.get(i).name);
                bean.setItemType(2);
                bean.index = i + 1;
                bean.click_da_an = datiList1.get(i).click_da_an;
                bean.ti_status = datiList1.get(i).ti_status;
                tempItems.add(bean);
            }
            dataCardList.addAll(tempItems);
        }
        // The adapter shares dataCardList, so a notify is enough to redraw it.
        adaapter.notifyDataSetChanged();
    }

    Handler handler2 = new Handler();
    Runnable submitRunnable = new Runnable() {
        @Override
        public void run() {
            // Closes the card popup and the progress dialog before leaving, and marks the record
            // finished with status 3.
            window.getPopupWindow().dismiss();
            ProgressDialogs.dismissDialog();
            daTilist2.get(0).ti_finish_status = 3;
            // Time used, counted against three hours: 10,800,000 minus 3,600,000 ms left gives
            // 7,200,000 ms, formatted "02:00:00".
            long times = 3 * 3600 * 1000 - timeLeftMs;
            String time1 = formatTime(times);
            Gson gson = new Gson();
            // The whole record list, with every question's answer and status, is saved as JSON
            // under a key ending in startTime; the time used and the start time get keys of their
            // own.
            String json = gson.toJson(daTilist2);
            SharedPreferencesUtil.putSharePre(context, "zuo" + id + "ti" + startTime, json);
            SharedPreferencesUtil.putSharePre(context, "zuo" + id + "titime", time1);
            SharedPreferencesUtil.putSharePre(context, "zuo" + id + "stime", startTime);
            Bundle bundle = new Bundle();
            // The result screen receives the same question list, the exam id and the two time
            // strings.
            bundle.putSerializable("datiList", (Serializable) datiList1);
            bundle.putString("type_id", daTilist2.get(0).name);
            bundle.putInt("type1", type1);
            bundle.putString("time1", time1);
            bundle.putString("time2", startTime);
            bundle.putString("id", id);
            bundle.putBoolean("jiaojuan", true);
            MyApplication.openActivity(context, DaTiKaoShiResultActivity.class, bundle);
            finish();
        }
    };

    // 倒计时
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The time is reduced before it is checked, so a start of 1000 ms goes straight to the
            // time-up branch.
            timeLeftMs = (timeLeftMs - 1000);
            if (timeLeftMs > 0) {
                // When the record is already marked finished, the display shows 00:00, one
                // submission is scheduled if none is pending, and the countdown stops.
                if (daTilist2.get(0).ti_finish_status == 3) {//答完题倒计时清零
                    tv_time.setText("00:00");
                    if (daTilist2.get(0).ti_finish_status == 3 && !isJiaoJuan) {
                        ProgressDialogs.showProgressDialog(context);
                        handler2.postDelayed(submitRunnable, 1000);
                        isJiaoJuan = true;
                    }
                    Message message = new Message();
                    message.what = 1;
                    handlerStop.sendMessage(message);
                } else {
                    // Formatted in UTC as a clock, so 5,400,000 ms reads "01:30:00"; then the next
                    // tick is queued.
                    String time = formatTime(timeLeftMs);
                    tv_time.setText(time);
                    handler1.postDelayed(this, 1000);
                }
            } else {//时间到了，停止答题
                tv_time.setText("00:00");
                // Time is up. This block acts only on a record already marked finished and not yet
                // submitted: it disables choosing on every fragment and redraws or moves to a
                // page.
                if (daTilist2.get(0).ti_finish_status == 3 && !isJiaoJuan) {
                    timeLeftMs = 0;
                    for (int i =0;i<fragmentList.size();i++){
                        final MoniDaTiFragment fragment = (MoniDaTiFragment) fragmentList.get(i);
                        fragment.setIsClick(false);
                    }
                    // When the record's saved page is "0", pages 0 and 1 redraw their stored
                    // answers; otherwise the pager moves to page index-1.
                    if ("0".equals(daTilist2.get(0).index) ) {
                        MoniDaTiFragment fragment = (MoniDaTiFragment) fragmentList.get(Integer.parseInt(daTilist2.get(0).index));
                        fragment.showData(datiList1.get(Integer.parseInt(daTilist2.get(0).index)).click_da_an, datiList1.get(Integer.parseInt(daTilist2.get(0).index)).ti_status);
                        MoniDaTiFragment fragment1 = (MoniDaTiFragment) fragmentList.get(1);
                        fragment1.showData(datiList1.get(1).click_da_an, datiList1.get(1).ti_status);
                    } else {
                        viewPager.setCurrentItem(index-1);
                    }
                    isJiaoJuan = true;
                }
                // Every path through the time-up branch stops the countdown.
                Message message = new Message();
                message.what = 1;
                handlerStop.sendMessage(message);
            }
        }
    };
    Handler handler1 = new Handler();
    /**
     * Message 1 zeroes the time and removes any queued tick, which stops the countdown for good.
     */
    final Handler handlerStop = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 停止倒计时
            switch (msg.what) {
                case 1:
                    timeLeftMs = 0;
                    handler1.removeCallbacks( countdownRunnable);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a queued tick and any pending submission, so neither touches the views or starts
        // the result screen after destroy.
        timeLeftMs = 0;
        handler1.removeCallbacks( countdownRunnable);
        handler2.removeCallbacks(submitRunnable);
    }

    private void async(List<DatiBean1>list) {
        // Both lists are cleared; datiList1 is then replaced by the record's own list, so on this
        // path datiList1 and daTilist2.get(0).list are the same object.
        daTilist2.clear();
        datiList1.clear();
        try {
            daTilist2.addAll(list);
            datiList1 = daTilist2.get(0).list;
            initTab(datiList1);
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is consumed and turned into the submit flow; repeats from
        // a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onJiaoJuan();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // Copies the current page, remaining time and questions into the record and sets status 2
        // when every question has been counted, 1 otherwise, unless it is already 3; nothing is
        // written to storage before finishing.
        if (daTilist2.size() > 0){
            daTilist2.get(0).index = "" + viewPager.getCurrentItem();
            daTilist2.get(0).times = timeLeftMs;
            daTilist2.get(0).list = datiList1;
            if (daTilist2.get(0).ti_finish_status != 3) {
                if (datiList1.size() == (numTrue+numWrong)) {
                    daTilist2.get(0).ti_finish_status = 2;
                } else {
                    daTilist2.get(0).ti_finish_status = 1;
                }
            }
        }
        context.finish();
    }

    public String formatTime(long millisecond) {
        // UTC keeps a millisecond duration from shifting by the device's offset; hours wrap past
        // 24.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(millisecond);
    }

    public String formatTime2(long millisecond) {
        // Date and time in UTC, down to the second.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(millisecond);
    }

    public boolean isNavigationBarShow(Activity activity) {
        boolean show;
        // A bar is assumed when the full display height differs from the app's usable height;
        // before API 17, when the device has no hardware menu or back key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            show = realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            show = !(menu || back);
        }
        return show;
    }

    public boolean checkDeviceHasNavigationBar(Context context) {
        // Starts from the framework's config_showNavigationBar flag; the qemu.hw.mainkeys system
        // property, read by reflection, then overrides it: "1" means no bar and "0" means a bar.
        // Any reflection error keeps the resource value.
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    private boolean isLastDone(List<DatiBean1> datiBean1s) {
        // True when any question in the first record has a non-empty selection.
        boolean islastDone = false;
        for (int i = 0; i < datiBean1s.get(0).list.size(); i++) {
            if (!TextUtils.isEmpty(datiBean1s.get(0).list.get(i).click_da_an)) {
                islastDone = true;
            }
        }
        return islastDone;
    }

    private int numOfTrueOrFalse(int tiStatus){
        // Counts questions whose ti_status equals the argument; for example 2 counts the right
        // answers.
        int num = 0;
        for(int i=0;i< datiList1.size();i++){
            if (tiStatus == datiList1.get(i).ti_status)num++;
        }
        return num;
    }

}
