/*
 * Shows the result of a finished exam. It reads the answered question list and exam details from
 * the launching Intent, scores the correct answers, and spreads the questions over five grids by
 * index range. onCreate must call initView before processLogic, because processLogic writes into
 * the views and fills the lists that the adapters already hold, then refreshes them. Scoring walks
 * the list once, adding a mark per correct question to the total and, through setTiXing, to one of
 * six per-subject float fields. When the screen opens right after submission (jiaojuan), the
 * total, the subject scores and the ids of right and wrong questions are posted to the server;
 * grid cells and header buttons open other screens keyed by the exam id.
 */
package com.calvevia.app.ui.kaoshi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.DaTiHomeAdapter;
import com.calvevia.app.bean.DatiBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.tiku.UploadWrongQuestionUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CircleImageView;
import com.calvevia.app.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The activity is its own click listener for the report, review and ranking views; grid cells get
 * separate item listeners set up in initView.
 */
public class DaTiKaoShiResultActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView img;
    private TextView nametv, timetv, fenshu, titler;
    private RelativeLayout rl_rl;
    private LinearLayout ll;
    private TextView rl_baogao; // 考试报告
    private ImageView rl_img1, rl_img2; // 回顾试题、排名
    private TextView rl_tv1, rl_tv2; // 回顾试题、排名
    /**
     * Each grid is paired with the adapter of the same number, and each adapter is built on the
     * list of the same number.
     */
    private NoScrollGridView listview1, listview2, listview3, listview4, listview5;
    private DaTiHomeAdapter adapter1, adapter2, adapter3, adapter4, adapter5;
    /**
     * The adapters keep these five lists from initView on, and processLogic only appends to them.
     * They must stay the same objects, or the grids would not see the new rows.
     */
    private ArrayList<DatiBean> list1 = new ArrayList<>();
    private ArrayList<DatiBean> list2 = new ArrayList<>();
    private ArrayList<DatiBean> list3 = new ArrayList<>();
    private ArrayList<DatiBean> list4 = new ArrayList<>();
    private ArrayList<DatiBean> list5 = new ArrayList<>();
    /**
     * Holds the full question list in exam order, so position i is question i+1. All index ranges,
     * scoring bands and grid offsets below depend on this order.
     */
    public List<DatiBean> datiList = new ArrayList<>();
    /**
     * Kept so the anonymous item listeners can pass the activity to MyApplication.openActivity.
     */
    private DaTiKaoShiResultActivity context;
    // 考试id ； type_id 学科名称； time 考试时间 ； stime 开始时间
    private String examId, type_id, time, stime;
    private int type1; // 模拟考试的种类 型 1、历年真题  2、模拟考试
    private boolean jiaojuan; // true 模拟页面交卷跳转过来的
    /**
     * Per-subject score totals. setTiXing adds to them only for correctly answered questions, and
     * initTiXing sends them as the nk_, sh_, wk_, bl_, sl_ and rw_fenshu params.
     */
    private float shengli = 0, shenghua = 0, bingli = 0, neike = 0, waike = 0, renwei = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moni_dati_home3);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        // "time1" is shown on screen and posted as "time"; "time2" is passed on as the start time
        // to the question screen and the ranking post.
        time = getIntent().getStringExtra("time1");
        stime = getIntent().getStringExtra("time2");
        examId = getIntent().getStringExtra("id");
        // The "datiList" extra must hold a List of DatiBean in question order, because position
        // alone decides each question's grid and mark.
        datiList.addAll((List<DatiBean>) getIntent().getSerializableExtra("datiList"));
        type_id = getIntent().getStringExtra("type_id");
        // Defaults to 1 when the extra is absent, so the screen then acts as a past-paper exam.
        type1 = getIntent().getIntExtra("type1", 1);
        jiaojuan = getIntent().getBooleanExtra("jiaojuan", false);

        initView();
        processLogic();
    }

    private void initView() {
        TextView shuoming= findViewById(R.id.shuoming);

        // Only type1 == 2 gets the mock-exam notes; any other value gets the past-paper text.
        if(type1==2){
            shuoming.setText("1、 本次西综全国仿真模考由陈明、赵强、孙伟、周洁、吴涛等一线大咖精心编题，全国含金量最高。" +
                    "2、考试结束后可查看全国考试排名，每场模拟全国排名只以第一次模考测试为准，请认真答题。" +
                    "3、每次答题结束之后，请根据不足进行查缺补漏，找到自己的西综弱点重拳出击！");
        }else {
            shuoming.setText("本套真题均一比一还原此年份真题题目，且题库由导师进行反复校正，做题过程中真实还原考试场景；" +
                    "请参与考试的学员认真进行答题，且首次成绩将统计至全国排名中。" +
                    "考试过程中请在有效的时间内进行答题，且每套答题时间为180分钟，" +
                    "考试结束请针对性处理错题，根据错题进行查漏补缺，找到自身的西综弱点重拳出击。");
        }

        titler = findViewById(R.id.titler);
        timetv = findViewById(R.id.time);
        fenshu = findViewById(R.id.fenshu);
        rl_baogao = findViewById(R.id.rl_baogao);
        rl_img1 = findViewById(R.id.rl_img1);
        rl_tv1 = findViewById(R.id.rl_tv1);
        rl_img2 = findViewById(R.id.rl_img2);
        rl_tv2 = findViewById(R.id.rl_tv2);
        rl_rl = findViewById(R.id.rl_rl);
        ll = findViewById(R.id.ll);
        img = findViewById(R.id.img);
        nametv = findViewById(R.id.name);
        listview1 = findViewById(R.id.listview1);
        listview2 = findViewById(R.id.listview2);
        listview3 = findViewById(R.id.listview3);
        listview4 = findViewById(R.id.listview4);
        listview5 = findViewById(R.id.listview5);
        rl_img1.setOnClickListener(this);
        rl_tv1.setOnClickListener(this);
        rl_tv2.setOnClickListener(this);
        rl_img2.setOnClickListener(this);
        rl_baogao.setOnClickListener(this);
        // The number passed with each list tells the adapter which section it draws. The lists are
        // still empty at this point.
        adapter1 = new DaTiHomeAdapter(this, list1, 1);
        listview1.setAdapter(adapter1);
        adapter2 = new DaTiHomeAdapter(this, list2, 2);
        listview2.setAdapter(adapter2);
        adapter3 = new DaTiHomeAdapter(this, list3, 3);
        listview3.setAdapter(adapter3);
        adapter4 = new DaTiHomeAdapter(this, list4, 4);
        listview4.setAdapter(adapter4);
        adapter5 = new DaTiHomeAdapter(this, list5, 5);
        listview5.setAdapter(adapter5);
// 1-12 ； 13-28 ； 29-115; 116-135 ; 136-165

        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In the first grid, the position already equals the index in datiList, so it is
                // passed unchanged as "index".
                Bundle bundle = new Bundle();
                bundle.putString("id", examId);
                bundle.putString("name", type_id);
                bundle.putInt("type1", type1);
                bundle.putInt("index", position);
                bundle.putString("stime", stime);
                MyApplication.openActivity(context, MoniDaTiActivity.class, bundle);
            }
        });
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("id", examId);
                bundle.putString("name", type_id);
                bundle.putInt("type1", type1);
                // Adding 12 maps position 0 of grid 2 to datiList index 12, which is question 13.
                // This offset must match where processLogic starts list2.
                bundle.putInt("index", position + 12);
                bundle.putString("stime", stime);
                MyApplication.openActivity(context, MoniDaTiActivity.class, bundle);
            }
        });
        listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("id", examId);
                bundle.putString("name", type_id);
                bundle.putInt("type1", type1);
                // Grid 3 starts at index 28 (question 29).
                bundle.putInt("index", position + 28);
                bundle.putString("stime", stime);
                MyApplication.openActivity(context, MoniDaTiActivity.class, bundle);
            }
        });
        listview4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("id", examId);
                bundle.putString("name", type_id);
                bundle.putInt("type1", type1);
                // Grid 4 starts at index 115 (question 116).
                bundle.putInt("index", position + 115);
                bundle.putString("stime", stime);
                MyApplication.openActivity(context, MoniDaTiActivity.class, bundle);
            }
        });
        listview5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("id", examId);
                bundle.putString("name", type_id);
                bundle.putInt("type1", type1);
                // Grid 5 starts at index 135 (question 136).
                bundle.putInt("index", position + 135);
                bundle.putString("stime", stime);
                MyApplication.openActivity(context, MoniDaTiActivity.class, bundle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_baogao: // 考试报告
                Bundle bundle = new Bundle();
                // The report screen gets "0" as id and the exam id under "ti_id", unlike the other
                // two targets, which take the exam id as "id".
                bundle.putString("id", "0");
                bundle.putString("ti_id", examId);
                bundle.putInt("type1", type1);
                MyApplication.openActivity(context, ExamResultActivity.class, bundle);
                break;
            case R.id.rl_img1: // 回顾试题
            case R.id.rl_tv1:
                Bundle bundle3 = new Bundle();
                bundle3.putString("id", examId);
                bundle3.putString("name", type_id);
                bundle3.putInt("type1", type1);
                // The review screen gets the exam id, the subject name and the exam kind, but no
                // question index.
                MyApplication.openActivity(context, ResultListActivity.class, bundle3);
                break;

            case R.id.rl_img2: // 排名
            case R.id.rl_tv2:
                Bundle bundle2 = new Bundle();
                bundle2.putString("id", examId);
                // The ranking screen needs only the exam id.
                MyApplication.openActivity(context, DaTiPaiMingActivity.class, bundle2);
                break;
        }
    }

    private void processLogic() {
        // The avatar and name are set only when MyApplication holds a non-empty value; otherwise
        // the layout's own content stays.
        if (!TextUtils.isEmpty(MyApplication.u_pic)) {
            ImageLoader.getInstance().displayImage(MyApplication.u_pic, img);
        }
        if (!TextUtils.isEmpty(MyApplication.u_name)) {
            nametv.setText(MyApplication.u_name);
        }
        timetv.setText(time);
        titler.setText(type_id);

        // A category label built from type1, handed to the wrong-question uploader below.
        String type_pid;
        if (type1 == 1) { //  历年真题
            type_pid = "历年真题";
        } else { //  模拟考试
            type_pid = "模拟考试";
        }

        // Runs on every open of this screen with the whole list, unlike the two server posts
        // further down, which need jiaojuan.
        UploadWrongQuestionUtil uploadWrongQuestionUtil = new UploadWrongQuestionUtil(datiList, context, type_pid, type_id, "1");
        uploadWrongQuestionUtil.uploadWrongQuestionMoNi();

        float sum = 0.0f, fullScore = 0.0f;
        int okti = 0, errorti = 0;
        // 1-12 ； 13-28 ； 29-115; 116-135 ; 136-165

        try {
            // Marks depend on position: indices 0–39 earn 1.5, 40–114 earn 2, 115–134 earn 1.5,
            // and 135 onward earn 2. For a 165-question list the full score is 40×1.5 + 75×2 +
            // 20×1.5 + 30×2 = 300.
            for (int i = 0; i < datiList.size(); i++) {
                DatiBean bean = datiList.get(i);

                // Status 2 counts as correct and 1 as wrong. Any other status adds to neither
                // count and earns nothing, though it still counts toward the full score.
                if (bean.ti_status == 2) { // 答对
                    okti++;
                    if (i < 40) {
                        sum += 1.5;
                        // setTiXing takes the 1-based question number. For example, a correct
                        // answer at index 50 adds 2 here and becomes setTiXing(51, 2), which
                        // credits neike.
                        setTiXing(i + 1, 1.5f);
                    } else if (i < 115) {
                        sum += 2;
                        setTiXing(i + 1, 2);
                    } else if (i < 135) {
                        sum += 1.5;
                        setTiXing(i + 1, 1.5f);
                    } else {
                        sum += 2;
                        setTiXing(i + 1, 2);
                    }
                } else if (bean.ti_status == 1) { // 答错
                    errorti++;
                }
                // 计算总分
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

            // The float total is shown through string concatenation, so 148.5 reads "148.5分" and
            // 150 reads "150.0分".
            fenshu.setText(sum + "分");
            numberToChinese(errorti + okti);
            // 提交成绩统计
            if (jiaojuan) {
                // The ranking post needs setTiXing to have run for every correct answer first, so
                // it must stay after the loop.
                initTiXing(sum, okti);
            }
        } catch (NumberFormatException e) {
        }


        // The bands match the grid offsets in initView: 0–11, 12–27, 28–114, 115–134 and 135–164.
        // Any question from index 165 onward is still scored but shows in no grid.
        for (int i = 0; i < datiList.size(); i++) {
            if (i < 12) { // 1-12
                list1.add(datiList.get(i));
            } else if (i >= 12 && i < 28) { // 13-28
                list2.add(datiList.get(i));
            } else if (i >= 28 && i < 115) { // 29-115
                list3.add(datiList.get(i));
            } else if (i >= 115 && i < 135) { // 116-135
                list4.add(datiList.get(i));
            } else if (i >= 135 && i < 165) { // 136-165
                list5.add(datiList.get(i));
            }
        }

        // The lists were filled after being given to the adapters, so each grid has to be told its
        // data changed.
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
        adapter3.notifyDataSetChanged();
        adapter4.notifyDataSetChanged();
        adapter5.notifyDataSetChanged();
        String okti1 = "", errorti1 = "";
        ArrayList<String> okList = new ArrayList<>();
        ArrayList<String> errList = new ArrayList<>();
        // Collects question ids by status in the same way as the scoring loop. Questions with a
        // status other than 1 or 2 fall into neither list.
        for (int i = 0; i < datiList.size(); i++) {
            DatiBean bean = datiList.get(i);
            if (bean.ti_status == 2) { // 答对
                okList.add(bean.ti_id);
                if (okti1.length() > 0) {
                    okti1 += "," + bean.ti_id;
                } else {
                    okti1 += bean.ti_id;
                }
            } else if (bean.ti_status == 1) { // 答错
                errList.add(bean.ti_id);
                if (errorti1.length() > 0) {
                    errorti1 += "," + bean.ti_id;
                } else {
                    errorti1 += bean.ti_id;
                }
            }
        }
        if (jiaojuan) {
            // Sent only after a fresh submission, so reopening the result later does not post the
            // answers again.
            uploadAnswerIds(errList, okList);
        }
    }

    /**
     * Credits one question's mark to a subject by its 1-based number: up to 16 shengli, 17–28
     * shenghua, 29–40 bingli, 41–56 neike, 57–67 waike, 68–92 neike, 93–107 waike, 108–115 renwei,
     * 116–119 shengli, 120–123 shenghua, 124–127 bingli, 128–131 neike, 132–135 waike, 136–141
     * shengli, 142–147 shenghua, 148–153 bingli, 154–159 neike, and above 159 waike. For example,
     * number 120 goes past every test up to 119 and lands in shenghua.
     */
    private void setTiXing(int num, float fen) {
        if (num <= 16) { // sl_fenshu 生理
            shengli += fen;
        } else if (num > 28) {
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
                                                                        // Inside the num > 159 branch the first half of this
                                                                        // test always holds, so every number above 159 is
                                                                        // credited to waike.
                                                                        if (num > 159 || num <= 165) {
                                                                            waike += fen;
                                                                        }
                                                                    } else {
                                                                        neike += fen;
                                                                    }
                                                                } else {
                                                                    bingli += fen;
                                                                }
                                                            } else {
                                                                shenghua += fen;
                                                            }
                                                        } else {
                                                            shengli += fen;
                                                        }
                                                    } else {
                                                        waike += fen;
                                                    }
                                                } else {
                                                    neike += fen;
                                                }
                                            } else {
                                                bingli += fen;
                                            }
                                        } else {
                                            shenghua += fen;
                                        }
                                    } else {
                                        shengli += fen;
                                    }
                                } else {
                                    renwei += fen;
                                }
                            } else {
                                waike += fen;
                            }
                        } else {
                            neike += fen;
                        }
                    } else {
                        waike += fen;
                    }
                } else {
                    neike += fen;
                }
            } else {
                bingli += fen;
            }
        } else {
            shenghua += fen;
        }
    }

    /**
     * Posts the total, the six subject totals, the correct count and the list size for the
     * ranking. Both callbacks only call the StrCallback base methods, so the screen does not
     * change whatever the outcome.
     */
    private void initTiXing(float fenshu, int okti) {
        OkHttpUtils.post()
                .url("https://api.example/index.php/ques/add_new_paihang")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("user_id", MyApplication.id)
                .addParams("name_id", "" + examId)
                .addParams("fenshu", "" + fenshu)
                .addParams("start_time", "" + stime)
                .addParams("time", "" + (time))
                .addParams("nk_fenshu", "" + neike)
                .addParams("sh_fenshu", "" + shenghua)
                .addParams("wk_fenshu", "" + waike)
                .addParams("bl_fenshu", "" + bingli)
                .addParams("sl_fenshu", "" + shengli)
                .addParams("rw_fenshu", "" + renwei)
                .addParams("ok_num", "" + okti)
                .addParams("all_num", "" + datiList.size())
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);

                    }
                });
    }

    /**
     * The id lists are sent through ArrayList.toString, so two ids a and b arrive as "[a, b]",
     * with brackets and a comma plus space. An empty list is sent as "[]".
     */
    private void uploadAnswerIds(ArrayList<String> errorList, ArrayList<String> okList) {
        OkHttpUtils.post()
                .url("https://api.example/index.php/Ques/foreachAddTi")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("uid", MyApplication.id)
                .addParams("type", "1")
                .addParams("errorti", errorList.toString())
                .addParams("okti", okList.toString())
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);

                    }
                });
    }

    // 数字位的单位和数字的汉字
    String[] units = {"", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿", "百亿", "千亿", "万亿"};
    /**
     * Indexed by a digit's value, while units is indexed by how many places the digit sits from
     * the right.
     */
    char[] numArray = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

    /**
     * 把数字转换成汉字
     */
    private String numberToChinese(int number) {
        // Handled on its own because the loop would skip a lone zero digit and return an empty
        // string.
        if (number == 0) {
            return "零";
        }

        String numStr = String.valueOf(number);
        char[] val = numStr.toCharArray();
        int len = val.length;
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < len; i++) {
            // Turns each decimal character back into its value, 0–9, for indexing numArray.
            int digit = Integer.valueOf(val[i] + "");
            boolean isZero = digit == 0;
            // The leftmost digit of a 3-digit number gets units[2], which is "百".
            String unit = units[(len - 1) - i];
            if (isZero) {
                // i is never 0 here for a positive number, because String.valueOf puts no leading
                // zero, so val[i - 1] stays in range. A run of zeros inside the number reads as a
                // single 零, and trailing zeros are not read. For
                // example, 1005 gives 一千零五.
                if ('0' == val[i - 1] || numStr.substring(i).matches("0+")) {
                    // 第i位为0，且i-1位也为0（前一位的0已经读出来了）或其后全为0，这一位直接不读
                    continue;
                } else {
                    // 第i位为0，读一个零，不读单位
                    sb.append(numArray[digit]);
                }
            } else {
                // A non-zero digit is always read with its unit, so 12 gives 一十二 and 20 gives 二十,
                // with the trailing zero skipped.
                sb.append(numArray[digit]);
                sb.append(unit);
            }
        }
        // The result is built from left to right, one digit at a time.
        return sb.toString();
    }

}
