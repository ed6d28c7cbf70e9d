/*
 * Shows one quiz question from the fragment arguments and grades the user's choice among up to
 * five option rows lettered A to E. onCreateView reads the arguments and binds the views. Each
 * onResume then fills in the type icon, question text and options, and replays any stored answer
 * through showData and showJiedu so the marks and explanation come back. Type "2" is multi-select:
 * taps toggle rows and the submit button grades the whole set, while every other type settles the
 * answer on the first tap. Each grading path locks the rows through clearClick, records the answer
 * in click_da_an and ti_status, and reports the result to the optional SetRightOrWrong listener.
 */
package com.calvevia.app.ui.sousuo;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.CustomJzvd.MyJzvdStd2;

import com.calvevia.R;
import com.calvevia.app.bean.CommentUserBean;
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchDaTiFragment extends BaseFragment implements View.OnClickListener{
    public String id;
    private ImageView tv_type;
    private TextView tv_name;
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
    private TextView tv_da_an;
    private TextView tv_submit;
    /**
     * Selection state of rows A to E. In multi-select mode each tap flips one flag and the submit
     * case reads all five to grade and to build the answer string.
     */
    private boolean click_flag1 = false;
    private boolean click_flag2 = false;
    private boolean click_flag3 = false;
    private boolean click_flag4 = false;
    private boolean click_flag5 = false;
    /**
     * Question type code from the arguments. "1" to "6" pick the icon in onResume, and "2" alone
     * switches every grading path to multi-select; it must be non-null because it is compared with
     * equals throughout.
     */
    public String ti_type;
    public String name;
    public String xiang_jie;
    /**
     * Correct answer split on '@', so "A@C" gives {"A", "C"}.
     */
    public String[] da_an_arr;
    /**
     * Correct answer letters as passed in, possibly '@'-separated. Letter checks use contains, so
     * "A@C" matches both A and C.
     */
    public String da_an;
    /**
     * Option texts in A to E order; onResume lays out lists of 0 to 5 entries.
     */
    public ArrayList<String> ti_data;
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
     * Video source for the explanation player; null or empty hides the player.
     */
    private String jie_du;
    private LinearLayout rl_text;
    private TextView tv_text_jiedu;
    private LinearLayout player_ll;
    private ImageView guanbi;
    private MyJzvdStd2 videoPlayerView;
    private List<CommentUserBean> listUser=new ArrayList<>();
    private int num=0;
    /**
     * Result code: 2 after a correct answer and 1 otherwise, written by showJiedu and by the
     * submit case. It reads 0 when the argument is absent.
     */
    private int ti_status;
    private int indtex;
    /**
     * Number of rows currently selected in multi-select mode, moved up or down with each flag
     * flip; submit requires at least 2.
     */
    private int click_num = 0;
    /**
     * Letters the user answered with, or null or empty when the question is unanswered. showJiedu
     * stores each new answer here so the next onResume can redraw the marks from it.
     */
    private String click_da_an;
    public String pname;
    private int flag;

    /**
     * Does nothing; all content arrives through the arguments read in onCreateView.
     */
    @Override
    public void loadData() {

    }

    /**
     * Reads every question field from the arguments, splits the correct answer and binds views; it
     * needs non-null arguments that include a non-null "da_an", which is split right away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout parameters are not applied
        // from a parent here.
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
        // Both int arguments default to 0 when missing.
        ti_status = getArguments().getInt("ti_status",0);
        indtex = getArguments().getInt("indtex",0);
        // For example "A@C" splits into two entries, while "B" gives a one-entry array.
        da_an_arr = da_an.split("@");


        // Views must be bound here, before onResume dereferences them.
        initView(view);

        return view;
    }

    /**
     * Rebuilds the visible question on every resume, then replays the stored answer. Because
     * showJiedu keeps click_da_an up to date, a question answered before pausing comes back
     * already graded and locked.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Maps the type code to an icon. Only type "2" shows the submit button, and a code outside
        // "1" to "6" leaves the icon and text as set by the layout.
        if (ti_type.equals("1")){
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d);
            // The question text is prefixed with five ideographic spaces (U+3000), indenting its
            // first line.
            tv_name.setText("　　　　　"+name);
        }else if (ti_type.equals("2")){
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d2);
            tv_name.setText("　　　　　"+name);
            tv_submit.setVisibility(View.VISIBLE);
        }else if (ti_type.equals("3")){
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d3);
            tv_name.setText("　　　　　"+name);
        }else if (ti_type.equals("4")){
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d);
            tv_name.setText("　　　　　"+name);
        }else if (ti_type.equals("5")){
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d);
            tv_name.setText("　　　　　"+name);
        }else if (ti_type.equals("6")){
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d);
            tv_name.setText("　　　　　"+name);
        }

        // Rows past the option count are hidden: 3 options hide D and E, and 0 options hide all
        // five rows. A list longer than 5 matches no branch, so all rows stay visible and no
        // option text is set.
        if (ti_data.size()>0){
            if (ti_data.size()==1){
                rl_22.setVisibility(View.GONE);
                rl_33.setVisibility(View.GONE);
                rl_44.setVisibility(View.GONE);
                rl_55.setVisibility(View.GONE);
                tv_1.setText("　　"+ti_data.get(0));
            }else if (ti_data.size()==2){
                rl_33.setVisibility(View.GONE);
                rl_44.setVisibility(View.GONE);
                rl_55.setVisibility(View.GONE);
                tv_1.setText("　　"+ti_data.get(0));
                tv_2.setText("　　"+ti_data.get(1));
            }else if (ti_data.size()==3){
                rl_44.setVisibility(View.GONE);
                rl_55.setVisibility(View.GONE);
                tv_1.setText("　　"+ti_data.get(0));
                tv_2.setText("　　"+ti_data.get(1));
                tv_3.setText("　　"+ti_data.get(2));
            }else if (ti_data.size()==4){
                rl_55.setVisibility(View.GONE);
                tv_1.setText("　　"+ti_data.get(0));
                tv_2.setText("　　"+ti_data.get(1));
                tv_3.setText("　　"+ti_data.get(2));
                tv_4.setText("　　"+ti_data.get(3));
            }else if (ti_data.size()==5){
                tv_1.setText("　　"+ti_data.get(0));
                tv_2.setText("　　"+ti_data.get(1));
                tv_3.setText("　　"+ti_data.get(2));
                tv_4.setText("　　"+ti_data.get(3));
                tv_5.setText("　　"+ti_data.get(4));
            }
        }else {
            rl_11.setVisibility(View.GONE);
            rl_22.setVisibility(View.GONE);
            rl_33.setVisibility(View.GONE);
            rl_44.setVisibility(View.GONE);
            rl_55.setVisibility(View.GONE);
        }

        // With click_da_an null or empty, showData hides the explanation block and leaves the rows
        // clickable, while showJiedu hides the answer line and sets ti_status to 1.
        showData(click_da_an,da_an);
        showJiedu(click_da_an,"2");



    }

    /**
     * Looks up every view used later and routes all five option rows and the submit button to this
     * fragment's onClick.
     */
    private void initView(View view) {
        tv_type= view.findViewById(R.id.tv_type);
        tv_name= view.findViewById(R.id.tv_name);
        tv_1= view.findViewById(R.id.tv_1);
        tv_2= view.findViewById(R.id.tv_2);
        tv_3= view.findViewById(R.id.tv_3);
        tv_4= view.findViewById(R.id.tv_4);
        tv_5= view.findViewById(R.id.tv_5);
        tv_11= view.findViewById(R.id.tv_11);
        tv_22= view.findViewById(R.id.tv_22);
        tv_33= view.findViewById(R.id.tv_33);
        tv_44= view.findViewById(R.id.tv_44);
        tv_55= view.findViewById(R.id.tv_55);
        rl_11= view.findViewById(R.id.rl_11);
        rl_22= view.findViewById(R.id.rl_22);
        rl_33= view.findViewById(R.id.rl_33);
        rl_44= view.findViewById(R.id.rl_44);
        rl_55= view.findViewById(R.id.rl_55);
        tv_submit= view.findViewById(R.id.tv_submit);

        // onClick tells the six sources apart by view id.
        rl_11.setOnClickListener(this);
        rl_22.setOnClickListener(this);
        rl_33.setOnClickListener(this);
        rl_44.setOnClickListener(this);
        rl_55.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        tv_da_an= view.findViewById(R.id.tv_da_an);
        ll_xiangjie= view.findViewById(R.id.ll_xiangjie);


        // Header views for the answer line and answer statistics.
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
     * Outcome of the last multi-select submit. It starts true on each submit, and any missed or
     * extra letter clears it.
     */
    private boolean rightOrWrong;
    /**
     * Redraws the √ and × marks for a stored answer and locks the rows. It also stores the answer
     * into click_da_an. Both arguments are letter strings; da_ans may contain '@' separators.
     */
    public void showData(String click_daan,String da_ans){
        click_da_an = click_daan;
        // Removes separators so "A@C" becomes "AC", which can then be compared directly with an
        // answer such as "AC".
        da_ans = da_ans.replace("@","");

        // An unanswered question only hides the explanation block; rows stay enabled for a first
        // answer.
        if (!TextUtils.isEmpty(click_daan)){
            // Single-choice types compare the whole answer string at once.
            if (!ti_type.equals("2")){
                // An exact match marks each correct letter's row with √ on the correct-row
                // background.
                if (click_daan.equals(da_ans)){
                    if (da_ans.contains("A")){
                        tv_11.setText("√");
                        rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (da_ans.contains("B")){
                        tv_22.setText("√");
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (da_ans.contains("C")){
                        tv_33.setText("√");
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (da_ans.contains("D")){
                        tv_44.setText("√");
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (da_ans.contains("E")){
                        tv_55.setText("√");
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                }else {
                    if (da_ans.contains("A")){
                        tv_11.setText("√");
                        rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (da_ans.contains("B")){
                        tv_22.setText("√");
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (da_ans.contains("C")){
                        tv_33.setText("√");
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (da_ans.contains("D")){
                        tv_44.setText("√");
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (da_ans.contains("E")){
                        tv_55.setText("√");
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }

                    if (click_daan.contains("A")){
                        tv_11.setText("×");
                        rl_11.setBackgroundResource(R.drawable.bg_dt_bg3);
                    }
                    if (click_daan.contains("B")){
                        tv_22.setText("×");
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg3);
                    }
                    if (click_daan.contains("C")){
                        tv_33.setText("×");
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg3);
                    }
                    if (click_daan.contains("D")){
                        tv_44.setText("×");
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg3);
                    }
                    if (click_daan.contains("E")){
                        tv_55.setText("×");
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg3);
                    }
                }
            }else {
                    // substring(i) is the suffix starting at i, so the i = 0 pass already checks
                    // every picked letter and later passes set the same values again. Each picked
                    // letter gets √ if it is in the answer and × if not.
                    for (int i = 0; i < click_daan.length(); i++) {
                        if (click_daan.substring(i).contains("A")){
                            if (da_ans.contains("A")){
                                tv_11.setText("√");
                                rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
                            }else {
                                tv_11.setText("×");
                                rl_11.setBackgroundResource(R.drawable.bg_dt_bg3);
                            }
                        }
                        if (click_daan.substring(i).contains("B")){
                            if (da_ans.contains("B")){
                                tv_22.setText("√");
                                rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
                            }else {
                                tv_22.setText("×");
                                rl_22.setBackgroundResource(R.drawable.bg_dt_bg3);
                            }
                        }
                        if (click_daan.substring(i).contains("C")){
                            if (da_ans.contains("C")){
                                tv_33.setText("√");
                                rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
                            }else {
                                tv_33.setText("×");
                                rl_33.setBackgroundResource(R.drawable.bg_dt_bg3);
                            }
                        }
                        if (click_daan.substring(i).contains("D")){
                            if (da_ans.contains("D")){
                                tv_44.setText("√");
                                rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
                            }else {
                                tv_44.setText("×");
                                rl_44.setBackgroundResource(R.drawable.bg_dt_bg3);
                            }
                        }
                        if (click_daan.substring(i).contains("E")){
                            if (da_ans.contains("E")){
                                tv_55.setText("√");
                                rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
                            }else {
                                tv_55.setText("×");
                                rl_55.setBackgroundResource(R.drawable.bg_dt_bg3);
                            }
                        }
                    }
                // A second pass over the correct letters marks picked ones √ and missed ones ×.
                // For example, with answer "A@C" and pick "AB": the first pass gives A √ and B ×,
                // this pass keeps A √ and gives C ×.
                for (int i = 0; i < da_ans.length(); i++) {
                    if (da_ans.substring(i).contains("A")){
                        if (click_daan.contains("A")){
                            tv_11.setText("√");
                            rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
                        }else {
                            tv_11.setText("×");
                            rl_11.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (da_ans.substring(i).contains("B")){
                        if (click_daan.contains("B")){
                            tv_22.setText("√");
                            rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
                        }else {
                            tv_22.setText("×");
                            rl_22.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (da_ans.substring(i).contains("C")){
                        if (click_daan.contains("C")){
                            tv_33.setText("√");
                            rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
                        }else {
                            tv_33.setText("×");
                            rl_33.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (da_ans.substring(i).contains("D")){
                        if (click_daan.contains("D")){
                            tv_44.setText("√");
                            rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
                        }else {
                            tv_44.setText("×");
                            rl_44.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (da_ans.substring(i).contains("E")){
                        if (click_daan.contains("E")){
                            tv_55.setText("√");
                            rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
                        }else {
                            tv_55.setText("×");
                            rl_55.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                }
            }
            // Disables the rows, shows the explanation and hides submit, so a restored answer
            // cannot be changed.
            clearClick();
        }else {
            ll_xiangjie.setVisibility(View.GONE);
        }


    }

    /**
     * Fills the answer line, sets ti_status and shows the video and text explanations that are
     * present. Every grading path and onResume call it after the answer is known.
     */
    private void showJiedu(String selectAnswer,String type){

        // Keeping the answer here lets the next onResume pass it to showData.
        click_da_an = selectAnswer;
        // The correct answer is shown in blue as stored, '@' included, and the user's answer in
        // red.
        mTvAnswer.setText(Html.fromHtml("正确答案<font color=\"#55A8DE\">" +da_an+ "</font>，您的答案<font color=\"#FC0606\">" + selectAnswer + "</font>"));
        // The answer line is shown only when there is an answer; a null answer would otherwise
        // render as text.
        if(selectAnswer!=null&&selectAnswer.length()>=1){
            mTvAnswer.setVisibility(View.VISIBLE);
        }else {
            mTvAnswer.setVisibility(View.GONE);
        }
        // Exact string equality decides correctness for single-choice types. For type "2" this
        // always gives 1, so the submit case sets ti_status again after calling this method.
        if (!TextUtils.isEmpty(selectAnswer)&&selectAnswer.equals(da_an)&&!ti_type.equals("2")){//判断对错
            ti_status = 2;
        }else {
            ti_status = 1;
        }
        // The player is configured only when a source is present; otherwise its container is
        // hidden.
        if (jie_du!=null && jie_du.length()>=1){
            player_ll.setVisibility(View.VISIBLE);
            videoPlayerView.setUp(jie_du,"",0);
        }else {
            player_ll.setVisibility(View.GONE);

        }

        // The text explanation block appears only when there is text to show.
        if (!TextUtils.isEmpty(xiang_jie)){
            tv_text_jiedu.setText(xiang_jie);
            rl_text.setVisibility(View.VISIBLE);
        }else {
            rl_text.setVisibility(View.GONE);
        }
    }



    /**
     * Gate checked at the top of each option case; while false, taps on option rows are ignored.
     */
    private boolean isClick = true;



    /**
     * Handles option taps and the multi-select submit. Single-choice taps answer immediately,
     * while multi-select taps only change the selection until submit grades it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_11:
                if(!isClick){
                    return;
                }

                // Flipped in both modes, though only multi-select reads the flag afterwards.
                click_flag1 = !click_flag1;
                // Multi-select: toggles the row's highlight and keeps click_num in step with the
                // flags.
                if (ti_type.equals("2")){
                    if (click_flag1){
                        click_num += 1;
                        rl_11.setBackground(getResources().getDrawable(R.drawable.bg_dt_bg5));
                    }else {
                        click_num -= 1;
                        rl_11.setBackground(getResources().getDrawable(R.drawable.bg_dt_bg2));
                    }
                    // Setting a background drawable can replace a view's padding with the
                    // drawable's own, so setUI puts the 1-pixel padding back.
                    setUI();
                }else {
                    // Single-choice: highlights only this row, then locks all rows.
                    rl_11.setBackground(getResources().getDrawable(R.drawable.bg_dt_bg5));
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    // Disabled rows no longer deliver clicks, so the first tap is final.
                    clearClick();
                    // Records "A" as the answer and sets ti_status from it.
                    showJiedu("A","1");
                    if (setRightOrWrong != null) {
                        // The listener hears "correct" only when da_an is exactly "A"; a value
                        // with '@' or several letters counts as wrong.
                        if (da_an.equals("A") && "A".equals(da_an)) {
                            setRightOrWrong.setData(true,"A");
                        } else {
                            setRightOrWrong.setData(false,"A");
                        }
                    }
                }


                break;
            // Same flow as row A, for letter B.
            case R.id.rl_22:
                if(!isClick){
                    return;
                }
                click_flag2 = !click_flag2;
                if (ti_type.equals("2")){
                    if (click_flag2){
                        click_num += 1;
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg5);
                    }else{
                        click_num -= 1;
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    }
                    setUI();
                }else {
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg5);
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    clearClick();
                    showJiedu("B","1");
                    if (setRightOrWrong != null) {
                        if (da_an.equals("B") && "B".equals(da_an)) {
                            setRightOrWrong.setData(true,"B");
                        } else {
                            setRightOrWrong.setData(false,"B");
                        }
                    }
                }

                break;
            // Same flow as row A, for letter C.
            case R.id.rl_33:
                if(!isClick){
                    return;
                }
                click_flag3 = !click_flag3;
                if (ti_type.equals("2")){
                    if (click_flag3){
                        click_num += 1;
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg5);
                    }else {
                        click_num -= 1;
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    }
                    setUI();
                }else {
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg5);
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    clearClick();
                    showJiedu("C","1");
                    if (setRightOrWrong != null) {
                        if (da_an.equals("C") && "C".equals(da_an)) {
                            setRightOrWrong.setData(true,"C");
                        } else {
                            setRightOrWrong.setData(false,"C");
                        }
                    }
                }

                break;
            // Same flow as row A, for letter D.
            case R.id.rl_44:
                if(!isClick){
                    return;
                }
                click_flag4 = !click_flag4;
                if (ti_type.equals("2")){
                    if (click_flag4){
                        click_num += 1;
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg5);
                    }else {
                        click_num -= 1;
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    }
                    setUI();
                }else {
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg5);
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);

                    clearClick();
                    showJiedu("D","1");
                    if (setRightOrWrong != null) {
                        if (da_an.equals("D") && "D".equals(da_an)) {
                            setRightOrWrong.setData(true,"D");
                        } else {
                            setRightOrWrong.setData(false,"D");
                        }
                    }
                }

                break;
            // Same flow as row A, for letter E.
            case R.id.rl_55:
                if(!isClick){
                    return;
                }
                click_flag5 = !click_flag5;
                if (ti_type.equals("2")){
                    if (click_flag5){
                        click_num += 1;
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg5);
                    }else {
                        click_num -= 1;
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    }
                    setUI();
                }else {
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg5);
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    clearClick();
                    showJiedu("E","1");
                    if (setRightOrWrong != null) {
                        if (da_an.equals("E") && "E".equals(da_an)) {
                            setRightOrWrong.setData(true,"E");
                        } else {
                            setRightOrWrong.setData(false,"E");
                        }
                    }
                }

                break;
            // Grades the multi-select choice; the button is visible only for type "2".
            case R.id.tv_submit:
                // Fewer than two selections shows a toast asking for at least two answers and
                // leaves everything unlocked.
                if (click_num < 2){
                    ToastUtil.showToast("这是一道多选题，请至少选择两个答案");
                    return;
                }

                // Assumed correct until a missed or extra letter turns it false.
                rightOrWrong = true;

                String huida = "";

                // First pass over the correct letters: selected ones get √, missed ones get × and
                // make the answer wrong.
                if (da_an.contains("A")){
                    if (click_flag1){
                        tv_11.setText("√");
                        rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }else {
                        tv_11.setText("×");
                        rl_11.setBackgroundResource(R.drawable.bg_dt_bg3);
                        rightOrWrong = false;
                    }
                }

                if (da_an.contains("B")){
                    if (click_flag2){
                        tv_22.setText("√");
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }else {
                        tv_22.setText("×");
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg3);
                        rightOrWrong = false;
                    }
                }

                if (da_an.contains("C")){
                    if (click_flag3){
                        tv_33.setText("√");
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }else {
                        tv_33.setText("×");
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg3);
                        rightOrWrong = false;
                    }
                }

                if (da_an.contains("D")){
                    if (click_flag4){
                        tv_44.setText("√");
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }else {
                        tv_44.setText("×");
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg3);
                        rightOrWrong = false;
                    }
                }

                if (da_an.contains("E")){
                    if (click_flag5){
                        tv_55.setText("√");
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }else {
                        tv_55.setText("×");
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg3);
                        rightOrWrong = false;
                    }
                }

                // Second pass over the selected rows marks letters outside the answer with ×. It
                // builds huida in A-to-E order whatever order the taps came in. For example, with
                // answer "A@C" and rows C, A, B selected, huida is "ABC" and the result is false
                // because of B.
                if (click_flag1){
                    if (!da_an.contains("A")){
                        tv_11.setText("×");
                        rl_11.setBackgroundResource(R.drawable.bg_dt_bg3);
                        rightOrWrong = false;
                    }
                    huida = huida + "A";
                }

                if (click_flag2){
                    if (!da_an.contains("B")){
                        tv_22.setText("×");
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg3);
                        rightOrWrong = false;
                    }
                    huida = huida + "B";
                }

                if (click_flag3){
                    if (!da_an.contains("C")){
                        tv_33.setText("×");
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg3);
                        rightOrWrong = false;
                    }
                    huida = huida + "C";
                }

                if (click_flag4){
                    if (!da_an.contains("D")){
                        tv_44.setText("×");
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg3);
                        rightOrWrong = false;
                    }
                    huida = huida + "D";
                }

                if (click_flag5){
                    if (!da_an.contains("E")){
                        tv_55.setText("×");
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg3);
                        rightOrWrong = false;
                    }
                    huida = huida + "E";
                }
                da_an.replace("@","");
                // The listener gets the overall result and the selected letters; when none is
                // registered, nothing is reported.
                if (setRightOrWrong != null) {
                    setRightOrWrong.setData(rightOrWrong, huida);
                }
                // Sets ti_status from the submit result; showJiedu below resets it to 1 for this
                // type.
                if (rightOrWrong){
                    ti_status = 2;
                }else {
                    ti_status = 1;
                }

                // Shows the correct answer with '@' replaced by a full-width comma, so "A@C" reads
                // "A，C".
                tv_da_an.setText("答案："+da_an.replace('@','，'));
                showJiedu(huida,"2");
                // Needed again because showJiedu just forced ti_status to 1 for type "2".
                ti_status = rightOrWrong ? 2 : 1;
                // Locks the rows so the graded selection can no longer be toggled.
                clearClick();
                break;
        }
    }

    /**
     * Ends answering: disables all five rows, shows the explanation block and hides submit. Every
     * grading path calls it after an answer is fixed.
     */
    private void clearClick(){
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
     * Puts 1-pixel padding back on every row after backgrounds change, keeping row sizes steady
     * across highlight states.
     */
    private void setUI(){
        rl_11.setPadding(1,1,1,1);
        rl_22.setPadding(1,1,1,1);
        rl_33.setPadding(1,1,1,1);
        rl_44.setPadding(1,1,1,1);
        rl_55.setPadding(1,1,1,1);
    }

    /**
     * Callback that receives whether the answer was right and the letters the user chose, such as
     * (false, "A") for a wrong single-choice tap.
     */
    public interface SetRightOrWrong {
        void setData(boolean rightOrWrong,String huida);
    }

    /**
     * Optional listener. Each call site checks for null first, so without one, grading only
     * updates this fragment.
     */
    private SetRightOrWrong setRightOrWrong;

    /**
     * Registers or replaces the result listener; passing null stops reporting.
     */
    public void setSetRightOrWrong(SetRightOrWrong setRightOrWrong) {
        this.setRightOrWrong = setRightOrWrong;
    }
}
