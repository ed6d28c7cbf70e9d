/*
 * Shows one exam paper at a time and reports the user's saved result for it. The paper list comes
 * from one of two server endpoints, chosen by the "type1" intent extra: 1 fetches new papers, any
 * other value fetches past papers. After a successful fetch the first paper becomes the selection,
 * and its locally saved progress is read from SharedPreferences under keys built from its id.
 * initLitener turns the saved answers into per-subject scores and time used, setTi collects the
 * questions not answered right for the review button, and setImgListUI opens a side list where
 * picking another paper reruns the same lookup. initView must bind the views before any response
 * arrives, since the callbacks write to them.
 */
package com.calvevia.app.ui.kaoshi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.DatiBean;
import com.calvevia.app.bean.DatiBean1;
import com.calvevia.app.bean.LiNianTiBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.pinglunhuifu.PingLunActivity;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The activity is the single click listener for all its buttons, and onClick dispatches on the
 * view id.
 */
public class DaTiKaoShiListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back, image_right, go, img_header, ckct;
    private TextView tv_title, pl, number;
    private RelativeLayout rl, zwjl1,zwjl2;
    private ImageView menu1_img, menu2_img, menu3_img, menu4_img, menu5_img;
    private LinearLayout menu1, menu2, menu3, menu4, menu5, ll,dfxq;
    private TextView nk_df, wk_df, sl_df, sh_df, bl_df, rw_df,dfxq_sj,dfxq_fs;
    private ProgressBar dfxq_sj_pb,dfxq_fs_pb;
    private DaTiKaoShiListActivity context;
    /**
     * Fields of the selected paper. ID is also the middle part of every SharedPreferences key this
     * screen reads, and stime picks which saved answer set is used.
     */
    private String ID, name, stime, fen,img,zong,is_ticket,start_time,is_ok,zuotitime;
    /**
     * Read from the intent with a default of 1; it picks the endpoint in onCreate and is forwarded
     * to the comment, exam and review screens.
     */
    private int type1;
    private PopupWindow listImageWindow;
    private PopWindowManager manager;
    /**
     * Papers returned by the server; index 0 is selected first and the popup list shows all of
     * them.
     */
    private List<LiNianTiBean.TiBean> dataList = new ArrayList<>();
    private boolean popupClosed = true;
    /**
     * ti_ping_num holds the comment count as text; zuoti holds the saved answers JSON of the
     * selected paper.
     */
    private String ti_ping_num = "",zuoti;
    /**
     * Per-subject score totals, added to by setTiXing while initLitener walks the saved answers,
     * and read by the score labels and setMenuUI.
     */
    private float shengli = 0.0f, shenghua = 0.0f, bingli = 0.0f, neike = 0.0f, waike = 0.0f, renwei = 0.0f;
    /**
     * Questions of the selected paper whose saved status is not 2, rebuilt by setTi and handed to
     * the review screen.
     */
    public List<DatiBean> datiList = new ArrayList<>();
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moni_dati_home);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        // Kept so the anonymous callbacks and listeners can pass this activity as a Context.
        context = this;
        manager = new PopWindowManager();
        type1 = getIntent().getIntExtra("type1", 1);
        // Views are bound before the request starts so that the response callback finds them set.
        initView();
        if (type1 ==1){
            getNewPapers();
        }else {
            getPastPapers();
        }
    }

    private void initView() {
        ll = findViewById(R.id.ll);
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        image_right = findViewById(R.id.image_right);
        rl = findViewById(R.id.rl);
        img_header = findViewById(R.id.img_header);
        pl = findViewById(R.id.pl);
        number = findViewById(R.id.number);
        go = findViewById(R.id.go);
        zwjl1 = findViewById(R.id.zwjl1);
        nk_df = findViewById(R.id.nk_df);
        wk_df = findViewById(R.id.wk_df);
        sl_df = findViewById(R.id.sl_df);
        sh_df = findViewById(R.id.sh_df);
        bl_df = findViewById(R.id.bl_df);
        rw_df = findViewById(R.id.rw_df);
        menu1_img = findViewById(R.id.menu1_img);
        menu1 = findViewById(R.id.menu1);
        menu2_img = findViewById(R.id.menu2_img);
        menu2 = findViewById(R.id.menu2);
        menu3_img = findViewById(R.id.menu3_img);
        menu3 = findViewById(R.id.menu3);
        menu4_img = findViewById(R.id.menu4_img);
        menu4 = findViewById(R.id.menu4);
        menu5_img = findViewById(R.id.menu5_img);
        menu5 = findViewById(R.id.menu5);
        zwjl2 = findViewById(R.id.zwjl2);
        dfxq_fs = findViewById(R.id.dfxq_fs);
        dfxq_fs_pb = findViewById(R.id.dfxq_fs_pb);
        dfxq_sj = findViewById(R.id.dfxq_sj);
        dfxq_sj_pb = findViewById(R.id.dfxq_sj_pb);
        dfxq = findViewById(R.id.dfxq);
        ckct = findViewById(R.id.ckct);
    }
    private void getNewPapers() {
        // On a "200" reply with a non-empty z_type list, selects its first paper, loads that
        // paper's saved progress and refreshes the whole screen.
        OkHttpUtils.post()
                .url("https://exam.example/index.php/shiti/new_ti")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            LiNianTiBean bean = new Gson().fromJson(response, LiNianTiBean.class);
                            // Any other ret value only shows the server message in bean.mas. A
                            // reply with an empty or missing z_type list changes nothing, so
                            // initLitener does not run and no click handlers get bound.
                            if (bean.ret.equals("200")) {
                                if (bean.info.z_type != null && bean.info.z_type.size() >= 1) {
                                    // addAll appends, so the list holds one reply's papers as long
                                    // as the fetch runs once per creation.
                                    dataList.addAll(bean.info.z_type);
                                    ID = dataList.get(0).id + "";
                                    name = dataList.get(0).name + "";
                                    ti_ping_num = dataList.get(0).ti_ping_num + "";
                                    img = dataList.get(0).image + "";
                                    zong = dataList.get(0).zong + "";
                                    is_ticket = dataList.get(0).is_ticket + "";
                                    start_time = dataList.get(0).start_time + "";
                                    is_ok = dataList.get(0).is_ok + "";
                                    // Keys take the form "zuo" + id + suffix: for id 12 they are
                                    // "zuo12titime" and "zuo12stime", and the answers key becomes
                                    // "zuo12ti" followed by the stored stime value.
                                    String timeKey = "zuo" + ID + "titime";
                                    String startKey = "zuo" + ID + "stime";
                                    zuotitime = SharedPreferencesUtil.getSharePreStr(context, timeKey);
                                    stime = SharedPreferencesUtil.getSharePreStr(context, startKey);
                                    // Answers are only looked up when a start marker was saved,
                                    // because the marker is part of their key.
                                    if (stime!=null){
                                        String answersKey = "zuo" + ID + "ti" + stime;
                                        zuoti = SharedPreferencesUtil.getSharePreStr(context, answersKey);
                                    }
                                    // Order matters: initLitener needs zuoti and zuotitime set
                                    // above, setTi reads the same answers key, and setImgListUI
                                    // then opens the paper list straight away.
                                    initLitener();
                                    setTi();
                                    setImgListUI();
                                }
                            } else {
                                ToastUtil.showToast(bean.mas);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Same flow as getNewPapers, but posts uid with type "2" and types "1" and shows a progress
     * dialog first.
     */
    private void getPastPapers() {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post()
                .url("https://exam.example/index.php/shiti/ti_linian_v7")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("uid", MyApplication.id)
                .addParams("type","2")
                .addParams("types","1")
                .build()
                .execute(new StrCallback() {
                    // Only onResponse is overridden here, so errors go to StrCallback's own
                    // handling.
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            LiNianTiBean bean = new Gson().fromJson(response, LiNianTiBean.class);
                            if (bean.ret.equals("200")) {
                                if (bean.info.z_type != null && bean.info.z_type.size() >= 1) {
                                    dataList.addAll(bean.info.z_type);
                                    ID = dataList.get(0).id + "";
                                    name = dataList.get(0).name + "";
                                    ti_ping_num = dataList.get(0).ti_ping_num + "";
                                    img = dataList.get(0).image + "";
                                    zong = dataList.get(0).zong + "";
                                    is_ticket = dataList.get(0).is_ticket + "";
                                    start_time = dataList.get(0).start_time + "";
                                    is_ok = dataList.get(0).is_ok + "";
                                    String timeKey = "zuo" + ID + "titime";
                                    String startKey = "zuo" + ID + "stime";
                                    zuotitime = SharedPreferencesUtil.getSharePreStr(context, timeKey);
                                    stime = SharedPreferencesUtil.getSharePreStr(context, startKey);
                                    if (stime!=null){
                                        String answersKey = "zuo" + ID + "ti" + stime;
                                        zuoti = SharedPreferencesUtil.getSharePreStr(context, answersKey);
                                    }
                                    initLitener();
                                    setTi();
                                    setImgListUI();
                                }
                            } else {
                                ToastUtil.showToast(bean.mas);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    @Override
    public void onClick(View v) {
        // image_right toggles the paper list, img_back finishes the screen, and menu1 to menu5
        // switch the score tab through setMenuUI.
        switch (v.getId()) {
            case R.id.image_right:
                setImgListUI();
                break;
            case R.id.img_back:
                finish();
                break;
            // Both the comment label and its count open the comment screen for the current paper
            // id, with type1 passed as "flag".
            case R.id.pl:
            case R.id.number:
                Bundle bundle1 = new Bundle();
                bundle1.putString("id", ID);
                bundle1.putInt("flag", type1);
                MyApplication.openActivity(context, PingLunActivity.class, bundle1);
                break;
            // Starts the exam with whichever entry was last chosen.
            case R.id.go:
                Bundle bundle2 = new Bundle();
                bundle2.putString("id", ID);
                bundle2.putString("name", name);
                bundle2.putInt("type1", type1);
                bundle2.putString("is_ok", is_ok);
                bundle2.putString("is_ticket", is_ticket);
                bundle2.putString("start_time", start_time);
                MyApplication.openActivity(context, DaTiKaoShiActivity.class, bundle2);
                break;
            case R.id.menu1:
                setMenuUI(1);
                break;
            case R.id.menu2:
                setMenuUI(2);
                break;
            case R.id.menu3:
                setMenuUI(3);
                break;
            case R.id.menu4:
                setMenuUI(4);
                break;
            case R.id.menu5:
                setMenuUI(5);
                break;
            // Wraps the questions not answered right in one DatiBean1 marked with ti_finish_status
            // 1, the same list-of-one shape the saved answers use. It then opens the review screen
            // with the paper's stime.
            case R.id.ckct:
                List<DatiBean1>list=new ArrayList<>();
                DatiBean1 bean1=new DatiBean1();
                bean1.list.addAll(datiList);
                bean1.ti_finish_status=1;
                list.add(bean1);
                Bundle bundle3 = new Bundle();
                bundle3.putString("id", ID);
                bundle3.putString("name", name);
                bundle3.putString("stime", stime);
                bundle3.putInt("type1", type1);
                // ArrayList implements Serializable, so the cast succeeds.
                bundle3.putSerializable("datiList", (Serializable) list);
                MyApplication.openActivity(context, MoniDaTiActivity.class, bundle3);
                break;
        }
    }

    /**
     * popupClosed is true while no popup is showing: the first call builds and shows it and swaps
     * the icon to the close image; a call while it shows dismisses it instead.
     */
    private void setImgListUI() {
        if (popupClosed) {
            if (dataList != null && listImageWindow == null) {
                // Builds the popup from dataList. Tapping an entry dismisses the popup, copies
                // that paper's fields into the selection and reloads its saved progress the same
                // way as after a fetch, without reopening the list.
                listImageWindow = manager.createListImageWindow(context, dataList, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        listImageWindow.dismiss();
                        ID = dataList.get(position).id;
                        name = dataList.get(position).name;
                        ti_ping_num = dataList.get(position).ti_ping_num + "";
                        img = dataList.get(position).image;
                        start_time = dataList.get(position).start_time;
                        is_ok = dataList.get(position).is_ok;
                        is_ticket = dataList.get(position).is_ticket + "";
                        zong = dataList.get(position).zong;
                        String timeKey = "zuo" + ID + "titime";
                        String startKey = "zuo" + ID + "stime";
                        zuotitime = SharedPreferencesUtil.getSharePreStr(context, timeKey);
                        stime = SharedPreferencesUtil.getSharePreStr(context, startKey);
                        if (stime!=null){
                            String answersKey = "zuo" + ID + "ti" + stime;
                            zuoti = SharedPreferencesUtil.getSharePreStr(context, answersKey);
                        }
                        initLitener();
                        setTi();
                    }
                });
                image_right.setImageResource(R.mipmap.ic_dth_guanbi);
                popupClosed = false;
            }
            listImageWindow.showAtLocation(ll, Gravity.RIGHT, 0, 0);
            // Set after showing so that any dismissal, whether by item tap or dismissAllPop,
            // clears the window and restores the menu icon and popupClosed, letting the next tap
            // rebuild it.
            listImageWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    listImageWindow = null;
                    image_right.setImageResource(R.mipmap.ic_dth_menu);
                    popupClosed = true;
                }
            });
        } else {
            manager.dismissAllPop();
        }
    }

    /**
     * Besides binding the click handlers, this refreshes the header with the selected paper and
     * rebuilds the score and time panels from its saved progress; it runs again on every
     * selection.
     */
    private void initLitener() {
        img_back.setOnClickListener(this);
        image_right.setOnClickListener(this);
        pl.setOnClickListener(this);
        number.setOnClickListener(this);
        go.setOnClickListener(this);
        menu1.setOnClickListener(this);
        menu2.setOnClickListener(this);
        menu3.setOnClickListener(this);
        menu4.setOnClickListener(this);
        menu5.setOnClickListener(this);
        ckct.setOnClickListener(this);
        // A count of "0" blanks the label and "12" shows "(12条)"; a null or empty count leaves the
        // previous text in place.
        if (ti_ping_num!=null && ti_ping_num.length()>=1){
            if (ti_ping_num.equals("0")){
                number.setText("");
            }else {
                number.setText("(" + ti_ping_num + "条)");
            }
        }
        tv_title.setText(name + "");
        if (!TextUtils.isEmpty(img)){
            Glide.with(context).load(img).into(img_header);
        }
        // Saved answers are a JSON list of DatiBean1, and only its first element is read. Without
        // saved answers, the two no-record panels show and the score panel hides.
        if (!TextUtils.isEmpty(zuoti)) {
            List<DatiBean1> list = new Gson().fromJson(zuoti, new TypeToken<List<DatiBean1>>() {
            }.getType());
            // When the first element holds no questions, none of the three panels changes
            // visibility.
            if (list.get(0).list!=null && list.get(0).list.size()>=1){
                zwjl1.setVisibility(View.GONE);
                zwjl2.setVisibility(View.GONE);
                dfxq.setVisibility(View.VISIBLE);
                // This local list shadows the datiList field, so the review list built by setTi is
                // left untouched here.
                List<DatiBean> datiList = list.get(0).list;
                // Totals are zeroed because this method runs again for each paper chosen from the
                // popup; otherwise scores would pile up across papers.
                shengli = shenghua = bingli = neike = waike = renwei = 0.0f;
                float fullScore = 0;
                float fen = 0;
                int rightCount = 0, wrongCount = 0;
                try{
                    // Index i is question i + 1. A status of 2 counts as right, 1 counts as wrong,
                    // and any other status counts as neither.
                    for (int i = 0; i < datiList.size(); i++) {
                        DatiBean bean = datiList.get(i);
                        if (bean.ti_status == 2) {
                            rightCount++;
                            // Weights by position: questions 1-40 and 116-135 are worth 1.5, and
                            // questions 41-115 and from 136 on are worth 2. For example, a right
                            // answer at i = 40 adds 2 points to question 41's subject.
                            if (i < 40) {
                                fen += 1.5;
                                setTiXing(i + 1, 1.5f);
                            } else if (i < 115) {
                                fen += 2;
                                setTiXing(i + 1, 2f);
                            } else if (i < 135) {
                                fen += 1.5;
                                setTiXing(i + 1, 1.5f);
                            } else {
                                fen += 2;
                                setTiXing(i + 1, 2f);
                            }
                        } else if (bean.ti_status == 1) {
                            wrongCount++;
                        }
                        // fullScore adds the same positional weight for every question, whatever
                        // its status.
                        if (i < 40) {
                            fullScore += 1.5;
                        } else if (i < 115) {
                            fullScore += 2;
                        } else if (i < 135) {
                            fullScore += 1.5;
                        } else {
                            fullScore += 2;
                        }
                    }
                    nk_df.setText("得分：" + neike + "分");
                    wk_df.setText("得分：" + waike + "分");
                    sl_df.setText("得分：" + shengli + "分");
                    sh_df.setText("得分：" + shenghua + "分");
                    bl_df.setText("得分：" + bingli + "分");
                    rw_df.setText("得分：" + renwei + "分");
                    // Opens the breakdown on tab 1, which shows the neike total.
                    setMenuUI(1);
                }catch (NumberFormatException e){}

            }
        }else {
            zwjl1.setVisibility(View.VISIBLE);
            zwjl2.setVisibility(View.VISIBLE);
            dfxq.setVisibility(View.GONE);
        }
        // zuotitime must read "HH:mm:ss", with two-digit fields at positions 0, 3 and 6. For
        // example, "01:05:30" gives 60 + 5 + 1 = 66 minutes, because any nonzero seconds count as
        // one extra minute.
        if (!TextUtils.isEmpty(zuotitime)){
            int hours = Integer.parseInt(zuotitime.substring(0, 2));
            int minutes = Integer.parseInt(zuotitime.substring(3, 5));
            int seconds = Integer.parseInt(zuotitime.substring(6, 8));
            int s1 = 0, m1 = 0, h1 = 0;
            if (hours != 0) {//时
                h1 = hours * 60;
            }
            if (minutes != 0) {//分
                m1 = minutes;
            }
            if (seconds != 0) {//秒
                s1 = 1;
            }
            int usedMinutes = h1 + m1 + s1;
            dfxq_sj.setText(usedMinutes + "");
            // zong, parsed as an integer, becomes the bar maximum; with zong "150" the example
            // above fills 66 of 150.
            dfxq_sj_pb.setMax(Integer.parseInt(zong));
            dfxq_sj_pb.setProgress(usedMinutes);
        }
    }

    /**
     * Rebuilds datiList from the same saved answers key as initLitener, keeping every question
     * whose status is not 2. The review button shows only when at least one question remains.
     */
    private void setTi() {
        datiList.clear();
        // When stime is null, the key ends in "null", since Java string concatenation writes null
        // that way.
        String ss = "zuo" + ID + "ti" + stime;
        String ti = SharedPreferencesUtil.getSharePreStr(context, ss);
        if (ti != null && ti.length() >= 1) {
            List<DatiBean1> list = new Gson().fromJson(ti, new TypeToken<List<DatiBean1>>() {
            }.getType());
            // Only the first DatiBean1 of the saved list is read, matching initLitener.
            for (int i = 0; i < list.get(0).list.size(); i++) {
                DatiBean bean = list.get(0).list.get(i);
                if (bean.ti_status!=2){
                    datiList.add(bean);
                }
            }
            if (datiList!=null && datiList.size()>=1){
                ckct.setVisibility(View.VISIBLE);
            }else {
                ckct.setVisibility(View.GONE);
            }
        } else {
            ckct.setVisibility(View.GONE);
        }
    }

    /**
     * Shows one subject total as text and on a bar whose maximum is fixed per tab: 1 neike 99, 2
     * waike 69, 3 shengli 42, 4 shenghua 36, 5 bingli 36. The bar truncates, so a total of 37.5
     * fills 37 while the text keeps "37.5". Only the chosen tab's marker image stays visible.
     * renwei has no tab and appears only in its label, and other values of num change nothing.
     */
    private void setMenuUI(int num) {
        if (num == 1) {
            dfxq_fs.setText(neike+"");
            dfxq_fs_pb.setMax(99);
            dfxq_fs_pb.setProgress((int) neike);
            menu1_img.setVisibility(View.VISIBLE);
            menu2_img.setVisibility(View.INVISIBLE);
            menu3_img.setVisibility(View.INVISIBLE);
            menu4_img.setVisibility(View.INVISIBLE);
            menu5_img.setVisibility(View.INVISIBLE);
        } else if (num == 2) {
            dfxq_fs.setText(waike+"");
            dfxq_fs_pb.setMax(69);
            dfxq_fs_pb.setProgress((int) waike);
            menu1_img.setVisibility(View.INVISIBLE);
            menu2_img.setVisibility(View.VISIBLE);
            menu3_img.setVisibility(View.INVISIBLE);
            menu4_img.setVisibility(View.INVISIBLE);
            menu5_img.setVisibility(View.INVISIBLE);
        } else if (num == 3) {
            dfxq_fs.setText(shengli+"");
            dfxq_fs_pb.setMax(42);
            dfxq_fs_pb.setProgress((int) shengli);
            menu1_img.setVisibility(View.INVISIBLE);
            menu2_img.setVisibility(View.INVISIBLE);
            menu3_img.setVisibility(View.VISIBLE);
            menu4_img.setVisibility(View.INVISIBLE);
            menu5_img.setVisibility(View.INVISIBLE);
        } else if (num == 4) {
            dfxq_fs.setText(shenghua+"");
            dfxq_fs_pb.setMax(36);
            dfxq_fs_pb.setProgress((int) shenghua);
            menu1_img.setVisibility(View.INVISIBLE);
            menu2_img.setVisibility(View.INVISIBLE);
            menu3_img.setVisibility(View.INVISIBLE);
            menu4_img.setVisibility(View.VISIBLE);
            menu5_img.setVisibility(View.INVISIBLE);
        } else if (num == 5) {
            dfxq_fs.setText(bingli+"");
            dfxq_fs_pb.setMax(36);
            dfxq_fs_pb.setProgress((int) bingli);
            menu1_img.setVisibility(View.INVISIBLE);
            menu2_img.setVisibility(View.INVISIBLE);
            menu3_img.setVisibility(View.INVISIBLE);
            menu4_img.setVisibility(View.INVISIBLE);
            menu5_img.setVisibility(View.VISIBLE);
        }
    }
    // Adds the score of question number num to its subject total
    private void setTiXing(int num, float fs) {
        // Question ranges per subject, traced through the nesting: 1-16 shengli, 17-28 shenghua,
        // 29-40 bingli, 41-56 neike, 57-67 waike, 68-92 neike, 93-107 waike, 108-115 renwei. Then
        // 116-119, 120-123, 124-127, 128-131 and 132-135 go to shengli, shenghua, bingli, neike
        // and waike. After that, 136-141, 142-147, 148-153 and 154-159 go to shengli, shenghua,
        // bingli and neike, and every question above 159 goes to waike.
        if (num <= 16) {
            shengli += fs;
        } else if (num > 28) {
            // Each nested test raises the lower bound, and its else branch covers the range up to
            // that bound; question 110, for example, passes the test for 107 but not the one for
            // 115, so it lands in renwei.
            if (num > 40) {
                if (num > 56) {
                    if (num > 67) {
                        if (num > 92) {
                            if (num > 107) {
                                if (num > 115) {
                                    if (num > 119) {
                                        if (num > 123) {
                                            if (num > 127) {
                                                if (num > 131) {
                                                    if (num > 135) {
                                                        if (num > 141) {
                                                            if (num > 147) {
                                                                if (num > 153) {
                                                                    if (num > 159) {
                                                                        if (num > 159 || num <= 165) {
                                                                            waike += fs;
                                                                        }
                                                                    } else {
                                                                        neike += fs;
                                                                    }
                                                                } else {
                                                                    bingli += fs;
                                                                }
                                                            } else {
                                                                shenghua += fs;
                                                            }
                                                        } else {
                                                            shengli += fs;
                                                        }
                                                    } else {
                                                        waike += fs;
                                                    }
                                                } else {
                                                    neike += fs;
                                                }
                                            } else {
                                                bingli += fs;
                                            }
                                        } else {
                                            shenghua += fs;
                                        }
                                    } else {
                                        shengli += fs;
                                    }
                                } else {
                                    renwei += fs;
                                }
                            } else {
                                waike += fs;
                            }
                        } else {
                            neike += fs;
                        }
                    } else {
                        waike += fs;
                    }
                } else {
                    neike += fs;
                }
            } else {
                bingli += fs;
            }
        } else {
            shenghua += fs;
        }
    }
}
