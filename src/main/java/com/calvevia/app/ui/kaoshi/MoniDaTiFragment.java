/*
 * Shows one question of a practice set as a fragment: the question text (with an image for type
 * "5"), up to five lettered option rows, and, once answered, tick and cross marks with the
 * explanation. onCreateView reads all question data from the arguments Bundle. initView builds the
 * rows, marks an already answered question, and then calls showData, which paints the stored
 * answer either as a live selection or as graded marks. Taps go through onClick, which recolours
 * rows and forwards each pick to the SetRightOrWrong listener set by the host; setIsClick and
 * clearClick lock the rows. A statistics request fills an accuracy panel when it returns, and the
 * two comment requests share listUser to attach user names to comments.
 */
package com.calvevia.app.ui.kaoshi;

import android.content.Context;
import android.graphics.Typeface;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the five option rows can register this fragment directly.
 * Question state lives in the fields below and is shared by initView, showData, onClick and the
 * network callbacks.
 */
public class MoniDaTiFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_name;
    private ImageView ti_img_content;
    private TextView tv_1, tv_2, tv_3, tv_4, tv_5;
    private TextView tv_11, tv_22, tv_33, tv_44, tv_55;
    private RelativeLayout rl_11, rl_22, rl_33, rl_44, rl_55;
    private ImageView tv_type;
    private TextView tv_da_an;
    private TextView tv_submit;
    private LinearLayout ll_xiangjie;
    private LinearLayout rl_text;
    private TextView tv_text_jiedu;
    /**
     * Question id from the arguments; it is sent as t_id to the statistics request and as ti_id to
     * both comment requests.
     */
    public String id;
    public String ti_type;
    /**
     * Correct answer letters from the arguments, joined by "@" (for example "A@C"). Option marking
     * tests this string with contains, so the separators do not affect which rows are marked.
     */
    public String da_an;
    public String[] da_an_arr;
    public String name;
    public String pname;
    public String xiang_jie;
    /**
     * When true at creation, isClick is cleared, so the question opens locked and showData paints
     * grades instead of a live selection.
     */
    private boolean jiaojuan;
    public ArrayList<String> ti_data;
    /**
     * The user's stored answer. Each letter is tested with contains, so "A#C" marks rows A and C,
     * and showJiedu strips the "#" before displaying it.
     */
    private String click_da_an;
    private String src;

    /**
     * Per-option selected flags for rows A to E. showData seeds them from the stored answer, so
     * for type "2" the first tap on a preselected row deselects it instead of selecting it again.
     */
    private boolean click_flag1, click_flag2, click_flag3, click_flag4, click_flag5;

    /**
     * Comments gathered over every page getData loads; this class appends to it and never clears
     * it.
     */
    private List<CommentBean> commentList = new ArrayList<CommentBean>();
    private List<CommentBean> commentList2 = new ArrayList<CommentBean>();
    /**
     * Users from the most recent comment page only. getData replaces it on each load, and
     * submitData reads it to fill in names.
     */
    private List<CommentUserBean> listUser = new ArrayList<CommentUserBean>();
    private int page = 1;
    /**
     * Set to false once a comment page returns fewer than 20 entries.
     */
    private boolean hasMore = true;
    private String tiCommentPath = "shiti/ti_pinglun";
    private String submitComment = "/shiti/add_ping";
    /**
     * Taken from the arguments. Any value other than 0 and 3, together with a stored answer,
     * triggers the answered-state marks in initView; 1 and 2 also enable the empty-comments toast.
     */
    private int flag;
    /**
     * Gates onClick and chooses the branch in showData: true paints a live selection, false paints
     * grades and locks the rows.
     */
    private boolean isClick = true;
    private int num = 0;
    private int click_num = 0;
    private boolean isFlag = true;
    private LinearLayout mLlStatisticsBg;
    /**
     * 刷题做的多少次
     */
    private TextView mTvStatisticsNum;
    /**
     * 正确率
     */
    private TextView mTvAccuracy;
    /**
     * 点亮的星星 序号表示第几颗星
     */
    private ImageView mIvStar1;
    private ImageView mIvStar2;
    private ImageView mIvStar3;
    private ImageView mIvStar4;
    private ImageView mIvStar5;
    /**
     * 刷题统计  做的题数
     */
    private int mStatisticsNum;
    /**
     * 做对的题数
     */
    private int mStatisticsOkNum;
    private TextView mTvIndividualStatistics;
    /**
     * 回答对错信息
     */
    private TextView mTvAnswer;

    /**
     * Reads all question data from the arguments and builds the view. da_an, ti_type and ti_data
     * are dereferenced without checks, so the caller must supply them. initView has to run before
     * getStatistics, because the statistics callback writes into the panel views that initView
     * finds. The layout is inflated with a null parent, so its root's XML layout parameters are
     * not applied.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dati, null);
        id = getArguments().getString("id");
        ti_type = getArguments().getString("ti_type");
        name = getArguments().getString("name");
        ti_data = getArguments().getStringArrayList("ti_data");
        da_an = getArguments().getString("da_an");
        xiang_jie = getArguments().getString("xiang_jie");
        // Image source, displayed only when ti_type is "5".
        src = getArguments().getString("src");
        pname = getArguments().getString("pname");
        da_an_arr = da_an.split("@");
        click_da_an = getArguments().getString("click_da_an");
        // Defaults to 0, which selects the branch that ticks every chosen and correct letter; only
        // 1 selects the branch that crosses the chosen letters first.
        ti_status = getArguments().getInt("ti_status", 0);
        flag = getArguments().getInt("flag");
        type1 = getArguments().getInt("type1");
        jiaojuan = getArguments().getBoolean("jiaojuan");
        // When true, each option tap shows the explanation immediately, with the tapped letter as
        // the user's answer.
        isReview = getArguments().getBoolean("isBoo");
        // A submitted question starts locked. setIsClick can also clear the flag if the host calls
        // it before the view is created.
        if (jiaojuan) {
            isClick = false;
        }
        initView(view);
        // Sends is_ok "1" each time the view is created, so the request repeats whenever the
        // fragment's view is rebuilt.
        getStatistics("1", "1");
        return view;
    }

    /**
     * Finds the views and sets the question header by ti_type. It shows only as many option rows
     * as ti_data has entries, and marks the answer when flag says the question was answered. It
     * then calls showData last, so backgrounds that showData paints override the ones set here.
     */
    private void initView(View view) {
        tv_type = view.findViewById(R.id.tv_type);
        tv_name = view.findViewById(R.id.tv_name);
        ti_img_content = view.findViewById(R.id.ti_img_content);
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

        rl_11.setOnClickListener(this);
        rl_22.setOnClickListener(this);
        rl_33.setOnClickListener(this);
        rl_44.setOnClickListener(this);
        rl_55.setOnClickListener(this);

        tv_da_an = view.findViewById(R.id.tv_da_an);
        ll_xiangjie = view.findViewById(R.id.ll_xiangjie);
        rl_text = view.findViewById(R.id.rl_text);
        tv_text_jiedu = view.findViewById(R.id.tv_text_jiedu);
        //回答对错
        mTvAnswer = view.findViewById(R.id.tv_answerMsg_datiHeader_fragment);
        //个人答题统计
        mTvIndividualStatistics = view.findViewById(R.id.tv_individualStatistics_datiHeader_fragment);
        //统计做题次数
        mTvStatisticsNum = view.findViewById(R.id.tv_statisticsNum_datiHeader_fragment);
        //统计做题正确率
        mTvAccuracy = view.findViewById(R.id.tv_accuracy_datiHeader_fragment);
        //统计整个布局
        mLlStatisticsBg = view.findViewById(R.id.ll_statisticsBg_datiHeader_fragment);
        //统计
        mIvStar1 = view.findViewById(R.id.iv_star1_datiHeader_fragment);
        mIvStar2 = view.findViewById(R.id.iv_star2_datiHeader_fragment);
        mIvStar3 = view.findViewById(R.id.iv_star3_datiHeader_fragment);
        mIvStar4 = view.findViewById(R.id.iv_star4_datiHeader_fragment);
        mIvStar5 = view.findViewById(R.id.iv_star5_datiHeader_fragment);
        //先设置该布局为隐藏
        mLlStatisticsBg.setVisibility(View.GONE);
        // Types "1", "4", "5" and "6" use the same icon, while "2" and "3" each have their own.
        // Only "5" also loads the image from src through ImageLoader. Any other ti_type leaves the
        // icon and the name text as the layout has them. The leading full-width spaces indent the
        // name text.
        if (ti_type.equals("1")) {
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d);
            tv_name.setText("　　　　　" + name);
        } else if (ti_type.equals("2")) {
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d2);
            tv_name.setText("　　　　　" + name);
        } else if (ti_type.equals("3")) {
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d3);
            tv_name.setText("　　　　　" + name);
        } else if (ti_type.equals("4")) {
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d);
            tv_name.setText("　　　　　" + name);
        } else if (ti_type.equals("5")) {
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d);
            tv_name.setText("　　　　　" + name);
            ti_img_content.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(src, ti_img_content);
        } else if (ti_type.equals("6")) {
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d);
            tv_name.setText("　　　　　" + name);
        }

        // Hides the rows beyond the size of ti_data; with three options, for example, rows D and E
        // disappear. An empty list hides all five rows. A list of more than five matches no
        // branch, so all rows stay visible with their layout text.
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

        tv_submit = view.findViewById(R.id.tv_submit);
        // Type "2" has no submit button; each of its row toggles is reported through the listener
        // instead.
        if (ti_type.equals("2")) {
            tv_submit.setVisibility(View.GONE);
        }
        tv_submit.setOnClickListener(this);

        // The answered state needs flag not 0 or 3 and a non-empty stored answer. With ti_status
        // 1, the chosen letters get a cross on bg3 first, and the correct letters then get a tick
        // on bg4, so a letter in both ends with a tick. For example, click_da_an "B" with da_an
        // "A" leaves B crossed and A ticked.
        if (flag != 0 && flag != 3 && !TextUtils.isEmpty(click_da_an)) {//已作答
            if (ti_status == 1) {
                if (click_da_an.contains("A")) {
                    tv_11.setText("×");
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg3);
                }
                if (click_da_an.contains("B")) {
                    tv_22.setText("×");
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg3);
                }
                if (click_da_an.contains("C")) {
                    tv_33.setText("×");
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg3);
                }
                if (click_da_an.contains("D")) {
                    tv_44.setText("×");
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg3);
                }
                if (click_da_an.contains("E")) {
                    tv_55.setText("×");
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg3);
                }
                if (da_an.contains("A")) {
                    tv_11.setText("√");
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
                }
                if (da_an.contains("B")) {
                    tv_22.setText("√");
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
                }
                if (da_an.contains("C")) {
                    tv_33.setText("√");
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
                }
                if (da_an.contains("D")) {
                    tv_44.setText("√");
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
                }
                if (da_an.contains("E")) {
                    tv_55.setText("√");
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
                }
            } else {
                if (click_da_an.contains("A")) {
                    tv_11.setText("√");
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
                }
                if (click_da_an.contains("B")) {
                    tv_22.setText("√");
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
                }
                if (click_da_an.contains("C")) {
                    tv_33.setText("√");
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
                }
                if (click_da_an.contains("D")) {
                    tv_44.setText("√");
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
                }
                if (click_da_an.contains("E")) {
                    tv_55.setText("√");
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
                }

                if (da_an.contains("A")) {
                    tv_11.setText("√");
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
                }
                if (da_an.contains("B")) {
                    tv_22.setText("√");
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
                }
                if (da_an.contains("C")) {
                    tv_33.setText("√");
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
                }
                if (da_an.contains("D")) {
                    tv_44.setText("√");
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
                }
                if (da_an.contains("E")) {
                    tv_55.setText("√");
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
                }

            }
            // setBackgroundResource can replace a view's padding with the drawable's own padding,
            // so the 1-pixel padding is reapplied to all rows after repainting.
            rl_11.setPadding(1, 1, 1, 1);
            rl_22.setPadding(1, 1, 1, 1);
            rl_33.setPadding(1, 1, 1, 1);
            rl_44.setPadding(1, 1, 1, 1);
            rl_55.setPadding(1, 1, 1, 1);
            // Only types "1", "2" and "3" open the explanation and disable the rows here; other
            // types still reach showData below.
            if (ti_type.equals("1") || ti_type.equals("2") || ti_type.equals("3")) {
                showJiedu(click_da_an);
                clearClick();
            }
        }

        showData(click_da_an, ti_status);
    }

    /**
     * Paints a stored answer. With isClick true it only highlights the chosen rows with bg5 and
     * sets their click flags, leaving them tappable. With isClick false it grades the answer the
     * same way initView does, then shows the explanation and disables the rows. A null or empty
     * click_da_an changes nothing.
     */
    public void showData(String click_da_an, int ti_status) {
        if (!TextUtils.isEmpty(click_da_an)) {
            if (isClick) {
                if (click_da_an.contains("A")) {
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg5);
                    click_flag1 = true;
                }
                if (click_da_an.contains("B")) {
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg5);
                    click_flag2 = true;
                }
                if (click_da_an.contains("C")) {
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg5);
                    click_flag3 = true;
                }
                if (click_da_an.contains("D")) {
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg5);
                    click_flag4 = true;
                }
                if (click_da_an.contains("E")) {
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg5);
                    click_flag5 = true;
                }
            } else {
                // Crosses are drawn before ticks, so a chosen letter that is also correct ends
                // with a tick. For example, click_da_an "AC" with da_an "A" leaves A ticked and C
                // crossed.
                if (ti_status == 1) {
                    if (click_da_an.contains("A")) {
                        tv_11.setText("×");
                        rl_11.setBackgroundResource(R.drawable.bg_dt_bg3);
                    }
                    if (click_da_an.contains("B")) {
                        tv_22.setText("×");
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg3);
                    }
                    if (click_da_an.contains("C")) {
                        tv_33.setText("×");
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg3);
                    }
                    if (click_da_an.contains("D")) {
                        tv_44.setText("×");
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg3);
                    }
                    if (click_da_an.contains("E")) {
                        tv_55.setText("×");
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg3);
                    }
                    if (da_an.contains("A")) {
                        tv_11.setText("√");
                        rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (da_an.contains("B")) {
                        tv_22.setText("√");
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (da_an.contains("C")) {
                        tv_33.setText("√");
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (da_an.contains("D")) {
                        tv_44.setText("√");
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (da_an.contains("E")) {
                        tv_55.setText("√");
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                } else {
                    if (click_da_an.contains("A")) {
                        tv_11.setText("√");
                        rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (click_da_an.contains("B")) {
                        tv_22.setText("√");
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (click_da_an.contains("C")) {
                        tv_33.setText("√");
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (click_da_an.contains("D")) {
                        tv_44.setText("√");
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (click_da_an.contains("E")) {
                        tv_55.setText("√");
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }

                    if (da_an.contains("A")) {
                        tv_11.setText("√");
                        rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (da_an.contains("B")) {
                        tv_22.setText("√");
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (da_an.contains("C")) {
                        tv_33.setText("√");
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (da_an.contains("D")) {
                        tv_44.setText("√");
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                    if (da_an.contains("E")) {
                        tv_55.setText("√");
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
                    }
                }
                // Runs after the marks, so the explanation with the user's letters appears only
                // for a locked question.
                showJiedu(click_da_an);
                clearClick();
            }
            // Reapplied after the background changes above, for the same padding reason as in
            // initView.
            rl_11.setPadding(1, 1, 1, 1);
            rl_22.setPadding(1, 1, 1, 1);
            rl_33.setPadding(1, 1, 1, 1);
            rl_44.setPadding(1, 1, 1, 1);
            rl_55.setPadding(1, 1, 1, 1);

        }
    }


    /**
     * From the arguments, default 0; the value 1 selects the cross-then-tick grading in initView
     * and showData.
     */
    private int ti_status;

    /**
     * Shows the correct answer and the given letters as coloured HTML, then opens the explanation
     * area. Separators are stripped, so da_an "A@C" is shown as "AC" and selectAnswer "A#C" as
     * "AC". The answer line is hidden when no letters remain. ll_xiangjie is always made visible,
     * but its text row appears only when xiang_jie is non-empty. selectAnswer must not be null,
     * because replace is called on it first.
     */
    private void showJiedu(String selectAnswer) {
        String daAn = da_an.replace("@", "");
        String selected = selectAnswer.replace("#", "");
        mTvAnswer.setText(Html.fromHtml("正确答案" + "<font color=\"#55A8DE\">" + daAn + "</font>，您的答案" + "<font color=\"#FC0606\">" + selected + "</font>"));
        if (selected == null || selected.length() < 1) {
            mTvAnswer.setVisibility(View.GONE);
        } else {
            mTvAnswer.setVisibility(View.VISIBLE);
        }
        ll_xiangjie.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(xiang_jie)) {
            rl_text.setVisibility(View.VISIBLE);
            tv_text_jiedu.setText(xiang_jie);
        } else {
            rl_text.setVisibility(View.GONE);
        }
    }

    private int type1;
    private boolean rightOrWrong;
    /**
     * 点击选项后是否立即显示解析
     */
    private boolean isReview = false;

    /**
     * All five rows follow the same pattern, and locked questions (isClick false) ignore taps.
     * Type "2" toggles the row: a selected row gets bg5 and reports its letter, and a deselected
     * row gets bg2 and reports the letter with a leading "-", so the host can add and remove
     * letters. Other types act as single choice: the tapped row gets bg5, the other four get bg2,
     * and the plain letter is reported.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_11:
                if (!isClick) {
                    return;
                }
                // The flag is flipped before the type check; for type "2" its new value decides
                // between select and deselect.
                click_flag1 = !click_flag1;
                if (ti_type.equals("2")) {
                    if (click_flag1) {
                        rl_11.setBackground(getResources().getDrawable(R.drawable.bg_dt_bg5));
                        if (setRightOrWrong != null) {
                            setRightOrWrong.setData(rightOrWrong, "A");
                        }
                    } else {
                        rl_11.setBackground(getResources().getDrawable(R.drawable.bg_dt_bg2));
                        if (setRightOrWrong != null) {
                            setRightOrWrong.setData(rightOrWrong, "-A");
                        }
                    }

                } else {
                    rl_11.setBackground(getResources().getDrawable(R.drawable.bg_dt_bg5));
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    if (setRightOrWrong != null) {
                        setRightOrWrong.setData(rightOrWrong, "A");
                    }
                }
                // Reapplied because the background changes above can reset the rows' padding.
                rl_11.setPadding(1, 1, 1, 1);
                rl_22.setPadding(1, 1, 1, 1);
                rl_33.setPadding(1, 1, 1, 1);
                rl_44.setPadding(1, 1, 1, 1);
                rl_55.setPadding(1, 1, 1, 1);
                // With isReview set, the explanation shows right away with only the tapped letter
                // as the user's answer. For type "2" this means just the last tapped option, not
                // the whole selection.
                if (isReview) {
                    showJiedu("A");
                }

                break;
            // Same handling as row A, for letter B.
            case R.id.rl_22:
                if (!isClick) {
                    return;
                }

                click_flag2 = !click_flag2;
                if (ti_type.equals("2")) {
                    if (click_flag2) {
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg5);
                        if (setRightOrWrong != null) {
                            setRightOrWrong.setData(rightOrWrong, "B");
                        }
                    } else {
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                        if (setRightOrWrong != null) {
                            setRightOrWrong.setData(rightOrWrong, "-B");
                        }
                    }

                } else {
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg5);
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    if (setRightOrWrong != null) {
                        setRightOrWrong.setData(rightOrWrong, "B");
                    }
                }
                rl_11.setPadding(1, 1, 1, 1);
                rl_22.setPadding(1, 1, 1, 1);
                rl_33.setPadding(1, 1, 1, 1);
                rl_44.setPadding(1, 1, 1, 1);
                rl_55.setPadding(1, 1, 1, 1);
                if (isReview) {
                    showJiedu("B");
                }

                break;
            // Same handling as row A, for letter C.
            case R.id.rl_33:
                if (!isClick) {
                    return;
                }
                click_flag3 = !click_flag3;
                if (ti_type.equals("2")) {
                    if (click_flag3) {
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg5);
                        if (setRightOrWrong != null) {
                            setRightOrWrong.setData(rightOrWrong, "C");
                        }
                    } else {
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                        if (setRightOrWrong != null) {
                            setRightOrWrong.setData(rightOrWrong, "-C");

                        }
                    }

                } else {
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg5);
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    if (setRightOrWrong != null) {
                        setRightOrWrong.setData(rightOrWrong, "C");
                    }
                }
                rl_11.setPadding(1, 1, 1, 1);
                rl_22.setPadding(1, 1, 1, 1);
                rl_33.setPadding(1, 1, 1, 1);
                rl_44.setPadding(1, 1, 1, 1);
                rl_55.setPadding(1, 1, 1, 1);
                if (isReview) {
                    showJiedu("C");
                }
                break;
            // Same handling as row A, for letter D.
            case R.id.rl_44:
                if (!isClick) {
                    return;
                }
                click_flag4 = !click_flag4;
                if (ti_type.equals("2")) {
                    if (click_flag4) {
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg5);
                        if (setRightOrWrong != null) {
                            setRightOrWrong.setData(rightOrWrong, "D");
                        }

                    } else {
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                        if (setRightOrWrong != null) {
                            setRightOrWrong.setData(rightOrWrong, "-D");
                        }
                    }

                } else {
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg5);
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    if (setRightOrWrong != null) {
                        setRightOrWrong.setData(rightOrWrong, "D");
                    }
                }
                rl_11.setPadding(1, 1, 1, 1);
                rl_22.setPadding(1, 1, 1, 1);
                rl_33.setPadding(1, 1, 1, 1);
                rl_44.setPadding(1, 1, 1, 1);
                rl_55.setPadding(1, 1, 1, 1);
                if (isReview) {
                    showJiedu("D");
                }

                break;
            // Same handling as row A, for letter E.
            case R.id.rl_55:
                if (!isClick) {
                    return;
                }

                click_flag5 = !click_flag5;
                if (ti_type.equals("2")) {
                    if (click_flag5) {
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg5);
                        if (setRightOrWrong != null) {
                            setRightOrWrong.setData(rightOrWrong, "E");
                        }
                    } else {
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                        if (setRightOrWrong != null) {
                            setRightOrWrong.setData(rightOrWrong, "-E");
                        }
                    }

                } else {
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg5);
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    if (setRightOrWrong != null) {
                        setRightOrWrong.setData(rightOrWrong, "E");
                    }
                }
                rl_11.setPadding(1, 1, 1, 1);
                rl_22.setPadding(1, 1, 1, 1);
                rl_33.setPadding(1, 1, 1, 1);
                rl_44.setPadding(1, 1, 1, 1);
                rl_55.setPadding(1, 1, 1, 1);
                if (isReview) {
                    showJiedu("E");
                }

                break;
        }
    }

    /**
     * Posts the user id from MyApplication, this question's id and isOk, together with fixed type
     * values. On success it shows the panel with three things: overall accuracy and a star row
     * from allnum and oknum, the total count, and this user's attempt and error counts from
     * myallnum and myerrornum.
     */
    private void getStatistics(String isOk, String ty) {
        OkHttpUtils.post()
                .url("https://new.quizhub.example/index.php/Ques/add_all_ti")
                .addParams("uid", MyApplication.id)
                .addParams("t_id", id)//题目id
                .addParams("type", "1")
                .addParams("is_ok", isOk)
                .addParams("type_1", "2")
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
                            final ExerciesStatisticsBean bean = new Gson().fromJson(response, ExerciesStatisticsBean.class);
                            //先显示  图形统计
                            mLlStatisticsBg.setVisibility(View.VISIBLE);
                            // allnum is the total shown with the "次" suffix, and oknum is the
                            // correct count used for accuracy.
                            mStatisticsNum = bean.allnum;
                            mStatisticsOkNum = bean.oknum;
                            if (mStatisticsNum != 0) {
                                // The float cast avoids integer division, and the int cast then
                                // truncates. For example, 7 of 10 gives 70, and 2 of 3 gives 66
                                // rather than 67; with plain int division, 7/10 would give 0.
                                int accuracy = (int) ((float) mStatisticsOkNum / mStatisticsNum * 100);
                                mTvAccuracy.setText(accuracy + "%");
                                // Each band excludes its lower edge: 81 and above sets only star 1
                                // to xing, each lower band sets one more star to xing, and 20 or
                                // below sets all five. For 70, the second band sets stars 1 and 2
                                // to xing and the rest to xing1.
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
                                } else if (accuracy > 20) {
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
                                // Zero attempts skips the division and shows 0% with the same
                                // icons as the lowest band.
                                mTvAccuracy.setText("0%");
                                mIvStar1.setImageResource(R.mipmap.xing);
                                mIvStar2.setImageResource(R.mipmap.xing);
                                mIvStar3.setImageResource(R.mipmap.xing);
                                mIvStar4.setImageResource(R.mipmap.xing);
                                mIvStar5.setImageResource(R.mipmap.xing);
                            }

                            mTvStatisticsNum.setText(String.valueOf(mStatisticsNum) + "次");
                            mTvIndividualStatistics.setText("作答本题 " + bean.myallnum + "次，做错 " + bean.myerrornum + "次");

                        } catch (Exception e) {
                            // Any failure while parsing or reading the bean, such as a malformed
                            // reply, hides the panel again instead of showing partial figures.
                            mLlStatisticsBg.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * Required by BaseFragment; it does nothing here, because loading starts from onCreateView.
     */
    @Override
    public void loadData() {

    }

    /**
     * Disables all five rows, so taps no longer reach onClick at all, whatever isClick holds.
     */
    public void clearClick() {
        rl_11.setEnabled(false);
        rl_22.setEnabled(false);
        rl_33.setEnabled(false);
        rl_44.setEnabled(false);
        rl_55.setEnabled(false);
    }

    /**
     * Lets the host lock or unlock taps. It does not repaint anything; only a later showData call
     * switches between selection painting and graded painting.
     */
    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }

    /**
     * Host-supplied receiver of option taps. Every call site checks it for null, so taps still
     * repaint the rows when no receiver is set.
     */
    private SetRightOrWrong setRightOrWrong;

    /**
     * answer is a single letter, or "-" followed by the letter when a type "2" row is deselected.
     */
    public interface SetRightOrWrong {
        void setData(boolean isRight, String answer);
    }

    public void setSetRightOrWrong(SetRightOrWrong setRightOrWrong) {
        this.setRightOrWrong = setRightOrWrong;
    }

    /**
     * Inflating with a null parent drops the XML root's layout params, so width match_parent and
     * height wrap_content are set explicitly as LinearLayout params.
     */
    private View setFooterView() {
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_fragment_dati, null, false);
        footerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return footerView;
    }


    /**
     * 给textview设置字体
     *
     * @param tvs
     */
    private void setTypeface(Context context, TextView... tvs) {
        // Loads the asset font on every call, before the argument check. It then applies the font
        // to each TextView passed in; a null or empty list returns without changes.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "tengxiangxinyuantong-w3.ttf");
        if (tvs == null || tvs.length <= 0) {
            return;
        }
        for (TextView tv : tvs) {
            tv.setTypeface(typeface);
        }
    }

    /**
     * 评论提交
     */
    private void submitData(final String info) {
        // Posts the comment text for this question with a bearer token from MyApplication.
        // Whatever ret is, bean.mas is shown as a toast. On "200", the returned comment's user
        // fields are filled from listUser by matching h_uid, so a name resolves only if getData
        // has already loaded that user. Parse errors are printed and otherwise ignored.
        OkHttpUtils.post().url("https://new.quizhub.example/index.php/" + submitComment)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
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
     * 获取评论
     */
    private void getData(int page) {
        Log.e("评论路径。。。", tiCommentPath);
        // Loads one page of comments for this question. On ret "200", it appends each entry of
        // info.ping to commentList and rebuilds listUser from the info.user object. It takes each
        // user's id from the entry, not from the object key, and then joins users onto comments by
        // h_uid.
        OkHttpUtils.post().url("https://new.quizhub.example/index.php/" + tiCommentPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .addParams("p", "" + page)
                .build().execute(new StrCallback() {

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("ret").equals("200")) {
                        JSONObject obj_info = obj.getJSONObject("info");
                        JSONArray jsonArray = obj_info.getJSONArray("ping");
                        // Every field is read with getString, so a missing key throws
                        // JSONException and stops the rest of the page, while entries added
                        // earlier from this page stay in commentList.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CommentBean bean = new CommentBean();
                            JSONObject obj_comm = (JSONObject) jsonArray.get(i);
                            bean.id = obj_comm.getString("id");//评论id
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

                            commentList.add(bean);
                        }
                        // Replaced rather than appended, so listUser holds only the users of the
                        // page just loaded.
                        listUser = new ArrayList<CommentUserBean>();
                        JSONObject arr_user = obj_info.getJSONObject("user");
                        Iterator<String> iterator = arr_user.keys();
                        while (iterator.hasNext()) {
                            CommentUserBean bean = new CommentUserBean();
                            String key = iterator.next();
                            JSONObject keyJSON = arr_user.getJSONObject(key);
                            String user_id = keyJSON.getString("id");
                            String u_name = keyJSON.getString("u_name");
                            String u_pic = keyJSON.getString("u_pic");
                            bean.id = user_id;
                            bean.u_name = u_name;
                            bean.u_pic = u_pic;
                            listUser.add(bean);
                        }

                        // The join walks all accumulated comments but only this page's users.
                        // Comments from earlier pages with no match keep the names they already
                        // had, and when several users match, the last one wins.
                        for (int i = 0; i < commentList.size(); i++) {
                            for (int j = 0; j < listUser.size(); j++) {
                                if (commentList.get(i).h_uid.equals(listUser.get(j).id)) {
                                    commentList.get(i).user_id = listUser.get(j).id;
                                    commentList.get(i).u_name = listUser.get(j).u_name;
                                    commentList.get(i).u_pic = listUser.get(j).u_pic;
                                }
                            }
                        }

                        // Fewer than 20 entries marks the last page; for example, 12 entries on
                        // page 3 ends paging.
                        if (jsonArray.length() < 20) {
                            hasMore = false;
                        }
                        // The toast appears only when no comment has been loaded on any page so
                        // far, and only for flag 1 or 2.
                        if ((flag == 1 || flag == 2) && commentList.size() == 0) {
                            ToastUtil.showToast("暂无评论");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
