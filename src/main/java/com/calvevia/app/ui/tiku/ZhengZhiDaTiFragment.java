/*
 * Shows one quiz question with up to five lettered options, A to E, and lets the user answer it.
 * It then grades the answer and shows the correct answer, a text explanation, an optional video
 * and answer statistics. Question data arrives through the fragment arguments in onCreateView, or
 * through setData. initView fills and sizes the option rows, and showData and showJiedu then
 * replay any earlier answer held in click_da_an. ti_type "2" is handled as multi-select: rows
 * toggle on and off, and grading waits for the submit button, while every other type is graded on
 * the first row tap. After grading, clearClick locks the rows, getStatistics posts the result and
 * fills the statistics views from the reply, and the optional SetRightOrWrong listener receives
 * the outcome.
 */
package com.calvevia.app.ui.tiku;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.CustomJzvd.MyJzvdStd2;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.CommentUserBean;
import com.calvevia.app.bean.DatiBean;
import com.calvevia.app.bean.ExerciesStatisticsBean;
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The fragment is its own click listener, so the five option rows and the submit button all go
 * through the single onClick switch.
 */
public class ZhengZhiDaTiFragment extends BaseFragment implements View.OnClickListener {

    private ImageView tv_type;
    private TextView tv_name;

    /**
     * tv_1 to tv_5 hold the option text for A to E, and tv_11 to tv_55 hold the √ or × mark of the
     * same rows. rl_11 to rl_55 are the tappable rows, and their backgrounds show the state:
     * bg_dt_bg2 unpicked, bg_dt_bg5 picked, bg_dt_bg4 marked √ and bg_dt_bg3 marked ×.
     */
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv_5;
    private TextView tv_11;
    private TextView tv_22;
    private TextView tv_33;
    private TextView tv_44;
    private TextView tv_55;
    private RelativeLayout rl_11;
    private RelativeLayout rl_22;
    private RelativeLayout rl_33;
    private RelativeLayout rl_44;
    private RelativeLayout rl_55;
    private TextView tv_submit;
    /**
     * Optional, and every use checks it for null, so grading still updates this fragment's own
     * views when no listener is set.
     */
    private SetRightOrWrong setRightOrWrong;
    /**
     * Outcome of the last multi-select submit: it starts true and turns false on any missed or
     * extra letter.
     */
    private boolean rightOrWrong;
    private TextView tv_da_an;
    private LinearLayout ll_xiangjie;
    private TextView mTvAnswer;
    private TextView mTvIndividualStatistics;
    private LinearLayout mLlStatisticsBg;
    private TextView mTvStatisticsNum;
    private TextView mTvAccuracy;
    private ImageView mIvStar1;
    private ImageView mIvStar2;
    private ImageView mIvStar3;
    private ImageView mIvStar4;
    private ImageView mIvStar5;

    /**
     * Registers the grading listener; it can be left unset.
     */
    public void setSetRightOrWrong(SetRightOrWrong setRightOrWrong) {
        this.setRightOrWrong = setRightOrWrong;
    }

    /**
     * Question fields, filled from the arguments in onCreateView or from a DatiBean in setData.
     * da_an holds the correct letters, with "@" between letters when there are several, which is
     * how showData and the submit handler read it.
     */
    public String id;
    public String ti_type;
    public String name;
    public ArrayList<String> ti_data;
    public String da_an;
    public String xiang_jie;
    public String pname;
    /**
     * Letters the user already chose; a non-empty value makes onCreateView show the question as
     * already answered.
     */
    private String click_da_an;
    /**
     * da_an split on "@", so "A@C" gives {"A", "C"}.
     */
    public String da_an_arr[];
    /**
     * Address of the explanation video; null or empty hides player_ll in showJiedu.
     */
    private String jie_du;
    private TextView tv_text_jiedu;
    private LinearLayout rl_text;
    /**
     * player_ll wraps the video player and guanbi, and rl_text holds the text explanation
     * tv_text_jiedu.
     */
    private LinearLayout player_ll;
    private MyJzvdStd2 videoPlayerView;
    private ImageView guanbi;
    /**
     * Set to 2 after a correct grading and to 1 otherwise.
     */
    private int ti_status;
    /**
     * Read from the arguments and only written to the log here.
     */
    private int indtex;

