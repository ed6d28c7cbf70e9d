/*
 * Shows one quiz question, takes the user's answer, marks each option right or wrong, and reports
 * the result both to a registered SetRightOrWrong listener and to a statistics endpoint.
 * onCreateView copies the fragment arguments into fields and binds the views. Each onResume
 * redraws the question and its options, then replays any stored answer through showData and
 * showJiedu. Answering goes through onClick: in single choice the first option click settles the
 * answer, while in multiple choice (type "2") options are toggled and the submit button settles
 * it. Every settled answer ends in clearClick, which locks the rows, and in getStatistics, whose
 * response fills the accuracy, star and count views. The comment helpers getData and submitData
 * share listUser.
 */
package com.calvevia.app.ui.tiku;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.CustomJzvd.MyJzvdStd2;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.CommentBean;
import com.calvevia.app.bean.CommentSuccessBean;
import com.calvevia.app.bean.CommentUserBean;
import com.calvevia.app.bean.ExerciesStatisticsBean;
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for all five option rows and the submit button itself; every answer path ends in
 * clearClick, so one answer is accepted per view lifetime.
 */
public class DaTiFragment extends BaseFragment implements View.OnClickListener {
    public String id;
    /**
     * Question type code. "2" turns on multiple-choice behaviour: options toggle, the submit
     * button is shown, and showJiedu always counts the answer as wrong. The other codes handled in
     * onResume only choose the icon and otherwise follow the single-choice path.
     */
    public String ti_type;
    public String name;
    /**
     * Option texts shown in order on rows A to E. onResume handles lists of one to five entries,
     * and hides every row when the list is empty.
     */
    public ArrayList<String> ti_data;
    /**
     * Correct answer as option letters. Several letters are joined by '@': showData and the submit
     * path strip or replace the separator, while showJiedu and the single-choice clicks compare
     * against this raw value.
     */
    public String da_an;
    private String jie_du;
    public String pname;
    public String xiang_jie;
    /**
     * Answer given earlier, replayed on each onResume. showData and showJiedu overwrite it, so
     * after a click the next resume replays the new answer, not the argument value.
     */
    private String click_da_an;
    private TextView tv_name, tv_1, tv_2, tv_3, tv_4, tv_5, tv_da_an;
    private ImageView tv_type,guanbi;
    private LinearLayout ll_xiangjie;
    private TextView tv_11, tv_22, tv_33, tv_44, tv_55;
    private RelativeLayout rl_11, rl_22, rl_33, rl_44, rl_55;
    private TextView tv_submit;
    public String[] da_an_arr;
    /**
     * Per-option selection state for A to E. Clicks flip these in every type, but only the
     * multiple-choice submit path reads them.
     */
    private boolean click_flag1=false, click_flag2=false, click_flag3=false, click_flag4=false, click_flag5=false;
    /**
     * Result of the last submit, starting true and cleared by any missed or extra letter.
     */
    private boolean rightOrWrong;
    /**
     * Optional listener that receives each settled answer. It may stay null; every call site
     * checks for null first.
     */
    private SetRightOrWrong setRightOrWrong;
    private TextView mTvAnswer;
    private int flag;
    /**
     * 2 after a correct evaluation and 1 after a wrong one, set by showJiedu and by submit. Its
     * initial value comes from the arguments and defaults to 0.
     */
    private int ti_status;
    private int indtex;
    private String laiyuan;
    private LinearLayout mLlStatisticsBg;
    private TextView mTvStatisticsNum,mTvAccuracy;
    private TextView mTvIndividualStatistics;
    private ImageView mIvStar1, mIvStar2, mIvStar3, mIvStar4, mIvStar5;
    private TextView tv_text_jiedu;
    /**
     * Commenter profiles from the latest getData response; submitData looks up the poster of a new
     * comment here.
     */
    private List<CommentUserBean> listUser=new ArrayList<>();
    private int num=0;
    private LinearLayout rl_text,player_ll;
    private MyJzvdStd2 videoPlayerView;
    /**
     * Callback for a settled answer: whether it was correct, and the chosen letters (one letter,
     * or the A-to-E ordered string built on submit).
     */
    public interface SetRightOrWrong {
        void setData(boolean isRight, String answer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so layout parameters on the layout's root are not
        // applied from a container here.
        View view = inflater.inflate(R.layout.fragment_dati, null);
        // getArguments must be non-null, and "id", "ti_type", "ti_data" and "da_an" must be
        // present, because later code calls methods on them without null checks.
        id = getArguments().getString("id");
        jie_du = getArguments().getString("jie_du");
        ti_type = getArguments().getString("ti_type");
        name = getArguments().getString("name");
        ti_data = getArguments().getStringArrayList("ti_data");
        da_an = getArguments().getString("da_an");
        xiang_jie = getArguments().getString("xiang_jie");
        pname = getArguments().getString("pname");
        click_da_an = getArguments().getString("click_da_an");
        ti_status=getArguments().getInt("ti_status", 0);
        indtex = getArguments().getInt("indtex", 0);
        laiyuan = getArguments().getString("laiyuan");
        // The split would throw on a null answer; for example "A@C" gives the two-element array
        // ["A","C"].
        da_an_arr=da_an.split("@");
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every branch prefixes the name with the same five full-width spaces and differs only in
        // icon; type "2" also shows the submit button, which stays hidden otherwise. An unknown
        // type leaves both the icon and the name untouched.
        if (ti_type.equals("1")) {
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d);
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


        // Rows beyond the number of options are hidden, so a question with three options shows
        // only rows A to C. With more than five entries no branch matches: all five rows stay
        // visible and their texts stay as they were in the layout.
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
            // No options at all: all five rows are hidden, though showData and showJiedu below
            // still run.
            rl_11.setVisibility(View.GONE);
            rl_22.setVisibility(View.GONE);
            rl_33.setVisibility(View.GONE);
            rl_44.setVisibility(View.GONE);
            rl_55.setVisibility(View.GONE);
        }
        // Replays the stored answer's marks, then refreshes the answer line and the explanation.
        // Because showJiedu posts statistics, every resume sends one statistics request, even when
        // no answer has been given yet.
        showData(click_da_an,da_an);
        //显示结果进度
        showJiedu(click_da_an,"2");

    }

