/*
 * Shows one quiz question fetched from the server and grades the user's answer on the spot.
 * onCreate reads the question id and type from the launching Intent and binds the views. getData
 * then posts them and, when the status is "1", stores the parsed result in resBean and passes it
 * to setUi, which fills in the options, the explanation and the accuracy stars. Taps reach
 * onClick, which ignores them until resBean is set. Single-answer questions are graded by showData
 * as soon as a row is tapped, while type "2" questions collect toggles in the click_flag fields
 * and click_num and are graded on submit; both grading paths end with lockOptions and reveal the
 * answer block.
 */
package com.calvevia.app.ui.tiku;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.SingleBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.pinglunhuifu.DTPingLunDetailActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks: the comment button, the five option rows and submit all route to
 * onClick, while the back button uses a lambda that just finishes the activity.
 */
public class SingleTiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Held so the comment-screen launch inside onClick can pass the activity as its Context.
     */
    private SingleTiActivity context;
    /**
     * tv_1 to tv_5 hold the text of options A to E; tv_11 to tv_55 hold each row's letter label,
     * which grading replaces with √ or ×.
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
    /**
     * Clickable rows for options E, A, B, C and D. Their background drawable carries the state:
     * bg_dt_bg2 unselected, bg_dt_bg5 selected, bg_dt_bg4 marked correct, bg_dt_bg3 marked wrong.
     */
    private RelativeLayout rl_55;
    private RelativeLayout rl_11;
    private RelativeLayout rl_22;
    private RelativeLayout rl_33;
    private RelativeLayout rl_44;
    /**
     * Answer block, hidden by setUi and made visible only after grading.
     */
    private LinearLayout ll_xiangjie;
    private TextView tv_submit;
    /**
     * Explanation row, made visible in setUi only when the server sends non-empty xiang_jie text.
     */
    private LinearLayout rl_text;
    private TextView tv_text_jiedu;

    /**
     * Receives the coloured line with the correct answer and the user's answer once grading is
     * done.
     */
    private TextView mTvAnswer;
    private TextView mTvStatisticsNum;
    private TextView mTvAccuracy;
    /**
     * Five star images whose drawables setUi picks from the accuracy band.
     */
    private ImageView mIvStar1;
    private ImageView mIvStar2;
    private ImageView mIvStar3;
    private ImageView mIvStar4;
    private ImageView mIvStar5;
    private ImageView tv_type;
    private TextView tv_name;
    private TextView liaotian_number;
    /**
     * Both come from the Intent extras "id" and "type"; they are posted as title_id and type, and
     * type is also forwarded as "ly" to the comment screen.
     */
    private String id,type;

    //为true时选中，初始都为false
    private boolean click_flag1 = false;//11
    private boolean click_flag2 = false;//22
    private boolean click_flag3 = false;//33
    private boolean click_flag4 = false;//44
    private boolean click_flag5 = false;//55

    /**
     * Number of currently selected rows for type "2" questions, raised and lowered with each
     * toggle; submit grades only when it is at least 2. Single-answer taps change the flags but
     * never this count.
     */
    private int click_num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singleti);
        context = this;
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // initView must run before getData so every view setUi touches is already bound when the
        // response arrives.
        initView();
        getData();
    }

    private void initView() {
        this.findViewById(R.id.image_back).setOnClickListener(view -> finish());
        this.findViewById(R.id.liaotian).setOnClickListener(this);
        liaotian_number = this.findViewById(R.id.liaotian_number);
        tv_type = this.findViewById(R.id.tv_type);
        tv_name = this.findViewById(R.id.tv_name);
        tv_1 = this.findViewById(R.id.tv_1);
        tv_2 = this.findViewById(R.id.tv_2);
        tv_3 = this.findViewById(R.id.tv_3);
        tv_4 = this.findViewById(R.id.tv_4);
        tv_5 = this.findViewById(R.id.tv_5);
        tv_11 = this.findViewById(R.id.tv_11);
        tv_22 = this.findViewById(R.id.tv_22);
        tv_33 = this.findViewById(R.id.tv_33);
        tv_44 = this.findViewById(R.id.tv_44);
        tv_55 = this.findViewById(R.id.tv_55);
        rl_11 = this.findViewById(R.id.rl_11);
        rl_22 = this.findViewById(R.id.rl_22);
        rl_33 = this.findViewById(R.id.rl_33);
        rl_44 = this.findViewById(R.id.rl_44);
        rl_55 = this.findViewById(R.id.rl_55);
        rl_11.setOnClickListener(this);
        rl_22.setOnClickListener(this);
        rl_33.setOnClickListener(this);
        rl_44.setOnClickListener(this);
        rl_55.setOnClickListener(this);

        ll_xiangjie = this.findViewById(R.id.ll_xiangjie);
        rl_text = this.findViewById(R.id.rl_text);
        tv_text_jiedu = this.findViewById(R.id.tv_text_jiedu);
        tv_submit = this.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        mTvAnswer = this.findViewById(R.id.tv_answerMsg_datiHeader_fragment);
        mTvStatisticsNum = this.findViewById(R.id.tv_statisticsNum_datiHeader_fragment);
        mTvAccuracy = this.findViewById(R.id.tv_accuracy_datiHeader_fragment);
        mIvStar1 = this.findViewById(R.id.iv_star1_datiHeader_fragment);
        mIvStar2 = this.findViewById(R.id.iv_star2_datiHeader_fragment);
        mIvStar3 = this.findViewById(R.id.iv_star3_datiHeader_fragment);
        mIvStar4 = this.findViewById(R.id.iv_star4_datiHeader_fragment);
        mIvStar5 = this.findViewById(R.id.iv_star5_datiHeader_fragment);

    }

    /**
     * Called from the response callback with the parsed question. ti_type "1" and "3" hide the
     * submit button because those questions are graded on the first tap, while "2" leaves it
     * visible for multi-select. Any other value leaves the type icon and the name untouched.
     */
    public void setUi(SingleBean.ResBean beans) {
        if (beans.getTi_type().equals("1")){
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d);
            tv_name.setText("　　　　　"+beans.getName());
            tv_submit.setVisibility(View.GONE);
        }else if (beans.getTi_type().equals("2")){
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d2);
            tv_name.setText("　　　　　"+beans.getName());
        }else if (beans.getTi_type().equals("3")){
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_d3);
            tv_name.setText("　　　　　"+beans.getName());
            tv_submit.setVisibility(View.GONE);
        }

        // When data is null no row is hidden, so all five keep their layout defaults. Otherwise a
        // row is hidden when its option text is null or empty, so a four-option question shows
        // rows A to D only.
        if (beans.getData() != null) {
            if (!TextUtils.isEmpty(beans.getData().getA())) {
                tv_11.setText("A");
                tv_1.setText("　　" + beans.getData().getA());
            } else {
                rl_11.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(beans.getData().getB())) {
                tv_22.setText("B");
                tv_2.setText("　　" + beans.getData().getB());
            } else {
                rl_22.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(beans.getData().getC())) {
                tv_33.setText("C");
                tv_3.setText("　　" + beans.getData().getC());
            } else {
                rl_33.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(beans.getData().getD())) {
                tv_44.setText("D");
                tv_4.setText("　　" + beans.getData().getD());
            } else {
                rl_44.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(beans.getData().getE())) {
                tv_55.setText("E");
                tv_5.setText("　　" + beans.getData().getE());
            } else {
                rl_55.setVisibility(View.GONE);
            }
        }
        // Kept hidden even when an explanation exists; showData or the submit branch reveals it
        // after grading.
        ll_xiangjie.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(beans.getXiang_jie())){
            rl_text.setVisibility(View.VISIBLE);
            tv_text_jiedu.setText(beans.getXiang_jie());
        }

        // The zero check avoids dividing by zero. Casting to float keeps the fraction before the
        // rate is truncated to an int: ok_num 7 out of all_num 9 gives 77.77, shown as 77%, which
        // lands in the over-60 branch with two xing images and three xing1. The number of xing
        // images rises as the rate falls, from one above 80 to five at 20 or below. Exactly 80
        // falls into the over-60 band because the tests are strict.
        int mStatisticsNum = beans.getAll_num();
        int mStatisticsOkNum = beans.getOk_num();
        if (mStatisticsNum != 0) {
            float ok = (float) mStatisticsOkNum;
            float num = (float) mStatisticsNum;
            int correctRate = (int) (ok / num * 100);
            mTvAccuracy.setText(correctRate + "%");
            if (correctRate > 80) {
                mIvStar1.setImageResource(R.mipmap.xing);
                mIvStar2.setImageResource(R.mipmap.xing1);
                mIvStar3.setImageResource(R.mipmap.xing1);
                mIvStar4.setImageResource(R.mipmap.xing1);
                mIvStar5.setImageResource(R.mipmap.xing1);
            } else if (correctRate > 60) {
                mIvStar1.setImageResource(R.mipmap.xing);
                mIvStar2.setImageResource(R.mipmap.xing);
                mIvStar3.setImageResource(R.mipmap.xing1);
                mIvStar4.setImageResource(R.mipmap.xing1);
                mIvStar5.setImageResource(R.mipmap.xing1);
            } else if (correctRate > 40) {
                mIvStar1.setImageResource(R.mipmap.xing);
                mIvStar2.setImageResource(R.mipmap.xing);
                mIvStar3.setImageResource(R.mipmap.xing);
                mIvStar4.setImageResource(R.mipmap.xing1);
                mIvStar5.setImageResource(R.mipmap.xing1);
            } else if (correctRate > 20) {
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
            mTvAccuracy.setText("0%");
            mIvStar1.setImageResource(R.mipmap.xing);
            mIvStar2.setImageResource(R.mipmap.xing);
            mIvStar3.setImageResource(R.mipmap.xing);
            mIvStar4.setImageResource(R.mipmap.xing);
            mIvStar5.setImageResource(R.mipmap.xing);
        }
        mTvStatisticsNum.setText(beans.getAll_num() + "次");
        // The empty string turns ping_num into text, because setText with a bare int would be read
        // as a string resource id.
        liaotian_number.setText(beans.getPing_num()+"");
    }

    //具体的错题展示
    public void showData(String click_da_an) {
        // Grades a single-answer tap. click_da_an is the one letter tapped, and it must equal
        // da_an exactly to count as correct. Letters are found with contains, so each letter of
        // da_an gets √ and bg_dt_bg4 wherever it sits in the string.
        if (click_da_an.equals(resBean.getDa_an())) {
            //11定对
            if (resBean.getDa_an().contains("A")) {
                tv_11.setText("√");
                rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
            }
            if (resBean.getDa_an().contains("B")) {
                tv_22.setText("√");
                rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
            }
            if (resBean.getDa_an().contains("C")) {
                tv_33.setText("√");
                rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
            }
            if (resBean.getDa_an().contains("D")) {
                tv_44.setText("√");
                rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
            }
            if (resBean.getDa_an().contains("E")) {
                tv_55.setText("√");
                rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
            }
        } else {
            //11定错
            if (resBean.getDa_an().contains("A")) {
                tv_11.setText("√");
                rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
            }
            if (resBean.getDa_an().contains("B")) {
                tv_22.setText("√");
                rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
            }
            if (resBean.getDa_an().contains("C")) {
                tv_33.setText("√");
                rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
            }
            if (resBean.getDa_an().contains("D")) {
                tv_44.setText("√");
                rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
            }
            if (resBean.getDa_an().contains("E")) {
                tv_55.setText("√");
                rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
            }
            // On a wrong answer the tapped letter is marked × after the correct letters are
            // ticked, so × wins if a letter appears in both. With da_an "B" and a tap on A, row B
            // shows √ and row A shows ×, while the other rows keep the bg_dt_bg2 set in onClick.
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
        }
        // Disabling the rows stops further taps from reaching onClick, and hiding submit removes
        // the other grading path.
        lockOptions();
        // Html.fromHtml parses the inline font tags, so the correct answer shows in blue and the
        // user's answer in red.
        mTvAnswer.setText(Html.fromHtml("正确答案" + "<font color=\"" + "#55A8DE" + "\">" + resBean.getDa_an() + "</font>" + "，您的答案" + "<font color=\"" + "#FC0606" + "\">" + click_da_an + "</font>"));
        ll_xiangjie.setVisibility(View.VISIBLE);
        tv_submit.setVisibility(View.GONE);
    }

    /**
     * Disables all five rows so the answer cannot be changed once shown. The padding values are
     * in pixels.
     */
    private void lockOptions() {
        rl_11.setEnabled(false);
        rl_22.setEnabled(false);
        rl_33.setEnabled(false);
        rl_44.setEnabled(false);
        rl_55.setEnabled(false);
        rl_11.setPadding(1, 1, 1, 1);
        rl_22.setPadding(1, 1, 1, 1);
        rl_33.setPadding(1, 1, 1, 1);
        rl_44.setPadding(1, 1, 1, 1);
        rl_55.setPadding(1, 1, 1, 1);
    }

    @Override
    public void onClick(View view) {
        // Until getData stores resBean, taps are dropped here, since the cases below read its id,
        // type and answer.
        if (resBean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.liaotian:
                // Opens the comment screen for this question, passing its server id and, as "ly",
                // the type received in the Intent.
                Bundle bundle = new Bundle();
                bundle.putString("id",resBean.getId());
                bundle.putString("ly",type);
                MyApplication.openActivity(context, DTPingLunDetailActivity.class, bundle);
                break;
            case R.id.rl_11:
                // The flag flips on every tap in both modes. For ti_type "2" the tap also moves
                // click_num and swaps the row between the selected and unselected drawables. For
                // other types the row is highlighted, the rest are reset, and showData grades "A"
                // at once, repainting the rows it marks.
                click_flag1=!click_flag1;
                if (resBean.getTi_type().equals("2")) {// 2为多选
                    if (click_flag1) {
                        click_num++;
                        rl_11.setBackground(getResources().getDrawable(R.drawable.bg_dt_bg5));
                    } else {
                        click_num--;
                        rl_11.setBackground(getResources().getDrawable(R.drawable.bg_dt_bg2));
                    }
                } else {
                    rl_11.setBackground(getResources().getDrawable(R.drawable.bg_dt_bg5));
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    showData("A");
                }
                break;
            case R.id.rl_22:
                // Same handling as row A, grading "B" in single-answer mode.
                click_flag2=!click_flag2;
                if (resBean.getTi_type().equals("2")) {// 2为多选
                    if (click_flag2) {
                        click_num++;
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg5);
                    } else {
                        click_num--;
                        rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    }
                } else {
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg5);
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    showData("B");
                }
                break;
            case R.id.rl_33:
                // Same handling as row A, grading "C" in single-answer mode.
                click_flag3=!click_flag3;
                if (resBean.getTi_type().equals("2")) {// 2为多选
                    if (click_flag3) {
                        click_num++;
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg5);
                    } else {
                        click_num--;
                        rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    }
                } else {
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg5);
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    showData("C");
                }
                break;
            case R.id.rl_44:
                // Same handling as row A, grading "D" in single-answer mode.
                click_flag4=!click_flag4;
                if (resBean.getTi_type().equals("2")) {// 2为多选
                    if (click_flag4) {
                        click_num++;
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg5);
                    } else {
                        click_num--;
                        rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    }
                } else {
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg5);
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    showData("D");
                }
                break;
            case R.id.rl_55:
                // Same handling as row A, grading "E". The other rows are reset in a different
                // order, with the same result.
                click_flag5=!click_flag5;
                if (resBean.getTi_type().equals("2")) {// 2为多选
                    if (click_flag5) {
                        click_num++;
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg5);
                    } else {
                        click_num--;
                        rl_55.setBackgroundResource(R.drawable.bg_dt_bg2);
                    }
                } else {
                    rl_55.setBackgroundResource(R.drawable.bg_dt_bg5);
                    rl_11.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_22.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_44.setBackgroundResource(R.drawable.bg_dt_bg2);
                    rl_33.setBackgroundResource(R.drawable.bg_dt_bg2);
                    showData("E");
                }
                break;
            case R.id.tv_submit://多选
                // With fewer than two selections only a toast is shown; nothing is graded or
                // locked, so the user can keep toggling.
                if (click_num < 2) {
                    ToastUtil.showToast("这是一道多选题，请至少选择两个答案");
                } else {
                    // huida collects the selected letters in A to E order for the answer line,
                    // whatever order they were tapped in.
                    String huida = "";
                    // The first pass covers the letters in the answer: a selected one is ticked,
                    // and an unselected one is marked × as missed. The second pass below marks
                    // selected letters that are not in the answer. For example, da_an "ABD" with A
                    // and C selected gives A √, B ×, D × and C ×, and huida "AC".
                    if (resBean.getDa_an().contains("A")) {
                        if (click_flag1) {
                            tv_11.setText("√");
                            rl_11.setBackgroundResource(R.drawable.bg_dt_bg4);
                        } else {
                            tv_11.setText("×");
                            rl_11.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (resBean.getDa_an().contains("B")) {
                        if (click_flag2) {
                            tv_22.setText("√");
                            rl_22.setBackgroundResource(R.drawable.bg_dt_bg4);
                        } else {
                            tv_22.setText("×");
                            rl_22.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (resBean.getDa_an().contains("C")) {
                        if (click_flag3) {
                            tv_33.setText("√");
                            rl_33.setBackgroundResource(R.drawable.bg_dt_bg4);
                            
                        } else {
                            tv_33.setText("×");
                            rl_33.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (resBean.getDa_an().contains("D")) {
                        if (click_flag4) {
                            tv_44.setText("√");
                            rl_44.setBackgroundResource(R.drawable.bg_dt_bg4);
                            
                        } else {
                            tv_44.setText("×");
                            rl_44.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }
                    if (resBean.getDa_an().contains("E")) {
                        if (click_flag5) {
                            tv_55.setText("√");
                            rl_55.setBackgroundResource(R.drawable.bg_dt_bg4);
                            
                        } else {
                            tv_55.setText("×");
                            rl_55.setBackgroundResource(R.drawable.bg_dt_bg3);
                        }
                    }

                    if (click_flag1) {
                        if (!resBean.getDa_an().contains("A")) {
                            tv_11.setText("×");
                            rl_11.setBackgroundResource(R.drawable.bg_dt_bg3);
                            
                        }
                        // A plain assignment is enough because A is checked first, while huida is
                        // still empty.
                        huida = "A";
                    }
                    if (click_flag2) {
                        if (!resBean.getDa_an().contains("B")) {
                            tv_22.setText("×");
                            rl_22.setBackgroundResource(R.drawable.bg_dt_bg3);
                            
                        }
                        huida = huida + "B";
                    }
                    if (click_flag3) {
                        if (!resBean.getDa_an().contains("C")) {
                            tv_33.setText("×");
                            rl_33.setBackgroundResource(R.drawable.bg_dt_bg3);
                            
                        }
                        huida = huida + "C";
                    }
                    if (click_flag4) {
                        if (!resBean.getDa_an().contains("D")) {
                            tv_44.setText("×");
                            rl_44.setBackgroundResource(R.drawable.bg_dt_bg3);
                            
                        }
                        huida = huida + "D";
                    }
                    if (click_flag5) {
                        if (!resBean.getDa_an().contains("E")) {
                            tv_55.setText("×");
                            rl_55.setBackgroundResource(R.drawable.bg_dt_bg3);
                            
                        }
                        huida = huida + "E";
                    }
                    // Same locking and reveal as in showData, so a graded multi-select question
                    // cannot be changed.
                    lockOptions();
                    mTvAnswer.setText(Html.fromHtml("正确答案" + "<font color=\"" + "#55A8DE" + "\">"
                            + resBean.getDa_an() + "</font>" + "，您的答案" + "<font color=\"" + "#FC0606" + "\">" + huida + "</font>"));
                    ll_xiangjie.setVisibility(View.VISIBLE);
                    tv_submit.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void getData() {
        ProgressDialogs.showProgressDialog(this);
        // Posts the question type and id with a bearer token taken from
        // MyApplication.access_token. The result arrives in a StrCallback whose own onResponse
        // runs first.
        OkHttpUtils.post().url("https://quizserver.example/index.php/ques/get_title")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("type", type)
                .addParams("title_id", id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int requestId) {
                        super.onResponse(response, requestId);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when status or msg is missing. That
                            // lands in the catch and leaves resBean null, so taps keep being
                            // ignored.
                            if (jsonObject.getString("status").equals("1")) {
                                // The same response is parsed a second time with Gson into
                                // SingleBean. resBean is assigned before setUi so that onClick and
                                // showData can read it as soon as the options appear.
                                SingleBean bean = new Gson().fromJson(response, SingleBean.class);
                                resBean = bean.getRes();
                                setUi(bean.getRes());
                            } else {
                                // Any other status shows the server's msg and leaves resBean null.
                                ToastUtil.showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    
    
    /**
     * Parsed question from the last successful response. It is null until then, which is what
     * onClick tests.
     */
    private SingleBean.ResBean resBean;
}