    /**
     * Picked state of rows A to E, flipped on every tap of the matching row; in multi-select mode
     * the submit handler reads these flags to grade and to build the answer string.
     */
    private boolean click_flag1 = false;
    private boolean click_flag2 = false;
    private boolean click_flag3 = false;
    private boolean click_flag4 = false;
    private boolean click_flag5 = false;

    /**
     * The arguments bundle must be set and must carry da_an, because split is called on it without
     * a null check; initView likewise uses ti_type and ti_data without null checks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dati, null);
        id = getArguments().getString("id");
        jie_du = getArguments().getString("jie_du");
        ti_type = getArguments().getString("ti_type");
        name = getArguments().getString("name");
        ti_data = getArguments().getStringArrayList("ti_data");
        da_an = getArguments().getString("da_an");
        xiang_jie = getArguments().getString("xiang_jie");
        pname = getArguments().getString("pname");
        click_da_an = getArguments().getString("click_da_an");
        ti_status = getArguments().getInt("ti_status", 0);
        indtex = getArguments().getInt("indtex", 0);
        da_an_arr = da_an.split("@");
        // Runs after all fields are read, because it sizes the option rows from ti_data and
        // replays click_da_an.
        initView(view);
        return view;
    }

    private List<CommentUserBean> listUser = new ArrayList<>();
    private int num = 0;
    /**
     * Number of rows currently picked in multi-select mode; the submit handler refuses to grade
     * with fewer than 2.
     */
    private int click_num = 0;