    /**
     * Binds every view field used later. It runs in onCreateView before any onResume, so the other
     * methods can assume non-null views.
     */
    private void initView(View view) {
        tv_type = view.findViewById(R.id.tv_type);
        tv_name = view.findViewById(R.id.tv_name);
        tv_1 = view.findViewById(R.id.tv_1);
        tv_2 = view.findViewById(R.id.tv_2);
        tv_3 = view.findViewById(R.id.tv_3);
        tv_4 = view.findViewById(R.id.tv_4);
        tv_5 = view.findViewById(R.id.tv_5);
        tv_11= view.findViewById(R.id.tv_11);
        tv_22= view.findViewById(R.id.tv_22);
        tv_33= view.findViewById(R.id.tv_33);
        tv_44= view.findViewById(R.id.tv_44);
        tv_55= view.findViewById(R.id.tv_55);
        rl_11 = view.findViewById(R.id.rl_11);
        rl_22 = view.findViewById(R.id.rl_22);
        rl_33 = view.findViewById(R.id.rl_33);
        rl_44 = view.findViewById(R.id.rl_44);
        rl_55 = view.findViewById(R.id.rl_55);
        tv_submit = view.findViewById(R.id.tv_submit);
        // The fragment itself handles all row clicks. Disabling a row in clearClick stops its
        // clicks from reaching onClick.
        rl_11.setOnClickListener(this);
        rl_22.setOnClickListener(this);
        rl_33.setOnClickListener(this);
        rl_44.setOnClickListener(this);
        rl_55.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_da_an = view.findViewById(R.id.tv_da_an);
        ll_xiangjie = view.findViewById(R.id.ll_xiangjie);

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
    }

