/*
 * Shows seven answer slots built from a JSBGDaTiBean.FiveTitleBean and reports taps on them to a
 * listener. setData stores the bean, its getDaan list as the working answers and its getTitle_ques
 * list, then setUi renders every slot; setData2 later swaps in a new answer list and re-renders
 * against the same bean. A slot with option text is fixed and can't be tapped. A slot with an
 * empty option is editable and shows either a placeholder or the entered answer, coloured by
 * whether it matches title_ques. A tap on an editable slot hands the whole answer list to that
 * slot's callback.
 */
package com.calvevia.app.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.JSBGDaTiBean;

import java.util.ArrayList;
import java.util.List;

public class JSBGPXView extends LinearLayout implements  View.OnClickListener{

    private Context context;
    /**
     * Slot i of seven uses rli as its clickable container, rli_tv1 for its text, rli_img for the
     * empty-slot image and rli_tv2 as an extra view shown only on editable slots.
     */
    private RelativeLayout rl1,rl2,rl3,rl4,rl5,rl6,rl7;
    private TextView rl1_tv1,rl2_tv1,rl3_tv1,rl4_tv1,rl5_tv1,rl6_tv1,rl7_tv1;
    private ImageView rl1_img,rl2_img,rl3_img,rl4_img,rl5_img,rl6_img,rl7_img;
    private TextView rl1_tv2,rl2_tv2,rl3_tv2,rl4_tv2,rl5_tv2,rl6_tv2,rl7_tv2;
    /**
     * Read by setUi for the fixed option texts, so setData must run before setData2.
     */
    private JSBGDaTiBean.FiveTitleBean bean;
    /**
     * Expected answers, compared index by index with daan; read only for editable slots that
     * already hold an answer.
     */
    private List<String> title_ques;
    private onClickListener listener;
    /**
     * Working answers, one entry per slot; "-1" marks an empty slot, and setUi writes fixed
     * options into it. onClick passes this same list object to the listener.
     */
    private List<String> daan=new ArrayList<>();

    public JSBGPXView(Context context) {
        super(context);
        initView(context,null);
    }

    public JSBGPXView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    /**
     * Called from both constructors, so the view works whether it is built in code or inflated
     * from XML.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context=context;
        // With attachToRoot true, the children are added under this LinearLayout and root is
        // this view itself.
        View root = LayoutInflater.from(context).inflate(R.layout.include_jsbgpx, this, true);
        rl1=root.findViewById(R.id.rl1);
        rl2=root.findViewById(R.id.rl2);
        rl3=root.findViewById(R.id.rl3);
        rl4=root.findViewById(R.id.rl4);
        rl5=root.findViewById(R.id.rl5);
        rl6=root.findViewById(R.id.rl6);
        rl7=root.findViewById(R.id.rl7);
        rl1_tv1=root.findViewById(R.id.rl1_tv1);
        rl2_tv1=root.findViewById(R.id.rl2_tv1);
        rl3_tv1=root.findViewById(R.id.rl3_tv1);
        rl4_tv1=root.findViewById(R.id.rl4_tv1);
        rl5_tv1=root.findViewById(R.id.rl5_tv1);
        rl6_tv1=root.findViewById(R.id.rl6_tv1);
        rl7_tv1=root.findViewById(R.id.rl7_tv1);
        rl1_img=root.findViewById(R.id.rl1_img);
        rl2_img=root.findViewById(R.id.rl2_img);
        rl3_img=root.findViewById(R.id.rl3_img);
        rl4_img=root.findViewById(R.id.rl4_img);
        rl5_img=root.findViewById(R.id.rl5_img);
        rl6_img=root.findViewById(R.id.rl6_img);
        rl7_img=root.findViewById(R.id.rl7_img);
        rl1_tv2=root.findViewById(R.id.rl1_tv2);
        rl2_tv2=root.findViewById(R.id.rl2_tv2);
        rl3_tv2=root.findViewById(R.id.rl3_tv2);
        rl4_tv2=root.findViewById(R.id.rl4_tv2);
        rl5_tv2=root.findViewById(R.id.rl5_tv2);
        rl6_tv2=root.findViewById(R.id.rl6_tv2);
        rl7_tv2=root.findViewById(R.id.rl7_tv2);
        // All seven containers share this view as their click handler; onClick tells them apart by
        // id.
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);
        rl5.setOnClickListener(this);
        rl6.setOnClickListener(this);
        rl7.setOnClickListener(this);
    }

    /**
     * The Activity replaces the context captured at construction and is used for colour lookups.
     * The bean's lists need at least seven entries, and the answer list must support set, because
     * setUi reads and writes indices 0 to 6.
     */
    public void setData(Activity context, JSBGDaTiBean.FiveTitleBean bean){
        this.context=context;
        this.bean=bean;
        daan=bean.getDaan();
        title_ques = bean.getTitle_ques();
        setUi(daan);
    }