    /**
     * Binds every view and wires the five rows and tv_submit to onClick. It then sets the type
     * icon and the question text, hides rows beyond the option count, and finally replays any
     * stored answer.
     */
    private void initView(View view) {
        tv_type = view.findViewById(R.id.tv_type);
        tv_name = view.findViewById(R.id.tv_name);
        tv_1 = view.findViewById(R.id.tv_1);
        tv_2 = view.findViewById(R.id.tv_2);
        tv_3 = view.findViewById(R.id.tv_3);
        tv_4 = view.findViewById(R.id.tv_4);
        tv_5 = view.findViewById(R.id.tv_5);
        tv_11 = view.findViewById(R.id.tv_11);
        tv_22 = view.findViewById(R.id.tv_22);
        tv_33 = view.findViewById(R.id.tv_33);
        tv_44 = view.findViewById(R.id.tv_44);
        tv_55 = view.findViewById(R.id.tv_55);
        rl_11 = view.findViewById(R.id.rl_11);
        rl_22 = view.findViewById(R.id.rl_22);
        rl_33 = view.findViewById(R.id.rl_33);
        rl_44 = view.findViewById(R.id.rl_44);
        rl_55 = view.findViewById(R.id.rl_55);
        tv_submit = view.findViewById(R.id.tv_submit);
        rl_11.setOnClickListener(this);
        rl_22.setOnClickListener(this);
        rl_33.setOnClickListener(this);
        rl_44.setOnClickListener(this);
        rl_55.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_da_an = view.findViewById(R.id.tv_da_an);
        ll_xiangjie = view.findViewById(R.id.ll_xiangjie);

        //答案统计布局
        mTvAnswer = view.findViewById(R.id.tv_answerMsg_datiHeader_fragment);
        mTvIndividualStatistics = view.findViewById(R.id.tv_individualStatistics_datiHeader_fragment);
        mLlStatisticsBg = view.findViewById(R.id.ll_statisticsBg_datiHeader_fragment);
        mTvStatisticsNum = view.findViewById(R.id.tv_statisticsNum_datiHeader_fragment);
        mTvAccuracy = view.findViewById(R.id.tv_accuracy_datiHeader_fragment);
        mIvStar1 = view.findViewById(R.id.iv_star1_datiHeader_fragment);
        mIvStar2 = view.findViewById(R.id.iv_star2_datiHeader_fragment);
        mIvStar3 = view.findViewById(R.id.iv_star3_datiHeader_fragment);
        mIvStar4 = view.findViewById(R.id.iv_star4_datiHeader_fragment);
        mIvStar5 = view.findViewById(R.id.iv_star5_datiHeader_fragment);

        rl_text = view.findViewById(R.id.rl_text);
        tv_text_jiedu = view.findViewById(R.id.tv_text_jiedu);
        player_ll = view.findViewById(R.id.player_ll);
        guanbi = view.findViewById(R.id.guanbi);
        videoPlayerView = view.findViewById(R.id.player);
        // Types 1, 4, 5 and 6 share one icon and type 3 has its own; only type 2 makes tv_submit
        // visible, since its answer is graded on submit. A ti_type outside 1 to 6 leaves the icon
        // and question text unset, and a null ti_type throws.
        if (ti_type.equals("1")) {
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d);
            // Full-width spaces indent the question text.
            tv_name.setText("　　　　　" + name);
        } else if (ti_type.equals("2")) {
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d2);
            tv_name.setText("　　　　　" + name);
            tv_submit.setVisibility(View.VISIBLE);
        } else if (ti_type.equals("3")) {
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d3);
            tv_name.setText("　　　　　" + name);
        } else if (ti_type.equals("4")) {
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d);
            tv_name.setText("　　　　　" + name);
        } else if (ti_type.equals("5")) {
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d);
            tv_name.setText("　　　　　" + name);
        } else if (ti_type.equals("6")) {
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d);
            tv_name.setText("　　　　　" + name);
        }


        // Rows are shown for the first ti_data.size() options; for example, three entries fill A
        // to C and hide D and E. With more than five entries no branch matches, so all rows stay
        // visible with no text. An empty list hides all five rows.
        if (ti_data.size() > 0) {
            if (ti_data.size() == 1) {
                rl_22.setVisibility(View.GONE);
                rl_33.setVisibility(View.GONE);
                rl_44.setVisibility(View.GONE);
                rl_55.setVisibility(View.GONE);
                tv_1.setText("　　" + ti_data.get(0));
            } else if (ti_data.size() == 2) {
                rl_33.setVisibility(View.GONE);
                rl_44.setVisibility(View.GONE);
                rl_55.setVisibility(View.GONE);
                tv_1.setText("　　" + ti_data.get(0));
                tv_2.setText("　　" + ti_data.get(1));
            } else if (ti_data.size() == 3) {
                rl_44.setVisibility(View.GONE);
                rl_55.setVisibility(View.GONE);
                tv_1.setText("　　" + ti_data.get(0));
                tv_2.setText("　　" + ti_data.get(1));
                tv_3.setText("　　" + ti_data.get(2));
            } else if (ti_data.size() == 4) {
                rl_55.setVisibility(View.GONE);
                tv_1.setText("　　" + ti_data.get(0));
                tv_2.setText("　　" + ti_data.get(1));
                tv_3.setText("　　" + ti_data.get(2));
                tv_4.setText("　　" + ti_data.get(3));
            } else if (ti_data.size() == 5) {
                tv_1.setText("　　" + ti_data.get(0));
                tv_2.setText("　　" + ti_data.get(1));
                tv_3.setText("　　" + ti_data.get(2));
                tv_4.setText("　　" + ti_data.get(3));
                tv_5.setText("　　" + ti_data.get(4));
            }
        } else {
            rl_11.setVisibility(View.GONE);
            rl_22.setVisibility(View.GONE);
            rl_33.setVisibility(View.GONE);
            rl_44.setVisibility(View.GONE);
            rl_55.setVisibility(View.GONE);
        }
        // Logs the question id and index at error level.
        Log.e("-----------", id+"-----2-----"+indtex);
        // Replays the stored marks first, then the explanation; showJiedu always calls
        // getStatistics, so every view creation posts a statistics request with type_1 "2".
        showData(click_da_an,da_an);
        showJiedu(click_da_an,"2");
    }

    /**
     * Checked first in each row tap; when false, the tap is ignored.
     */
    private boolean isClick = true;

    /**
     * Copies a DatiBean into the question fields without touching any view and without changing
     * indtex. onCreateView reads the arguments bundle afresh and overwrites these fields. The cast
     * needs bean.ti_data to be an ArrayList at run time, and da_an must be non-null for the split.
     */
    public void setData(DatiBean bean) {
        id = bean.ti_id;
        jie_du = bean.jie_du;
        ti_type = bean.ti_type;
        name = bean.name;
        ti_data = (ArrayList<String>) bean.ti_data;
        da_an = bean.da_an;
        xiang_jie = bean.xiang_jie;
        pname = bean.pname;
        click_da_an = bean.click_da_an;
        ti_status = bean.ti_status;
        da_an_arr = da_an.split("@");
    }

    /**
     * Marks the option rows from a stored answer: click_daan holds the user's letters and da_ans
     * the correct ones. The "@" separators are stripped before comparing, so "A@C" becomes "AC". A
     * non-empty answer marks the rows and locks them through clearClick; an empty or null answer
     * only hides ll_xiangjie and leaves the rows tappable.
     */
    public void showData(String click_daan,String da_ans) {
        click_da_an = click_daan;
        String daan = da_ans.replace("@", "");
        if (!TextUtils.isEmpty(click_daan)) {
            // Single-choice types: the correct letters are marked √ first. If the answer differs,
            // the user's letters are then overwritten with ×, so with daan "B" and click "C", B
            // shows √ and C shows ×.
            if (!ti_type.equals("2")) {
                // Exact match: only the correct letters are marked, all with √.
                if (click_daan.equals(daan)) {//全对
                    if (daan.contains("A")) {
                        tv_11.setText("√");
                        rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (daan.contains("B")) {
                        tv_22.setText("√");
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (daan.contains("C")) {
                        tv_33.setText("√");
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (daan.contains("D")) {
                        tv_44.setText("√");
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (daan.contains("E")) {
                        tv_55.setText("√");
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                } else {
                    if (daan.contains("A")) {
                        tv_11.setText("√");
                        rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (daan.contains("B")) {
                        tv_22.setText("√");
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (daan.contains("C")) {
                        tv_33.setText("√");
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (daan.contains("D")) {
                        tv_44.setText("√");
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (daan.contains("E")) {
                        tv_55.setText("√");
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    // This pass runs after the √ pass, so any picked letter ends up as × even if
                    // it is also in daan; with daan "AB" and click "A", A is left marked ×.
                    if (click_daan.contains("A")) {
                        tv_11.setText("×");
                        rl_11.setBackgroundResource(R.drawable.bg_dt_bg3);
                    }
                    if (click_daan.contains("B")) {
                        tv_22.setText("×");
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg3);
                    }
                    if (click_daan.contains("C")) {
                        tv_33.setText("×");
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg3);
                    }
                    if (click_daan.contains("D")) {
                        tv_44.setText("×");
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg3);
                    }
                    if (click_daan.contains("E")) {
                        tv_55.setText("×");
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg3);
                    }
                }
            } else {
                // Multi-select: this loop marks each letter the user picked, √ if it is correct
                // and × if not. The substring(i) check only repeats the same marks for later
                // positions, so the result is the same as a single pass.
                for (int i = 0; i < click_daan.length(); i++) {
                    if (click_daan.substring(i).contains("A")) {
                        if (daan.contains("A")) {
                            tv_11.setText("√");
                            rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
                        } else {
                            tv_11.setText("×");
                            rl_11.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (click_daan.substring(i).contains("B")) {
                        if (daan.contains("B")) {
                            tv_22.setText("√");
                            rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
                        } else {
                            tv_22.setText("×");
                            rl_22.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (click_daan.substring(i).contains("C")) {
                        if (daan.contains("C")) {
                            tv_33.setText("√");
                            rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
                        } else {
                            tv_33.setText("×");
                            rl_33.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (click_daan.substring(i).contains("D")) {
                        if (daan.contains("D")) {
                            tv_44.setText("√");
                            rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
                        } else {
                            tv_44.setText("×");
                            rl_44.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (click_daan.substring(i).contains("E")) {
                        if (daan.contains("E")) {
                            tv_55.setText("√");
                            rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
                        } else {
                            tv_55.setText("×");
                            rl_55.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                }
                // This loop marks each correct letter, √ if picked and × if missed. For daan "ABD"
                // and click "AC": A gets √ and C gets × from the first loop, and B and D get ×
                // from this one.
                for (int i = 0; i < daan.length(); i++) {
                    if (daan.substring(i).contains("A")) {
                        if (click_daan.contains("A")) {
                            tv_11.setText("√");
                            rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
                        } else {
                            tv_11.setText("×");
                            rl_11.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (daan.substring(i).contains("B")) {
                        if (click_daan.contains("B")) {
                            tv_22.setText("√");
                            rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
                        } else {
                            tv_22.setText("×");
                            rl_22.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (daan.substring(i).contains("C")) {
                        if (click_daan.contains("C")) {
                            tv_33.setText("√");
                            rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
                        } else {
                            tv_33.setText("×");
                            rl_33.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (daan.substring(i).contains("D")) {
                        if (click_daan.contains("D")) {
                            tv_44.setText("√");
                            rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
                        } else {
                            tv_44.setText("×");
                            rl_44.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (daan.substring(i).contains("E")) {
                        if (click_daan.contains("E")) {
                            tv_55.setText("√");
                            rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
                        } else {
                            tv_55.setText("×");
                            rl_55.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                }
            }
            // Locks the rows so a replayed answer can't be changed, and shows the explanation
            // block.
            clearClick();
        } else {
            ll_xiangjie.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the correct and chosen answers, reports the result through getStatistics, and fills in
     * the video and text explanation. type is passed on as type_1: single-choice row taps send
     * "1", while the replay in initView and the multi-select submit send "2".
     */
    private void showJiedu(String selectAnswer,String type){
        click_da_an = selectAnswer;

        mTvAnswer.setText(Html.fromHtml("正确答案<font color=\"#55A8DE\">" + da_an + "</font>，您的答案<font color=\"#FC0606\">"+selectAnswer+"</font>"));

        // The answer line is built before this check, so a null or empty selection hides it
        // straight away.
        if(selectAnswer == null || selectAnswer.length() < 1){
            mTvAnswer.setVisibility(View.GONE);
        } else {
            mTvAnswer.setVisibility(View.VISIBLE);
        }

        // Counts as correct only when selectAnswer equals da_an exactly and the type isn't
        // multi-select; da_an "B" with "B" sends is_ok "1". For ti_type "2" this always sends "0",
        // and the submit handler has already sent its own graded result.
        if(!TextUtils.isEmpty(selectAnswer) && selectAnswer.equals(da_an) && !ti_type.equals("2")){
            ti_status = 2;
            getStatistics("1",type);
        } else {
            ti_status = 1;
            getStatistics("0",type);
        }

        // With a non-empty jie_du, the player is set up with that address and an empty title.
        if(jie_du == null || jie_du.length() < 1){
            player_ll.setVisibility(View.GONE);
        } else {
            player_ll.setVisibility(View.VISIBLE);
            videoPlayerView.setUp(jie_du,"",0);
        }

       // The text explanation row appears only when xiang_jie has text.
       if (!TextUtils.isEmpty(xiang_jie)) {
           rl_text.setVisibility(View.VISIBLE);
           tv_text_jiedu.setText(xiang_jie);
       } else {
           rl_text.setVisibility(View.GONE);
       }
    }

    /**
     * Every row case follows one pattern. In multi-select mode it toggles the pick and only
     * restyles. Otherwise it grades at once: it styles the picked row bg_dt_bg5 and the rest
     * bg_dt_bg2, locks the rows, reports through showJiedu and passes the pick to the listener.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_11:
                if(!isClick){
                    return;
                }

                // Toggled in both modes; single-choice grading never reads the flag.
                click_flag1 = !click_flag1;
                if (ti_type.equals("2")) {
                    if (click_flag1) {
                        // click_num follows the flags, so picking A and C and then unpicking A
                        // leaves it at 1.
                        click_num++;
                        rl_11.setBackground(getResources().getDrawable(R.drawable.bg_dt_bg5));
                    } else {
                        click_num--;
                        rl_11.setBackground(getResources().getDrawable(R.drawable.bg_dt_bg2));
                    }
                    // setUI re-applies the fixed row padding after the background change.
                    setUI();
                } else {
                    rl_11.setBackground(getResources().getDrawable(R.drawable.bg_dt_bg5));
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    // clearClick disables all five rows, and a disabled view no longer receives
                    // click events, so this answer is final. It also shows ll_xiangjie and hides
                    // tv_submit.
                    clearClick();

                    showJiedu("A","1");

                    // Correct only when da_an is exactly "A"; a multi-letter da_an makes every
                    // single tap report false.
                    if (setRightOrWrong != null)
                        if (da_an.equals("A") && "A".equals(da_an)) {
                            setRightOrWrong.setData(true, "A");
                        } else {
                            setRightOrWrong.setData(false, "A");
                        }
                }
                break;
            // Row B mirrors row A with click_flag2 and the letter "B"; rows C, D and E below
            // follow the same pattern.
            case R.id.rl_22:
                if(!isClick){
                    return;
                }

                click_flag2 = !click_flag2;
                if (ti_type.equals("2")) {
                    if (click_flag2) {
                        click_num++;
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg5);
                    } else {
                        click_num--;
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    }
                    setUI();
                } else {
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg5);
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    clearClick();
                    showJiedu("B","1");

                    if (setRightOrWrong != null)

                        if (da_an.equals("B") && "B".equals(da_an)) {
                            setRightOrWrong.setData(true, "B");
                        } else {
                            setRightOrWrong.setData(false, "B");
                        }
                }
                break;
            case R.id.rl_33:
                if(!isClick){
                    return;
                }

                click_flag3 = !click_flag3;
                if (ti_type.equals("2")) {
                    if (click_flag3) {
                        click_num++;
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg5);
                    } else {
                        click_num--;
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    }
                    setUI();
                } else {
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg5);
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    clearClick();
                    showJiedu("C","1");

                    if (setRightOrWrong != null)

                        if (da_an.equals("C") && "C".equals(da_an)) {
                            setRightOrWrong.setData(true, "C");
                        } else {
                            setRightOrWrong.setData(false, "C");
                        }
                }
                break;
            case R.id.rl_44:
                if(!isClick){
                    return;
                }

                click_flag4 = !click_flag4;
                if (ti_type.equals("2")) {
                    if (click_flag4) {
                        click_num++;
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg5);
                    } else {
                        click_num--;
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    }
                    setUI();
                } else {
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg5);
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    clearClick();
                    showJiedu("D","1");

                    if (setRightOrWrong != null)

                        if (da_an.equals("D") && "D".equals(da_an)) {
                            setRightOrWrong.setData(true, "D");
                        } else {
                            setRightOrWrong.setData(false, "D");
                        }
                }
                break;
            case R.id.rl_55:
                if(!isClick){
                    return;
                }

                click_flag5 = !click_flag5;
                if (ti_type.equals("2")) {
                    if (click_flag5) {
                        click_num++;
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg5);
                    } else {
                        click_num--;
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    }
                    setUI();
                } else {
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg5);
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    clearClick();
                    showJiedu("E","1");
                    if (setRightOrWrong != null)

                        if (da_an.equals("E") && "E".equals(da_an)) {
                            setRightOrWrong.setData(true, "E");
                        } else {
                            setRightOrWrong.setData(false, "E");
                        }
                }
                break;
            // Grades a multi-select answer. With fewer than two picks it shows a toast asking for
            // at least two answers and leaves the question open.
            case R.id.tv_submit:
                if (click_num < 2) {
                    ToastUtil.showToast("这是一道多选题，请至少选择两个答案");
                    return;
                }
                // Starts as correct; any missed or extra letter below turns it false.
                rightOrWrong = true;

                String huida = "";

                // First pass, over the correct letters: √ when picked, × when missed. contains
                // works on the raw da_an because "@" is never one of the letters.
                if(da_an.contains("A")){
                    if(click_flag1){
                        tv_11.setText("√");
                        rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
                    } else {
                        tv_11.setText("×");
                        rl_11.setBackgroundResource(R.drawable.bg_dt_bg3);
                        rightOrWrong = false;
                    }
                }

                if(da_an.contains("B")){
                    if(click_flag2){
                        tv_22.setText("√");
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
                    } else {
                        tv_22.setText("×");
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg3);
                        rightOrWrong = false;
                    }
                }

                if(da_an.contains("C")){
                    if(click_flag3){
                        tv_33.setText("√");
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
                    } else {
                        tv_33.setText("×");
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg3);
                        rightOrWrong = false;
                    }
                }

                if(da_an.contains("D")){
                    if(click_flag4){
                        tv_44.setText("√");
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
                    } else {
                        tv_44.setText("×");
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg3);
                        rightOrWrong = false;
                    }
                }

                if(da_an.contains("E")){
                    if(click_flag5){
                        tv_55.setText("√");
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
                    } else {
                        tv_55.setText("×");
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg3);
                        rightOrWrong = false;
                    }
                }

                // Second pass, over the picks: a letter not in da_an gets ×. huida collects the
                // picks in A to E order whatever the tap order. For da_an "A@C" with picks B then
                // A, A gets √, C gets × (missed) and B gets × (extra); huida is "AB" and the
                // result is false.
                if (click_flag1) {
                    if(!da_an.contains("A")){
                        tv_11.setText("×");
                        rl_11.setBackgroundResource(R.drawable.bg_dt_bg3);
                        rightOrWrong = false;
                    }
                    huida += "A";
                }

                if (click_flag2) {
                    if(!da_an.contains("B")){
                        tv_22.setText("×");
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg3);
                        rightOrWrong = false;
                    }
                    huida += "B";
                }

                if (click_flag3) {
                    if(!da_an.contains("C")){
                        tv_33.setText("×");
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg3);
                        rightOrWrong = false;
                    }
                    huida += "C";
                }

                if (click_flag4) {
                    if(!da_an.contains("D")){
                        tv_44.setText("×");
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg3);
                        rightOrWrong = false;
                    }
                    huida += "D";
                }

                if (click_flag5) {
                    if(!da_an.contains("E")){
                        tv_55.setText("×");
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg3);
                        rightOrWrong = false;
                    }
                    huida += "E";
                }

                da_an.replace("@","");

                // The listener gets the overall verdict and the picked letters.
                if (setRightOrWrong != null)
                    setRightOrWrong.setData(rightOrWrong, huida);

                // Sends is_ok "1" or "0" with type_1 "1".
                if (rightOrWrong) {
                    ti_status = 2;
                    getStatistics("1","1");
                } else {
                    ti_status = 1;
                    getStatistics("0","1");
                }

                // Shows the answer key with each "@" turned into a full-width comma, so "A@C"
                // shows as "A，C".
                tv_da_an.setText("答案：" + da_an .replace('@', '，') );
                // showJiedu with type "2" posts a second statistics request and fills in the
                // explanation; clearClick then locks the rows and hides submit.
                showJiedu(huida,"2");
                clearClick();
                break;
        }
    }

    /**
     * Nothing to load here; the question data comes in through the arguments or setData.
     */
    @Override
    public void loadData() {

    }


    /**
     * Posts the user id from MyApplication.id, the question id, the fixed type "6", the result
     * flag isOk and type_1. It then fills the statistics views from the JSON reply.
     */
    private void getStatistics(String isOk,String type) {
        OkHttpUtils.post().url("https://api.example/index.php/Ques/add_all_ti").addParams("uid", MyApplication.id).addParams("t_id", id).addParams("type", "6").addParams("is_ok",isOk).addParams("type_1",type).build().
                execute(new StrCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure this method changes no view.
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            // Any exception while parsing or reading the reply, including a null
                            // bean, is caught and ends the update.
                            ExerciesStatisticsBean bean = new Gson().fromJson(response, ExerciesStatisticsBean.class);

                            int mStatisticsNum = bean.allnum;
                            int mStatisticsOkNum = bean.oknum;

                            // An allnum of 0 skips the division and shows "0%".
                            if(mStatisticsNum != 0) {
                                float okNum = mStatisticsOkNum;
                                float allNum = mStatisticsNum;
                                // Float division truncated to an int, so 7 correct out of 9 gives
                                // 77.7 and shows "77%".
                                int accuracy = (int) (okNum / allNum * 100);

                                mTvAccuracy.setText(accuracy+"%");

                                // The bands use a strict >, so exactly 80 falls in the >60 band.
                                // Each lower band sets one more star to xing: one star above 80,
                                // up to all five at 20 or below, so 77 sets two.
                                if (accuracy > 80) {
                                    mIvStar1.setImageResource(R.mipmap.xing);
                                    mIvStar2.setImageResource(R.mipmap.xing1);
                                    mIvStar3.setImageResource(R.mipmap.xing1);
                                    mIvStar4.setImageResource(R.mipmap.xing1);
                                    mIvStar5.setImageResource(R.mipmap.xing1);
                                } else if (accuracy > 60) {
                                    mIvStar1.setImageResource(R.mipmap.xing);
                                    mIvStar2.setImageResource(R.mipmap.xing);
                                    mIvStar3.setImageResource(R.mipmap.xing1);
                                    mIvStar4.setImageResource(R.mipmap.xing1);
                                    mIvStar5.setImageResource(R.mipmap.xing1);
                                } else if (accuracy > 40) {
                                    mIvStar1.setImageResource(R.mipmap.xing);
                                    mIvStar2.setImageResource(R.mipmap.xing);
                                    mIvStar3.setImageResource(R.mipmap.xing);
                                    mIvStar4.setImageResource(R.mipmap.xing1);
                                    mIvStar5.setImageResource(R.mipmap.xing1);
                                } else if (accuracy > 20){
                                    mIvStar1.setImageResource(R.mipmap.xing);
                                    mIvStar2.setImageResource(R.mipmap.xing);
                                    mIvStar3.setImageResource(R.mipmap.xing);
                                    mIvStar4.setImageResource(R.mipmap.xing);
                                    mIvStar5.setImageResource(R.mipmap.xing1);
                                } else {
                                    mIvStar1.setImageResource(R.mipmap.xing);
                                    mIvStar2.setImageResource(R.mipmap.xing);
                                    mIvStar3.setImageResource(R.mipmap.xing);
                                    mIvStar4.setImageResource(R.mipmap.xing);
                                    mIvStar5.setImageResource(R.mipmap.xing);
                                }
                            } else {
                                // Same five-xing state as the lowest band.
                                mTvAccuracy.setText("0%");
                                mIvStar1.setImageResource(R.mipmap.xing);
                                mIvStar2.setImageResource(R.mipmap.xing);
                                mIvStar3.setImageResource(R.mipmap.xing);
                                mIvStar4.setImageResource(R.mipmap.xing);
                                mIvStar5.setImageResource(R.mipmap.xing);
                            }

                            // Total number of answers from all users, with the 次 (times) suffix.
                            mTvStatisticsNum.setText(mStatisticsNum+"次");

                            // Personal line built from myallnum and myerrornum: how many times
                            // this user answered and how many times they got it wrong.
                            mTvIndividualStatistics.setText("个人统计：作答本题 " + bean.myallnum + "次，做错 " + bean.myerrornum + "次");

                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Ends answering: it disables the five rows so they stop taking taps, shows the explanation
     * block and hides submit. It is called after each grading and after replaying a stored answer.
     */
    private void clearClick() {
        rl_11.setEnabled(false);
        rl_22.setEnabled(false);
        rl_33.setEnabled(false);
        rl_44.setEnabled(false);
        rl_55.setEnabled(false);
        ll_xiangjie.setVisibility(View.VISIBLE);
        tv_submit.setVisibility(View.GONE);
        setUI();
    }

    /**
     * Sets a 1-pixel padding on all five rows; it is called after each multi-select toggle and
     * from clearClick.
     */
    private void setUI() {
        rl_11.setPadding(1, 1, 1, 1);
        rl_22.setPadding(1, 1, 1, 1);
        rl_33.setPadding(1, 1, 1, 1);
        rl_44.setPadding(1, 1, 1, 1);
        rl_55.setPadding(1, 1, 1, 1);
    }


    /**
     * Receives the graded result: isRight is whether the answer was correct, answer holds the
     * picked letters, e.g. "B", or "AC" for multi-select.
     */
    public interface SetRightOrWrong {
        void setData(boolean isRight, String answer);
    }

}