    /**
     * Draws √/× marks and backgrounds for a given answer against the correct one, without sending
     * anything to the server. In every branch bg_dt_bg4 goes with √ and bg_dt_bg3 with ×. A
     * non-empty answer locks the rows; an empty one hides the explanation area.
     */
    public void  showData(String click_daan,String da_ans){
        click_da_an=click_daan;
        // Separators are removed so letter checks work on a plain string, for example "A@C"
        // becomes "AC".
        String daan=da_ans.replace("@","");
        if(!TextUtils.isEmpty(click_daan)){
            if (ti_type.equals("2")) {
                // First pass over the chosen letters. substring(i).contains(X) holds while X
                // occurs at or after i, so each chosen letter is marked: √ if it is in the correct
                // answer, × if not. Later iterations only repeat the same marks.
                for (int i=0;i<click_daan.length();i++){
                    if (click_daan.substring(i).contains("A")) {
                        if(daan.contains("A")){
                            tv_11.setText("√");
                            rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
                        }else{
                            tv_11.setText("×");
                            rl_11.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }

                    if (click_daan.substring(i).contains("B")) {
                        if(daan.contains("B")){
                            tv_22.setText("√");
                            rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
                        }else{
                            tv_22.setText("×");
                            rl_22.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (click_daan.substring(i).contains("C")) {
                        if(daan.contains("C")){
                            tv_33.setText("√");
                            rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
                        }else{
                            tv_33.setText("×");
                            rl_33.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (click_daan.substring(i).contains("D")) {
                        if(daan.contains("D")){
                            tv_44.setText("√");
                            rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
                        }else{
                            tv_44.setText("×");
                            rl_44.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (click_daan.substring(i).contains("E")) {
                        if(daan.contains("E")){
                            tv_55.setText("√");
                            rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
                        }else{
                            tv_55.setText("×");
                            rl_55.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                }

                // Second pass over the correct letters: √ when chosen, × when missed. With correct
                // "AB" and chosen "AC", the first pass gives A √ and C ×, and this pass adds B ×.
                for (int i=0;i<daan.length();i++){
                    if (daan.substring(i).contains("A")) {
                        if(click_daan.contains("A")){
                            tv_11.setText("√");
                            rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
                        }else{
                            tv_11.setText("×");
                            rl_11.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (daan.substring(i).contains("B")) {
                        if(click_daan.contains("B")){
                            tv_22.setText("√");
                            rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
                        }else{
                            tv_22.setText("×");
                            rl_22.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (daan.substring(i).contains("C")) {
                        if(click_daan.contains("C")){
                            tv_33.setText("√");
                            rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
                        }else{
                            tv_33.setText("×");
                            rl_33.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (daan.substring(i).contains("D")) {
                        if(click_daan.contains("D")){
                            tv_44.setText("√");
                            rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
                        }else{
                            tv_44.setText("×");
                            rl_44.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (daan.substring(i).contains("E")) {
                        if(click_daan.contains("E")){
                            tv_55.setText("√");
                            rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
                        }else{
                            tv_55.setText("×");
                            rl_55.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                }

            }else{
                // Single choice with an exact match: only the correct letters get √.
                if (click_daan.equals(daan)){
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
                }else{
                    // Wrong single answer: correct letters get √ first, then chosen letters get ×.
                    // Because the × pass comes second, a letter in both strings ends up marked ×.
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
            }
            // Locks the rows, so a replayed answer cannot be changed, and shows the explanation
            // area.
            clearClick();
        }else{
            // No earlier answer: the explanation area stays hidden until clearClick shows it.
            ll_xiangjie.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the "correct answer / your answer" line, decides right or wrong, posts statistics with
     * the given type_1 value, and shows the video and text explanations when present. Option
     * clicks pass "1"; onResume and submit pass "2".
     */
    private void showJiedu(String selectAnswer,String type) {
        click_da_an=selectAnswer;
        // Both answers are inserted raw into HTML, so a multiple-choice correct answer appears
        // with its '@' separators. A null answer becomes the text "null", but the line is hidden
        // in that case.
        mTvAnswer.setText(Html.fromHtml("正确答案<font color=\"#55A8DE\">" + da_an+ "</font>，您的答案<font color=\"#FC0606\">" + selectAnswer + "</font>"));
        if (selectAnswer!=null && selectAnswer.length()>=1) {
            mTvAnswer.setVisibility(View.VISIBLE);
        } else {
            mTvAnswer.setVisibility(View.GONE);
        }
        //正确答案（多选题按错误统计）
        if (!TextUtils.isEmpty(selectAnswer)&&selectAnswer.equals(da_an)&&!ti_type.equals("2")) {
            ti_status=2;
            getStatistics("1",type);
        } else {
            ti_status=1;
            getStatistics("0",type);
        }

        // A non-empty jie_du is handed to the video player as its source, with an empty title;
        // otherwise the player area is hidden.
        if (jie_du!=null && jie_du.length()>=1) {
            player_ll.setVisibility(View.VISIBLE);
            videoPlayerView.setUp(jie_du, "", 0);
        } else {
            player_ll.setVisibility(View.GONE);
        }
        // Shows the text explanation only when one was passed in.
        if(!TextUtils.isEmpty(xiang_jie)){
            tv_text_jiedu.setText(xiang_jie);
            rl_text.setVisibility(View.VISIBLE);
        }else{
            rl_text.setVisibility(View.GONE);
        }

    }

    /**
     * Checked first by each option case in onClick; while false, option clicks are ignored.
     */
    private boolean isClick=true;
    /**
     * Number of currently selected options in multiple choice, raised and lowered as options
     * toggle. Submit needs at least 2.
     */
    private int click_num=0;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_11:
                if (!isClick){
                    return;
                }
                // Flipped in both modes. In single choice the row is disabled right after, so the
                // flip happens only once.
                click_flag1=!click_flag1;
                // Multiple choice: toggle the highlight (bg_dt_bg5 when selected, bg_dt_bg2 when
                // not) and adjust click_num, without settling the answer.
                if(ti_type.equals("2")){
                    if(click_flag1){
                        click_num+=1;
                        rl_11.setBackground(getResources().getDrawable(R.drawable.bg_dt_bg5));
                    }else{
                        click_num-=1;
                        rl_11.setBackground(getResources().getDrawable(R.drawable.bg_dt_bg2));
                    }
                    // Background drawables can carry their own padding, so setUI restores the
                    // 1-pixel padding after each background change to keep the rows the same size.
                    setUI();
                }else{
                    // Single choice: highlight this row, reset the others, lock all rows, then
                    // evaluate "A" through showJiedu, which also posts statistics.
                    rl_11.setBackground(getResources().getDrawable(R.drawable.bg_dt_bg5));
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    clearClick();
                    //显示结果进度
                    showJiedu("A","1");

                    // The listener is told after the statistics request is started; the request
                    // completes asynchronously and its result does not affect this call.
                    if (setRightOrWrong != null) {
                        // Reported correct only when the whole stored answer is exactly "A".
                        if (da_an.equals("A") && "A".equals(da_an)) {
                            setRightOrWrong.setData(true,"A");
                        }else {
                            setRightOrWrong.setData(false,"A");
                        }
                    }
                }
                break;

            // Same flow as option A, for letter B.
            case R.id.rl_22:
                if (!isClick){
                    return;
                }
                click_flag2=!click_flag2;
                if(ti_type.equals("2")){
                    if(click_flag2){
                        click_num+=1;
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg5);
                    }else{
                        click_num-=1;
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    }
                    setUI();
                }else{
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg5);
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    clearClick();
                    //显示结果进度
                    showJiedu("B","1");

                    if (setRightOrWrong != null) {
                        if (da_an.equals("B") && "B".equals(da_an)) {
                            setRightOrWrong.setData(true,"B");
                        }else {
                            setRightOrWrong.setData(false,"B");
                        }
                    }
                }
                break;

            // Same flow as option A, for letter C.
            case R.id.rl_33:
                if (!isClick){
                    return;
                }
                click_flag3=!click_flag3;
                if(ti_type.equals("2")){
                    if(click_flag3){
                        click_num+=1;
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg5);
                    }else{
                        click_num-=1;
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    }
                    setUI();
                }else{
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg5);
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    clearClick();
                    //显示结果进度
                    showJiedu("C","1");

                    if (setRightOrWrong != null) {
                        if (da_an.equals("C") && "C".equals(da_an)) {
                            setRightOrWrong.setData(true,"C");
                        }else {
                            setRightOrWrong.setData(false,"C");
                        }
                    }
                }
                break;

            // Same flow as option A, for letter D.
            case R.id.rl_44:
                if (!isClick){
                    return;
                }
                click_flag4=!click_flag4;
                if(ti_type.equals("2")){
                    if(click_flag4){
                        click_num+=1;
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg5);
                    }else{
                        click_num-=1;
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    }
                    setUI();
                }else{
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg5);
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    clearClick();
                    //显示结果进度
                    showJiedu("D","1");
                    if (setRightOrWrong != null) {
                        if (da_an.equals("D") && "D".equals(da_an)) {
                            setRightOrWrong.setData(true,"D");
                        }else {
                            setRightOrWrong.setData(false,"D");
                        }
                    }
                }
                break;

            // Same flow as option A, for letter E.
            case R.id.rl_55:
                if (!isClick){
                    return;
                }
                click_flag5=!click_flag5;
                if(ti_type.equals("2")){
                    if(click_flag5){
                        click_num+=1;
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg5);
                    }else{
                        click_num-=1;
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    }

                    setUI();
                }else{
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg5);
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    clearClick();
                    //显示结果进度
                    showJiedu("E","1");
                    if (setRightOrWrong != null) {
                        if (da_an.equals("E") && "E".equals(da_an)) {
                            setRightOrWrong.setData(true,"E");
                        }else {
                            setRightOrWrong.setData(false,"E");
                        }
                    }
                }
                break;

            // Settles a multiple-choice answer. The button is visible only for type "2", and
            // clearClick hides it after submit.
            case R.id.tv_submit:

                // The early return skips clearClick, so the rows stay active and the user can keep
                // choosing.
                if(click_num<2){
                    ToastUtil.showToast("这是一道多选题，请至少选择两个答案");
                    return;
                }else{
                    // Starts as right; any missed correct letter or any extra chosen letter sets
                    // it to false.
                    rightOrWrong=true;
                    String  huida="";
                    // First pass over the correct letters: chosen gives √, missed gives × and
                    // marks the answer wrong.
                    if(da_an.contains("A")){
                        if(click_flag1){
                            tv_11.setText("√");
                            rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
                        }else{
                            tv_11.setText("×");
                            rl_11.setBackgroundResource(R.drawable.bg_dt_bg3);
                            rightOrWrong=false;
                        }
                    }
                    if(da_an.contains("B")){
                        if(click_flag2){
                            tv_22.setText("√");
                            rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
                        }else{
                            tv_22.setText("×");
                            rl_22.setBackgroundResource(R.drawable.bg_dt_bg3);
                            rightOrWrong=false;
                        }
                    }
                    if(da_an.contains("C")){
                        if(click_flag3){
                            tv_33.setText("√");
                            rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
                        }else{
                            tv_33.setText("×");
                            rl_33.setBackgroundResource(R.drawable.bg_dt_bg3);
                            rightOrWrong=false;
                        }
                    }
                    if(da_an.contains("D")){
                        if(click_flag4){
                            tv_44.setText("√");
                            rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
                        }else{
                            tv_44.setText("×");
                            rl_44.setBackgroundResource(R.drawable.bg_dt_bg3);
                            rightOrWrong=false;
                        }
                    }
                    if(da_an.contains("E")){
                        if(click_flag5){
                            tv_55.setText("√");
                            rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
                        }else{
                            tv_55.setText("×");
                            rl_55.setBackgroundResource(R.drawable.bg_dt_bg3);
                            rightOrWrong=false;
                        }
                    }

                    // Second pass over the chosen options: any not in the correct answer is marked
                    // ×. The answer string is built in fixed A-to-E order, whatever the click
                    // order. For example, correct "A@C" with A and B chosen gives A √, C ×, B ×
                    // and huida "AB", which is wrong.
                    if(click_flag1){
                        if(!da_an.contains("A")){
                            tv_11.setText("×");
                            rl_11.setBackgroundResource(R.drawable.bg_dt_bg3);
                            rightOrWrong=false;
                        }
                        huida=huida+"A";

                    }
                    if(click_flag2){
                        if(!da_an.contains("B")){
                            tv_22.setText("×");
                            rl_22.setBackgroundResource(R.drawable.bg_dt_bg3);
                            rightOrWrong=false;
                        }
                        huida=huida+"B";
                    }
                    if(click_flag3){
                        if(!da_an.contains("C")){
                            tv_33.setText("×");
                            rl_33.setBackgroundResource(R.drawable.bg_dt_bg3);
                            rightOrWrong=false;
                        }
                        huida=huida+"C";
                    }
                    if(click_flag4){
                        if(!da_an.contains("D")){
                            tv_44.setText("×");
                            rl_44.setBackgroundResource(R.drawable.bg_dt_bg3);
                            rightOrWrong=false;
                        }
                        huida=huida+"D";
                    }
                    if(click_flag5){
                        if(!da_an.contains("E")){
                            tv_55.setText("×");
                            rl_55.setBackgroundResource(R.drawable.bg_dt_bg3);
                            rightOrWrong=false;
                        }
                        huida=huida+"E";
                    }
                    String da_an1=da_an.replace("@","");
                    // Reports the verdict computed here, which, unlike showJiedu, can be true for
                    // a multiple-choice answer.
                    if (setRightOrWrong != null) {
                        setRightOrWrong.setData(rightOrWrong,huida);
                    }
                    // Posts this verdict with type_1 "1". The following showJiedu call then sends
                    // a second request with type_1 "2"; because the type is "2", that one always
                    // carries is_ok "0".
                    if(rightOrWrong){
                        ti_status=2;
                        getStatistics("1","1");
                    }else{
                        ti_status=1;
                        getStatistics("0","1");
                    }
                    // Shows the separators as full-width commas, for example "A@C" becomes
                    // "答案：A，C".
                    tv_da_an.setText("答案：" + da_an.replace('@', '，'));
                    //显示结果进度
                    showJiedu(huida,"2");
                }
                // Reached only on a valid submit, since the too-few case returns earlier.
                clearClick();
                break;
            default:
                break;
        }
    }


    /**
     * 发表答案
     */
    private void getStatistics(String isOk,String type) {
        // Maps the source code to the server's type parameter: "1" gives "1", "3" gives "5", and
        // "2", null or any other value gives "7".
        String serverType="7";
        if(laiyuan!=null){
            if (laiyuan.equals("1")) {
                serverType = "1";
            } else if (laiyuan.equals("2")) {
                serverType = "7";
            } else if (laiyuan.equals("3")) {
                serverType = "5";
            }
        }

        // Sends the user id, question id, mapped type, the result flag ("1" right, "0" wrong) and
        // the caller's type_1 value. The response is expected to carry overall and personal answer
        // counts.
        OkHttpUtils.post().url("https://new.quizapp.example/index.php/Ques/add_all_ti")
                .addParams("uid", MyApplication.id)
                .addParams("t_id", id)
                .addParams("type", serverType)
                .addParams("is_ok", isOk)
                .addParams("type_1", type)
                .build().execute(new StrCallback() {
            // A failed request only runs the base callback, so the statistics views keep their
            // previous contents.
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);

            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    // Any parse or field failure is caught and ignored, leaving the statistics
                    // views as they were.
                    ExerciesStatisticsBean bean = new Gson().fromJson(response, ExerciesStatisticsBean.class);
                    int mStatisticsNum = bean.allnum;//统计数量
                    int mStatisticsOkNum = bean.oknum;//统计正确数量

                    // Accuracy is truncated to a whole percent: 3 right out of 4 gives ratio 0.75
                    // and accuracy 75, which falls in the "> 60" branch.
                    int accuracy = 0; //正确率 百分比
                    //除数不能为0
                    if (mStatisticsNum != 0) {
                        float ratio = (float) mStatisticsOkNum / (float) mStatisticsNum;
                        accuracy = (int) (ratio * 100);
                        mTvAccuracy.setText(accuracy + "%");
                        // The thresholds are strict. Exactly 80 falls to the next branch, so the
                        // first two stars get xing. Lower accuracy gives more xing images, from
                        // one above 80 up to all five at 20 or below.
                        if (accuracy > 80) {//优秀
                            mIvStar1.setImageResource(R.mipmap.xing);
                            mIvStar2.setImageResource(R.mipmap.xing1);
                            mIvStar3.setImageResource(R.mipmap.xing1);
                            mIvStar4.setImageResource(R.mipmap.xing1);
                            mIvStar5.setImageResource(R.mipmap.xing1);
                        } else if (accuracy > 60) {//良好
                            mIvStar1.setImageResource(R.mipmap.xing);
                            mIvStar2.setImageResource(R.mipmap.xing);
                            mIvStar3.setImageResource(R.mipmap.xing1);
                            mIvStar4.setImageResource(R.mipmap.xing1);
                            mIvStar5.setImageResource(R.mipmap.xing1);
                        } else if (accuracy > 40) {//中等
                            mIvStar1.setImageResource(R.mipmap.xing);
                            mIvStar2.setImageResource(R.mipmap.xing);
                            mIvStar3.setImageResource(R.mipmap.xing);
                            mIvStar4.setImageResource(R.mipmap.xing1);
                            mIvStar5.setImageResource(R.mipmap.xing1);
                        } else if (accuracy > 20) {//及格
                            mIvStar1.setImageResource(R.mipmap.xing);
                            mIvStar2.setImageResource(R.mipmap.xing);
                            mIvStar3.setImageResource(R.mipmap.xing);
                            mIvStar4.setImageResource(R.mipmap.xing);
                            mIvStar5.setImageResource(R.mipmap.xing1);
                        } else {//不及格
                            mIvStar1.setImageResource(R.mipmap.xing);
                            mIvStar2.setImageResource(R.mipmap.xing);
                            mIvStar3.setImageResource(R.mipmap.xing);
                            mIvStar4.setImageResource(R.mipmap.xing);
                            mIvStar5.setImageResource(R.mipmap.xing);
                        }
                    } else {
                        //-------------正确率-------------
                        mTvAccuracy.setText(0 + "%");//百分比
                        //-------------星级-------------
                        mIvStar1.setImageResource(R.mipmap.xing);
                        mIvStar2.setImageResource(R.mipmap.xing);
                        mIvStar3.setImageResource(R.mipmap.xing);
                        mIvStar4.setImageResource(R.mipmap.xing);
                        mIvStar5.setImageResource(R.mipmap.xing);
                    }

                    //-------------做题数量-------------
                    mTvStatisticsNum.setText(mStatisticsNum + "次");//做题次数
                    //-------------个人统计-------------
                    mTvIndividualStatistics.setText("个人统计：作答本题 " + bean.myallnum + "次，做错 " + bean.myerrornum + "次");
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Ends an answer: disables all five rows so onClick no longer gets their clicks, shows the
     * explanation area, and hides the submit button. The padding is reapplied because callers have
     * just changed backgrounds.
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
     * Uniform 1-pixel padding on every row, reapplied after background changes.
     */
    private void setUI() {
        rl_11.setPadding(1, 1, 1, 1);
        rl_22.setPadding(1, 1, 1, 1);
        rl_33.setPadding(1, 1, 1, 1);
        rl_44.setPadding(1, 1, 1, 1);
        rl_55.setPadding(1, 1, 1, 1);
    }

    /**
     * Registers the answer listener; passing null stops notifications, since each call site checks
     * for null first.
     */
    public void setSetRightOrWrong(SetRightOrWrong setRightOrWrong) {
        this.setRightOrWrong = setRightOrWrong;
    }

    /**
     * Nothing to load here; the question arrives entirely through the arguments.
     */
    @Override
    public void loadData() {

    }

    //设置字体
    private void setTypeface(Context context, TextView... tvs) {
        // The font asset is loaded before the empty check, so a call with no views still reads the
        // asset.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "tengxiangxinyuantong-w3.ttf");
        if(tvs==null || tvs.length<=0){
            return;
        }
        for (TextView tv : tvs) {
            tv.setTypeface(typeface);
        }
    }

    //练习评面评论数据
    private void submitData(String info) {
        // Posts a comment on this question with the stored access token. On success the server's
        // returned comment is enriched from listUser, which getData must have filled first.
        OkHttpUtils.post().url("https://new.quizapp.example/index.php//shiti/add_ping")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .addParams("info", info)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    CommentSuccessBean bean = new Gson().fromJson(response, CommentSuccessBean.class);
                    // A non-"200" code shows the server message as a toast. A missing code or
                    // message throws and is caught below.
                    if (bean.ret.equals("200")) {
                        ToastUtil.showToast(bean.mas);
                        //遍历user  成功
                        for (int j = 0; j <listUser.size() ; j++) {
                            if(bean.info.h_uid.equals(listUser.get(j).id)){
                                    bean.info.user_id=listUser.get(j).id;
                                    bean.info.u_name=listUser.get(j).u_name;
                                    bean.info.u_pic=listUser.get(j).u_pic;
                            }
                        }
                    } else {
                        ToastUtil.showToast(bean.mas);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads one page of comments. On code "200" it reads each comment entry and then rebuilds
     * listUser from the response's user map.
     */
    private void getData(int page) {
        OkHttpUtils.post().url("https://new.quizapp.example/index.php/shiti/ti_pinglun")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .addParams("p", page + "")
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("ret").equals("200")) {
                        JSONObject obj_info = obj.getJSONObject("info");
                        JSONArray jsonArray = obj_info.getJSONArray("ping");
                        // getString throws JSONException on any missing key. The catch is outside
                        // the loop, so one bad entry stops this page, including the user list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CommentBean bean = new CommentBean();
                            JSONObject obj_comm = (JSONObject) jsonArray.get(i);
                            bean.id = obj_comm.getString("id");//评论id
                            bean.ti_id = obj_comm.getString("ti_id");//题目id
                            bean.z_h_id = obj_comm.getString("z_h_id");
                            bean.h_uid = obj_comm.getString("h_uid");
                            bean.zan = obj_comm.getString("zan");
                            bean.time = obj_comm.getString("time");
                            bean.info = obj_comm.getString("info");
                            bean.c_pin = obj_comm.getString("c_pin");
                            bean.status = obj_comm.getString("status");
                            bean.b_uid = obj_comm.getString("b_uid");

                            bean.h_id = obj_comm.getString("h_id");
                            bean.cha = obj_comm.getString("cha");
                            bean.zan_type = obj_comm.getString("zan_type");
                        }

                        //user对象
                        listUser = new ArrayList<>();

                        // listUser was replaced with an empty list just above, so it holds only
                        // this page's users. The map's keys are ignored; each value supplies an
                        // id, a name and a picture.
                        JSONObject arr_user = obj_info.getJSONObject("user");
                        Iterator<String> iterator = arr_user.keys();
                        while (iterator.hasNext()) {
                            CommentUserBean bean = new CommentUserBean();

                            String key = iterator.next();
                            JSONObject keyJSON = arr_user.getJSONObject(key);
                            String user_id = keyJSON.getString("id");//用户id
                            String u_name = keyJSON.getString("u_name");//用户姓名
                            String u_pic = keyJSON.getString("u_pic");//用户头像
                            bean.id = user_id;//个人信息id
                            bean.u_name = u_name;
                            bean.u_pic = u_pic;
                            listUser.add(bean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private boolean isHorizontalScreen() {
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Counts only 90- and 270-degree rotations as landscape. The angle is logged on each call,
        // and getActivity must be non-null, so the fragment must be attached.
        int angle = windowManager.getDefaultDisplay().getRotation();
        Log.e("DaTiFragment", "手机屏幕的 angle 是多少 " + angle);
        // 以下为横屏
        if (angle == Surface.ROTATION_90 || angle == Surface.ROTATION_270) {
            return true;
        } else {
            return false;
        }
    }
}