    /**
     * Replaces the working list and redraws. bean and title_ques stay from the last setData call,
     * and setUi overwrites the fixed-option positions of the new list with the bean's options.
     */
    public void setData2(List<String> daan){
        this.daan=daan;
        setUi(daan);
    }

    /**
     * Each of the seven slots runs the same block at index 0 to 6. Example: options_1 = "A" shows
     * A, disables rl1 and sets daan[0] to "A". options_2 empty with daan[1] = "-1" shows blank
     * text plus rl2_img and stays clickable. daan[1] = "B" with title_ques[1] = "B" shows B in
     * colors_3B98F7, while title_ques[1] = "C" shows it in colors_E70C1D.
     */
    private void setUi(List<String> daan) {
        if (!TextUtils.isEmpty(bean.getOptions_1())){
            rl1_tv1.setText(bean.getOptions_1());
            rl1_img.setVisibility(View.GONE);
            rl1_tv2.setVisibility(View.GONE);
            // Disabled so a tap on a fixed slot never reaches onClick.
            rl1.setEnabled(false);
            // Writing the fixed option back keeps daan complete, so the listener sees every slot's
            // value and not just the entered ones.
            daan.set(0,bean.getOptions_1());
        }else {
            rl1_tv2.setVisibility(View.VISIBLE);
            // Enabled explicitly because the same view may have been disabled by an earlier render
            // with a different bean.
            rl1.setEnabled(true);
            // Entries must be non-null, since equals is called on them; "-1" is the empty marker.
            if (daan.get(0).equals("-1")){
                rl1_tv1.setText("");
                rl1_img.setVisibility(View.VISIBLE);
            }else {
                rl1_tv1.setText(""+daan.get(0));
                rl1_img.setVisibility(View.GONE);
                // A colour is chosen only for entered answers, so title_ques must reach this index
                // whenever the slot holds an answer.
                if (daan.get(0).equals(title_ques.get(0))&&title_ques.get(0).equals(daan.get(0))){
                    rl1_tv1.setTextColor(context.getResources().getColor(R.color.colors_3B98F7));
                }else {
                    rl1_tv1.setTextColor(context.getResources().getColor(R.color.colors_E70C1D));
                }
            }
        }
        // Slots 2 to 7 repeat the slot 1 logic with indices 1 to 6, so a change to one block needs
        // the same change in all seven.
        if (!TextUtils.isEmpty(bean.getOptions_2())){
            rl2_tv1.setText(bean.getOptions_2());
            rl2_img.setVisibility(View.GONE);
            rl2_tv2.setVisibility(View.GONE);
            rl2.setEnabled(false);
            daan.set(1,bean.getOptions_2());
        }else {
            rl2_tv2.setVisibility(View.VISIBLE);
            rl2.setEnabled(true);
            if (daan.get(1).equals("-1")){
                rl2_tv1.setText("");
                rl2_img.setVisibility(View.VISIBLE);
            }else {
                rl2_tv1.setText(""+daan.get(1));
                rl2_img.setVisibility(View.GONE);
                if (daan.get(1).equals(title_ques.get(1))&&title_ques.get(1).equals(daan.get(1))){
                    rl2_tv1.setTextColor(context.getResources().getColor(R.color.colors_3B98F7));
                }else {
                    rl2_tv1.setTextColor(context.getResources().getColor(R.color.colors_E70C1D));
                }
            }
        }
        if (!TextUtils.isEmpty(bean.getOptions_3())){
            rl3_tv1.setText(bean.getOptions_3());
            rl3_img.setVisibility(View.GONE);
            rl3_tv2.setVisibility(View.GONE);
            rl3.setEnabled(false);
            daan.set(2,bean.getOptions_3());
        }else {
            rl3_tv2.setVisibility(View.VISIBLE);
            rl3.setEnabled(true);
            if (daan.get(2).equals("-1")){
                rl3_tv1.setText("");
                rl3_img.setVisibility(View.VISIBLE);
            }else {
                rl3_tv1.setText(""+daan.get(2));
                rl3_img.setVisibility(View.GONE);
                if (daan.get(2).equals(title_ques.get(2))&&title_ques.get(2).equals(daan.get(2))){
                    rl3_tv1.setTextColor(context.getResources().getColor(R.color.colors_3B98F7));
                }else {
                    rl3_tv1.setTextColor(context.getResources().getColor(R.color.colors_E70C1D));
                }
            }
        }
        if (!TextUtils.isEmpty(bean.getOptions_4())){
            rl4_tv1.setText(bean.getOptions_4());
            rl4_img.setVisibility(View.GONE);
            rl4_tv2.setVisibility(View.GONE);
            rl4.setEnabled(false);
            daan.set(3,bean.getOptions_4());
        }else {
            rl4_tv2.setVisibility(View.VISIBLE);
            rl4.setEnabled(true);
            if (daan.get(3).equals("-1")){
                rl4_tv1.setText("");
                rl4_img.setVisibility(View.VISIBLE);
            }else {
                rl4_tv1.setText(""+daan.get(3));
                rl4_img.setVisibility(View.GONE);
                if (daan.get(3).equals(title_ques.get(3))&&title_ques.get(3).equals(daan.get(3))){
                    rl4_tv1.setTextColor(context.getResources().getColor(R.color.colors_3B98F7));
                }else {
                    rl4_tv1.setTextColor(context.getResources().getColor(R.color.colors_E70C1D));
                }
            }
        }
        if (!TextUtils.isEmpty(bean.getOptions_5())){
            rl5_tv1.setText(bean.getOptions_5());
            rl5_img.setVisibility(View.GONE);
            rl5_tv2.setVisibility(View.GONE);
            rl5.setEnabled(false);
            daan.set(4,bean.getOptions_5());
        }else {
            rl5_tv2.setVisibility(View.VISIBLE);
            rl5.setEnabled(true);
            if (daan.get(4).equals("-1")){
                rl5_tv1.setText("");
                rl5_img.setVisibility(View.VISIBLE);
            }else {
                rl5_tv1.setText(""+daan.get(4));
                rl5_img.setVisibility(View.GONE);
                if (daan.get(4).equals(title_ques.get(4))&&title_ques.get(4).equals(daan.get(4))){
                    rl5_tv1.setTextColor(context.getResources().getColor(R.color.colors_3B98F7));
                }else {
                    rl5_tv1.setTextColor(context.getResources().getColor(R.color.colors_E70C1D));
                }
            }
        }
        if (!TextUtils.isEmpty(bean.getOptions_6())){
            rl6_tv1.setText(bean.getOptions_6());
            rl6_img.setVisibility(View.GONE);
            rl6_tv2.setVisibility(View.GONE);
            rl6.setEnabled(false);
            daan.set(5,bean.getOptions_6());
        }else {
            rl6_tv2.setVisibility(View.VISIBLE);
            rl6.setEnabled(true);
            if (daan.get(5).equals("-1")){
                rl6_tv1.setText("");
                rl6_img.setVisibility(View.VISIBLE);
            }else {
                rl6_tv1.setText(""+daan.get(5));
                rl6_img.setVisibility(View.GONE);
                if (daan.get(5).equals(title_ques.get(5))&&title_ques.get(5).equals(daan.get(5))){
                    rl6_tv1.setTextColor(context.getResources().getColor(R.color.colors_3B98F7));
                }else {
                    rl6_tv1.setTextColor(context.getResources().getColor(R.color.colors_E70C1D));
                }
            }
        }
        if (!TextUtils.isEmpty(bean.getOptions_7())){
            rl7_tv1.setText(bean.getOptions_7());
            rl7_img.setVisibility(View.GONE);
            rl7_tv2.setVisibility(View.GONE);
            rl7.setEnabled(false);
            daan.set(6,bean.getOptions_7());
        }else {
            rl7_tv2.setVisibility(View.VISIBLE);
            rl7.setEnabled(true);
            if (daan.get(6).equals("-1")){
                rl7_tv1.setText("");
                rl7_img.setVisibility(View.VISIBLE);
            }else {
                rl7_tv1.setText(""+daan.get(6));
                rl7_img.setVisibility(View.GONE);
                if (daan.get(6).equals(title_ques.get(6))&&title_ques.get(6).equals(daan.get(6))){
                    rl7_tv1.setTextColor(context.getResources().getColor(R.color.colors_3B98F7));
                }else {
                    rl7_tv1.setTextColor(context.getResources().getColor(R.color.colors_E70C1D));
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        // Only enabled slots get here, because disabled views don't perform clicks. setListener
        // must be called beforehand, since listener is used without a check. Each callback gets
        // the live daan list, so the receiver can edit it and pass it back through setData2.
        switch (v.getId()){
            case R.id.rl1:
                listener.on1Click(daan);
                break;
            case R.id.rl2:
                listener.on2Click(daan);
                break;
            case R.id.rl3:
                listener.on3Click(daan);
                break;
            case R.id.rl4:
                listener.on4Click(daan);
                break;
            case R.id.rl5:
                listener.on5Click(daan);
                break;
            case R.id.rl6:
                listener.on6Click(daan);
                break;
            case R.id.rl7:
                listener.on7Click(daan);
                break;
        }
    }

    public void setListener(onClickListener listener){
        this.listener=listener;
    }
    /**
     * One callback per slot, numbered like rl1 to rl7; each receives the full answer list rather
     * than only the tapped entry.
     */
    public interface onClickListener{
        void on1Click(List<String> answers);
        void on2Click(List<String> answers);
        void on3Click(List<String> answers);
        void on4Click(List<String> answers);
        void on5Click(List<String> answers);
        void on6Click(List<String> answers);
        void on7Click(List<String> answers);
    }
}
