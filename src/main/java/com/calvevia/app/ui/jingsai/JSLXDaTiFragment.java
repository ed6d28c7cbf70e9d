/*
 * Shows one quiz question read from a serialized bean in the fragment arguments, lays out up to
 * five lettered options A–E, and grades the user's choice against the stored answer. For every
 * type except "2", the first tap on an option grades at once. For type "2", taps toggle selections
 * and grading waits for the submit button. Grading runs through showData, which draws √/× marks
 * and backgrounds and then locks the options, and through showJiedu, which fills the answer line,
 * video and text explanation; the result goes out through the SetRightOrWrong listener. onResume
 * redraws the question and, when the bean carries an earlier answer, replays the graded state;
 * further methods post and load comments over HTTP.
 */
package com.calvevia.app.ui.jingsai;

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
import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.CommentBean;
import com.calvevia.app.bean.CommentSuccessBean;
import com.calvevia.app.bean.CommentUserBean;
import com.calvevia.app.bean.JSDaTiBean;
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The rows rl_11…rl_55, option texts tv_1…tv_5 and mark texts tv_11…tv_55 map by position to
 * letters A…E, and every grading branch below relies on that fixed mapping.
 */
public class JSLXDaTiFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_submit;
    private TextView tv_da_an;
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
    private LinearLayout ll_xiangjie;
    private LinearLayout player_ll;
    private ImageView guanbi;
    private TextView tv_text_jiedu;
    private ImageView tv_type;
    private TextView mTvAnswer;
    /**
     * Question type code compared as a string; "2" selects the toggle-and-submit path, and "1" to
     * "6" only choose the header icon in onResume.
     */
    public String ti_type;
    public String xiang_jie;
    /**
     * Correct letters as delivered by the bean; onCreateView joins them into da_an.
     */
    public ArrayList<String> da_anlist;
    private String jie_du;
    /**
     * Correct answer as one string with no separator, e.g. ["A","C"] becomes "AC"; the click
     * handlers test letters with contains on this raw string.
     */
    public String da_an = "";
    public String id;
    public String name;
    /**
     * Option texts A–E; each getter returning null hides that option row.
     */
    private JSDaTiBean.DataBean ti_data;
    /**
     * Selection state per option; only the type "2" path and the submit grading read these, though
     * single-choice taps also flip them.
     */
    private boolean click_flag1 = false;
    private boolean click_flag2 = false;
    private boolean click_flag3 = false;
    private boolean click_flag4 = false;
    private boolean click_flag5 = false;
    /**
     * Video player for the explanation clip, given a URL in showJiedu.
     */
    private MyJzvdStd2 videoPlayerView;
    /**
     * Commenter profiles filled by getData and looked up by submitData to attach name and picture
     * to a new comment; empty until getData succeeds.
     */
    private List<CommentUserBean> listUser = new ArrayList<>();
    private LinearLayout rl_text;
    /**
     * Result of the last multi-select submit: starts true per submit and any missed or extra
     * letter sets it false.
     */
    private boolean rightOrWrong;
    private int indtex;
    private int ti_status;
    private int num = 0;
    /**
     * Number of currently toggled options in type "2"; submit needs at least 2.
     */
    private int click_num = 0;
    /**
     * Letters the user answered with, first from the bean, then overwritten by showData and
     * showJiedu on each grading.
     */
    private String click_da_an;

    /**
     * Reads all question data from the "bean" argument before inflating views, so the fields are
     * ready when onResume runs; a missing "indtex" argument falls back to 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dati, null);
        indtex = getArguments().getInt("indtex", 0);
        JSDaTiBean.ResBean bean = (JSDaTiBean.ResBean) getArguments().getSerializable("bean");
        id = bean.getId();
        name = bean.getName();
        ti_type = bean.getTi_type();
        ti_data = bean.getData();
       da_anlist = (ArrayList<String>) bean.getDa_an();
        xiang_jie = bean.getXiang_jie();
        jie_du = bean.getJie_du();
        click_da_an = bean.getClick_da_an();
        ti_status = bean.getTi_status();
        // Reset before joining so the string holds only this bean's letters, e.g. ["B"] gives "B"
        // and ["A","B","D"] gives "ABD".
        da_an = "";
        for (int i = 0; i < da_anlist.size(); i++) {
            da_an += da_anlist.get(i);
        }
        initView(view);
        return view;
    }

    /**
     * Runs on every resume, so header, options and any stored answer are redrawn each time the
     * fragment comes back into view.
     */
    @Override
    public void onResume() {
        super.onResume();


        // Only the header icon differs between types; type "2" also reveals the submit button,
        // which stays hidden for single-answer types.
        if (ti_type.equals("1")) {
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d);
            // The leading full-width spaces indent the question text in the header.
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

        // Hide all five rows first so a question with fewer options, e.g. only A and B, never
        // shows rows from an earlier state.
        if (ti_data != null) {
            rl_11.setVisibility(View.GONE);
            rl_22.setVisibility(View.GONE);
            rl_33.setVisibility(View.GONE);
            rl_44.setVisibility(View.GONE);
            rl_55.setVisibility(View.GONE);
            if (ti_data.getA() != null) {
                rl_11.setVisibility(View.VISIBLE);
                tv_1.setText("　　" + ti_data.getA());
            }
            if (ti_data.getB() != null) {
                rl_22.setVisibility(View.VISIBLE);
                tv_2.setText("　　" + ti_data.getB());
            }
            if (ti_data.getC() != null) {
                rl_33.setVisibility(View.VISIBLE);
                tv_3.setText("　　" + ti_data.getC());
            }
            if (ti_data.getD() != null) {
                rl_44.setVisibility(View.VISIBLE);
                tv_4.setText("　　" + ti_data.getD());
            }
            if (ti_data.getE() != null) {
                tv_5.setText("　　" + ti_data.getE());
                rl_55.setVisibility(View.VISIBLE);
            }
        } else {
            // No option data at all: every row stays hidden and nothing can be tapped.
            rl_11.setVisibility(View.GONE);
            rl_22.setVisibility(View.GONE);
            rl_33.setVisibility(View.GONE);
            rl_44.setVisibility(View.GONE);
            rl_55.setVisibility(View.GONE);
        }

        Log.e("-----------", id + "-----2-----"+indtex);
        // Replays a stored answer: a non-empty click_da_an grades and locks the options, while an
        // empty one hides the explanation and leaves the question open.
        showData(click_da_an, da_an.toString());
        showJiedu(click_da_an, "2");
    }

    /**
     * Caches every view and wires the five rows and the submit button to onClick; must run before
     * onResume touches any view.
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
        // The statistics block is hidden unconditionally in this screen.
        View tongji = view.findViewById(R.id.tongji);
        tongji.setVisibility(View.GONE);
        ll_xiangjie = view.findViewById(R.id.ll_xiangjie);
        mTvAnswer = view.findViewById(R.id.tv_answerMsg_datiHeader_fragment);
        rl_text = view.findViewById(R.id.rl_text);
        tv_text_jiedu = view.findViewById(R.id.tv_text_jiedu);
        player_ll = view.findViewById(R.id.player_ll);
        guanbi = view.findViewById(R.id.guanbi);
        videoPlayerView = view.findViewById(R.id.player);
    }

    /**
     * Draws the graded state for the answer click_daan against the correct letters da_ans and then
     * locks the options; with an empty click_daan it only hides the explanation, so onResume can
     * call it safely for unanswered questions.
     */
    public void showData(String click_daan, String da_ans) {
        click_da_an = click_daan;
        // Any "@" in the correct answer is dropped before comparing, so "A@C" is treated as "AC".
        String daan = da_ans.replace("@", "");
        if (!TextUtils.isEmpty(click_daan)) {

            // Single-answer path: with a match only the correct rows get √ and green; on a
            // mismatch the correct rows get √ first and the picked rows are then overwritten with
            // ×.
            if (!ti_type.equals("2")) {
                // Exact string match, so order counts here; a chosen "A" against answer "A" is
                // right, while "A" against "AB" takes the mismatch branch.
                if (click_daan.equals(daan)) {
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
                    // Example: answer "B", pick "A": row B gets √ with bg4, then row A gets × with
                    // bg3.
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

                    // Written after the correct marks, so a picked letter that is also correct
                    // ends as ×, which only happens when the strings differed.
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
                // Multi-answer path, order-insensitive because every test uses contains. Since
                // substring(0) is the whole string, each picked letter gets √ if it is in the
                // answer and × if not; later loop passes only repeat the same writes.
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
                // Second pass from the answer side marks missed correct letters ×; e.g. answer
                // "AC", picks "AB": first pass A √ and B ×, this pass A √ and C ×.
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
            // Grading is final: options are disabled and the explanation shown, so a later tap
            // cannot regrade this view.
            clearClick();
        } else {
            ll_xiangjie.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the answer summary, video and text explanation for the answer selectAnswer and stores
     * it in click_da_an.
     */
    private void showJiedu(String selectAnswer, String type) {


        click_da_an = selectAnswer;
        //设置答案文字
            mTvAnswer.setText(Html.fromHtml("正确答案<font color=\"#55A8DE\">" + da_an + "</font>，您的答案<font color=\"#FC0606\">" + selectAnswer + "</font>"));
        // The "correct answer / your answer" line shows only once there is an answer of at least
        // one character.
        if (selectAnswer != null && selectAnswer.length() >= 1) {
            mTvAnswer.setVisibility(View.VISIBLE);
        } else {
            mTvAnswer.setVisibility(View.GONE);
        }
        // An empty or null explanation URL hides the player instead of calling setUp.
        if (jie_du != null && jie_du.length() >= 1) {
            player_ll.setVisibility(View.VISIBLE);
            videoPlayerView.setUp(jie_du, "", Jzvd.SCREEN_NORMAL);

        } else {
            player_ll.setVisibility(View.GONE);
        }

        // An empty explanation leaves the text view as it was rather than clearing it.
        if (!TextUtils.isEmpty(xiang_jie)) {
            tv_text_jiedu.setText(xiang_jie);
        }
    }

    /**
     * Listener for grading results; null until setSetRightOrWrong is called, and every call site
     * checks for null.
     */
    private SetRightOrWrong setRightOrWrong;

    /**
     * Routes taps from the five option rows and the submit button; single-answer types grade at
     * the first tap, type "2" only records the toggle.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_11:
                click_flag1 = !click_flag1;
                // Type "2" toggle: flag and click_num change together, so click_num always equals
                // the number of rows whose flag is true.
                if (ti_type.equals("2")) {
                    if (click_flag1) {
                        click_num++;
                        rl_11.setBackground(getResources().getDrawable(R.drawable.bg_dt_bg5));
                    } else {
                        click_num--;
                        rl_11.setBackground(getResources().getDrawable(R.drawable.bg_dt_bg2));
                    }
                    // Changing a background can replace the view's padding with the drawable's
                    // own, so setUI reapplies the 1-pixel padding afterwards.
                    setUI();
                } else {
                    // Highlights the tapped row and resets the other four before grading marks are
                    // drawn on top.
                    rl_11.setBackground(getResources().getDrawable(R.drawable.bg_dt_bg5));
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    // Grades immediately; showData ends in clearClick, so no second option can be
                    // chosen.
                    showData("A", da_an);
                    showJiedu("A", "1");
                    if (setRightOrWrong != null) {
                        // The two contains checks together hold only when da_an is exactly "A";
                        // e.g. da_an "AB" fails the second check and reports wrong.
                        if (da_an.contains("A") && "A".contains(da_an)) {
                            setRightOrWrong.setData(true, "A");
                        } else {
                            setRightOrWrong.setData(false, "A");
                        }
                    }

                }
                break;
            // Same single-tap grading as row A, for letter B.
            case R.id.rl_22:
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
                    showData("B", da_an);
                    showJiedu("B", "1");
                    if (setRightOrWrong != null) {
                        if (da_an.contains("B") && "B".contains(da_an)) {
                            setRightOrWrong.setData(true, "B");
                        } else {
                            setRightOrWrong.setData(false, "B");
                        }
                    }
                }
                break;
            // Same single-tap grading as row A, for letter C.
            case R.id.rl_33:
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
                    showData("C", da_an);
                    showJiedu("C", "1");
                    if (setRightOrWrong != null) {
                        if (da_an.contains("C") && "C".contains(da_an)) {
                            setRightOrWrong.setData(true, "C");
                        } else {
                            setRightOrWrong.setData(false, "C");
                        }
                    }


                }
                break;
            // Same single-tap grading as row A, for letter D.
            case R.id.rl_44:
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
                    showData("D", da_an);
                    showJiedu("D", "1");
                    if (setRightOrWrong != null) {
                        if (da_an.contains("D") && "D".contains(da_an)) {
                            setRightOrWrong.setData(true, "D");
                        } else {
                            setRightOrWrong.setData(false, "D");
                        }
                    }
                }
                break;
            // Same single-tap grading as row A, for letter E.
            case R.id.rl_55:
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
                    showData("E", da_an);
                    showJiedu("E", "1");
                    if (setRightOrWrong != null) {
                        if (da_an.contains("E") && "E".contains(da_an)) {
                            setRightOrWrong.setData(true, "E");
                        } else {
                            setRightOrWrong.setData(false, "E");
                        }
                    }

                }
                break;
            // Grades a type "2" selection; the submit button only becomes visible for that type.
            case R.id.tv_submit:
                // Fewer than two toggled options shows a toast and leaves everything unchanged so
                // the user can keep selecting.
                if (click_num < 2) {
                    ToastUtil.showToast("这是一道多选题，请至少选择两个答案");
                } else {
                    // Assumed right until a missed or extra letter is found in the two passes
                    // below.
                    rightOrWrong = true;
                    // First pass walks the correct letters: selected ones get √, unselected ones
                    // get × and make the result wrong.
                    if (da_an.contains("A")) {
                        if (click_flag1) {
                            tv_11.setText("√");
                            rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
                        } else {
                            tv_11.setText("×");
                            rl_11.setBackgroundResource(R.drawable.bg_dt_bg3);
                            rightOrWrong = false;
                        }
                    }
                    if (da_an.contains("B")) {
                        if (click_flag2) {
                            tv_22.setText("√");
                            rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);

                        } else {
                            tv_22.setText("×");
                            rl_22.setBackgroundResource(R.drawable.bg_dt_bg3);
                            rightOrWrong = false;
                        }
                    }
                    if (da_an.contains("C")) {
                        if (click_flag3) {
                            tv_33.setText("√");
                            rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
                        } else {
                            tv_33.setText("×");
                            rl_33.setBackgroundResource(R.drawable.bg_dt_bg3);
                            rightOrWrong = false;
                        }
                    }
                    if (da_an.contains("D")) {
                        if (click_flag4) {
                            tv_44.setText("√");
                            rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
                        } else {
                            tv_44.setText("×");
                            rl_44.setBackgroundResource(R.drawable.bg_dt_bg3);
                            rightOrWrong = false;
                        }
                    }
                    if (da_an.contains("E")) {
                        if (click_flag5) {
                            tv_55.setText("√");
                            rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
                        } else {
                            tv_55.setText("×");
                            rl_55.setBackgroundResource(R.drawable.bg_dt_bg3);
                            rightOrWrong = false;
                        }
                    }
                    // Second pass walks the selections: a picked letter outside the answer gets ×
                    // and makes the result wrong; picked letters are collected in A–E order.
                    String huida = "";
                    if (click_flag1) {
                        if (!da_an.contains("A")) {
                            tv_11.setText("×");
                            rl_11.setBackgroundResource(R.drawable.bg_dt_bg3);
                            rightOrWrong = false;
                        }

                        // huida is built in fixed A–E order whatever the tap order, e.g. tapping C
                        // then A yields "AC".
                        huida = huida + "A";
                    }
                    if (click_flag2) {
                        if (!da_an.contains("B")) {
                            tv_22.setText("×");
                            rl_22.setBackgroundResource(R.drawable.bg_dt_bg3);
                            rightOrWrong = false;
                        }

                        huida = huida + "B";
                    }
                    if (click_flag3) {
                        if (!da_an.contains("C")) {
                            tv_33.setText("×");
                            rl_33.setBackgroundResource(R.drawable.bg_dt_bg3);
                            rightOrWrong = false;
                        }

                        huida = huida + "C";
                    }
                    if (click_flag4) {
                        if (!da_an.contains("D")) {
                            tv_44.setText("×");
                            rl_44.setBackgroundResource(R.drawable.bg_dt_bg3);
                            rightOrWrong = false;
                        }

                        huida = huida + "D";
                    }
                    if (click_flag5) {
                        if (!da_an.contains("E")) {
                            tv_55.setText("×");
                            rl_55.setBackgroundResource(R.drawable.bg_dt_bg3);
                            rightOrWrong = false;
                        }

                        huida = huida + "E";
                    }

                    // Example: da_an "AC", picks A and B: C missed and B extra, so the listener
                    // gets false with "AB".
                    if (setRightOrWrong != null) {
                        setRightOrWrong.setData(rightOrWrong, huida);
                    }

                    // Shows the correct letters as read from the bean, without the "@" removal
                    // that showData applies.
                    tv_da_an.setText("答案：" + da_an);
                    // Redraws the marks from huida and locks the options, ending this question.
                    showData(huida, da_an);
                    showJiedu(huida, "2");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Freezes the question after grading: disables all five rows, shows the explanation and hides
     * submit; the padding is reset because the grading backgrounds were just changed.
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
     * Sets a uniform 1-pixel padding on all five rows.
     */
    private void setUI() {
        rl_11.setPadding(1, 1, 1, 1);
        rl_22.setPadding(1, 1, 1, 1);
        rl_33.setPadding(1, 1, 1, 1);
        rl_44.setPadding(1, 1, 1, 1);
        rl_55.setPadding(1, 1, 1, 1);
    }

    /**
     * Registers the listener that receives every grading result; passing null stops notifications.
     */
    public void setSetRightOrWrong(SetRightOrWrong setRightOrWrong) {
        this.setRightOrWrong = setRightOrWrong;
    }

    /**
     * Called once per grading with whether the answer was right and the letters answered, e.g.
     * (false, "AB").
     */
    public interface SetRightOrWrong {
        void setData(boolean rightOrWrong, String answer);
    }

    /**
     * Required by BaseFragment; all data arrives through the arguments instead.
     */
    @Override
    public void loadData() {
    }

    /**
     * Loads the font from the app assets on each call and applies it to every given view; a null
     * or empty view list does nothing.
     */
    private void setTypeface(Context mContext, TextView... tv) {
        Typeface mTpf = Typeface.createFromAsset(mContext.getAssets(), "tengxiangxinyuantong-w3.ttf");
        if (tv != null && tv.length > 0) {
            for (TextView textView : tv) {
                textView.setTypeface(mTpf);
            }
        }
    }

    /**
     * Posts comment text for this question with the current access token; on a "200" result it
     * copies the commenter's id, name and picture from listUser into the response's info where
     * h_uid matches.
     */
    private void submitData(String info) {
        OkHttpUtils
                .post()
                .url("https://app.example/index.php//shiti/add_ping")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .addParams("info", info)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Inside this callback, id is the callback's int parameter, not the
                        // question id field sent above.
                        super.onResponse(response, id);
                        try {
                            // Parse failures, a null bean or a missing ret all land in the catch
                            // below and only print a stack trace.
                            CommentSuccessBean bean = new Gson().fromJson(response, CommentSuccessBean.class);
                            if (bean.ret.equals("200")) {
                                ToastUtil.showToast(bean.mas);
                                // Scans listUser in full, so with duplicate ids the last matching
                                // entry wins; an empty listUser leaves info unchanged.
                                for (int j = 0; j < listUser.size(); j++) {
                                    if (bean.info.h_uid.equals(listUser.get(j).id)) {
                                        bean.info.user_id = listUser.get(j).id;
                                        bean.info.u_name = listUser.get(j).u_name;
                                        bean.info.u_pic = listUser.get(j).u_pic;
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
     * Loads one page of comments for this question; the page number goes out as the "p" parameter.
     */
    private void getData(int page) {
        OkHttpUtils
                .post()
                .url("https://app.example/index.php/shiti/ti_pinglun")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .addParams("p", "" + page)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A ret other than "200" is ignored, keeping the previous listUser.
                            if (obj.getString("ret").equals("200")) {
                                JSONObject obj_info = obj.getJSONObject("info");
                                JSONArray jsonArray = obj_info.getJSONArray("ping");
                                // Each comment entry must have every listed key, since getString
                                // throws JSONException for a missing one and aborts the rest of
                                // the parse.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CommentBean bean = new CommentBean();
                                    JSONObject obj_comm = (JSONObject) jsonArray.get(i);
                                    bean.id = obj_comm.getString("id");
                                    bean.ti_id = obj_comm.getString("ti_id");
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
                                // listUser is replaced before the user map is read, so a
                                // JSONException partway leaves only the entries read so far.
                                listUser = new ArrayList<>();
                                JSONObject users = obj_info.getJSONObject("user");
                                // The user object is a map keyed by arbitrary strings; only each
                                // value's id, u_name and u_pic are kept, in the JSONObject's key
                                // order.
                                for (Iterator<String> iterator = users.keys(); iterator.hasNext(); ) {
                                    CommentUserBean bean = new CommentUserBean();
                                    String key = iterator.next();
                                    JSONObject keyJSON = users.getJSONObject(key);
                                    String user_id = keyJSON.getString("id");
                                    String u_name = keyJSON.getString("u_name");
                                    String u_pic = keyJSON.getString("u_pic");
                                    bean.id = user_id;
                                    bean.u_name = u_name;
                                    bean.u_pic = u_pic;

                                    listUser.add(bean);
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or missing keys are only logged; no retry or message
                            // follows.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Needs the fragment to be attached, since it reads the window service from getActivity.
     */
    private boolean isHorizontalScreen() {
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Rotation is relative to the display's natural orientation, so 90 or 270 degrees counts
        // as horizontal here.
        int angle = windowManager.getDefaultDisplay().getRotation();
        Log.e("lwp", "手机屏幕的 angle 是多少 "+angle);
        return angle == Surface.ROTATION_90 || angle == Surface.ROTATION_270;
    }
}
