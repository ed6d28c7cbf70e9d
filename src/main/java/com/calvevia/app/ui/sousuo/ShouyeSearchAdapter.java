/*
 * Binds search-result question records to rows of the fragment_dati layout in a RecyclerView. For
 * each SouXi, onBindViewHolder picks a type icon from ti_type and parses the record's data JSON
 * into option texts A to E. It shows a row for each non-empty option, shows the explanation block
 * when xiang_jie is set, and turns the ok_num and all_num strings into a percentage and five star
 * images. MyViewHolder looks each view up once when a row is inflated. Each binding then sets
 * every view it touches in both states, since holders are reused across positions.
 */
package com.calvevia.app.ui.sousuo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvevia.R;
import com.calvevia.app.bean.JSDaTiBean;
import com.calvevia.app.bean.SouXi;

import java.util.List;

public class ShouyeSearchAdapter extends RecyclerView.Adapter<ShouyeSearchAdapter.MyViewHolder> {

    private Context context;
    /**
     * The caller's list is stored by reference, not copied, so getItemCount and binding read it as
     * it is now. After changing it, the caller must notify the adapter before RecyclerView binds
     * rows again.
     */
    private List<SouXi> souXiList;
    private boolean click_flag1 = false;
    private boolean click_flag2 = false;
    private boolean click_flag3 = false;
    private boolean click_flag4 = false;
    private boolean click_flag5 = false;


    public ShouyeSearchAdapter(Context context, List<SouXi> souXiList) {
        this.context = context;
        this.souXiList = souXiList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; passing
        // parent still lets the root's layout params be resolved against it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_dati, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final SouXi sousuo = souXiList.get(position);
        // Reset first because holders are recycled. Only a ti_type of "2" turns the submit view
        // back on, so without this a row bound after a type-2 row would keep showing it.
        holder.tv_submit.setVisibility(View.GONE);

        // Every branch puts the same five full-width spaces before the name. The branches differ
        // only in icon, with "1", "4", "5" and "6" sharing ic_dt_tixing_d. A ti_type outside "1"
        // to "6" matches no branch and leaves the icon and name as the holder last had them.
        if (sousuo.ti_type.equals("1")) {
            holder.tv_type.setImageResource(R.mipmap.ic_dt_tixing_d);
            holder.tv_name.setText("　　　　　" + sousuo.name);
        } else if (sousuo.ti_type.equals("2")) {
            holder.tv_type.setImageResource(R.mipmap.ic_dt_tixing_d2);
            holder.tv_name.setText("　　　　　" + sousuo.name);
            holder.tv_submit.setVisibility(View.VISIBLE);
        } else if (sousuo.ti_type.equals("3")) {
            holder.tv_type.setImageResource(R.mipmap.ic_dt_tixing_d3);
            holder.tv_name.setText("　　　　　" + sousuo.name);
        } else if (sousuo.ti_type.equals("4")) {
            holder.tv_type.setImageResource(R.mipmap.ic_dt_tixing_d);
            holder.tv_name.setText("　　　　　" + sousuo.name);
        } else if (sousuo.ti_type.equals("5")) {
            holder.tv_type.setImageResource(R.mipmap.ic_dt_tixing_d);
            holder.tv_name.setText("　　　　　" + sousuo.name);
        } else if (sousuo.ti_type.equals("6")) {
            holder.tv_type.setImageResource(R.mipmap.ic_dt_tixing_d);
            holder.tv_name.setText("　　　　　" + sousuo.name);
        }
        // data holds the options as JSON, which Gson maps onto JSDaTiBean.DataBean so each option
        // is read through its getter below. A new Gson is built for each bind.
        final JSDaTiBean.DataBean options = new Gson().fromJson(sousuo.data, JSDaTiBean.DataBean.class);

        // An option row is shown only when its text is non-empty; TextUtils.isEmpty treats null
        // and "" alike. Both the visible and gone states are set, so a recycled row never keeps an
        // option from its previous item.
        if (!TextUtils.isEmpty(options.getA())) {
            holder.tv_1.setText("　　" + options.getA());
            holder.rl_11.setVisibility(View.VISIBLE);
        } else {
            holder.rl_11.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(options.getB())) {
            holder.tv_2.setText("　　" + options.getB());
            holder.rl_22.setVisibility(View.VISIBLE);
        } else {
            holder.rl_22.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(options.getC())) {
            holder.tv_3.setText("　　" + options.getC());
            holder.rl_33.setVisibility(View.VISIBLE);
        } else {
            holder.rl_33.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(options.getD())) {
            holder.tv_4.setText("　　" + options.getD());
            holder.rl_44.setVisibility(View.VISIBLE);
        } else {
            holder.rl_44.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(options.getE())) {
            holder.tv_5.setText("　　" + options.getE());
            holder.rl_55.setVisibility(View.VISIBLE);
        } else {
            holder.rl_55.setVisibility(View.GONE);
        }
        // The explanation block follows the same rule: it is filled and shown when xiang_jie is
        // non-empty and hidden otherwise.
        if (!TextUtils.isEmpty(sousuo.xiang_jie)) {
            holder.tv_text_jiedu.setText(sousuo.xiang_jie);
            holder.rl_text.setVisibility(View.VISIBLE);
        } else {
            holder.rl_text.setVisibility(View.GONE);
        }

        // Both counts arrive as strings. Integer.parseInt throws NumberFormatException if either
        // is null or not plain integer text.
        int mStatisticsNum = Integer.parseInt(sousuo.all_num);
        int mStatisticsOkNum = Integer.parseInt(sousuo.ok_num);

        // A zero total skips the division and shows "0%" with all five stars set to xing, the same
        // images as the lowest band.
        if (mStatisticsNum != 0) {
            // Casting to float before dividing keeps the fraction, and the int cast then
            // truncates. For example, ok_num 7 of all_num 9 gives 0.7777778, times 100 is 77.77,
            // shown as 77%, which falls in the above-60 band.
            float accuracy = (float) (mStatisticsOkNum) / (float) (mStatisticsNum);
            int accuracyPercent = (int) (accuracy * 100);
            holder.mTvAccuracy.setText(accuracyPercent + "%");
            // The bands are strict greater-than tests checked from the top, so exactly 80 falls to
            // the above-60 branch. Above 80 only the first star uses xing, and each lower band
            // sets one more star to xing, down to all five at 20 or less.
            if (accuracyPercent > 80) {
                holder.mIvStar1.setImageResource(R.mipmap.xing);
                holder.mIvStar2.setImageResource(R.mipmap.xing1);
                holder.mIvStar3.setImageResource(R.mipmap.xing1);
                holder.mIvStar4.setImageResource(R.mipmap.xing1);
                holder.mIvStar5.setImageResource(R.mipmap.xing1);
            } else if (accuracyPercent > 60) {
                holder.mIvStar1.setImageResource(R.mipmap.xing);
                holder.mIvStar2.setImageResource(R.mipmap.xing);
                holder.mIvStar3.setImageResource(R.mipmap.xing1);
                holder.mIvStar4.setImageResource(R.mipmap.xing1);
                holder.mIvStar5.setImageResource(R.mipmap.xing1);
            } else if (accuracyPercent > 40) {
                holder.mIvStar1.setImageResource(R.mipmap.xing);
                holder.mIvStar2.setImageResource(R.mipmap.xing);
                holder.mIvStar3.setImageResource(R.mipmap.xing);
                holder.mIvStar4.setImageResource(R.mipmap.xing1);
                holder.mIvStar5.setImageResource(R.mipmap.xing1);
            } else if (accuracyPercent > 20) {
                holder.mIvStar1.setImageResource(R.mipmap.xing);
                holder.mIvStar2.setImageResource(R.mipmap.xing);
                holder.mIvStar3.setImageResource(R.mipmap.xing);
                holder.mIvStar4.setImageResource(R.mipmap.xing);
                holder.mIvStar5.setImageResource(R.mipmap.xing1);
            } else {
                holder.mIvStar1.setImageResource(R.mipmap.xing);
                holder.mIvStar2.setImageResource(R.mipmap.xing);
                holder.mIvStar3.setImageResource(R.mipmap.xing);
                holder.mIvStar4.setImageResource(R.mipmap.xing);
                holder.mIvStar5.setImageResource(R.mipmap.xing);
            }
        } else {
            holder.mTvAccuracy.setText("0%");
            holder.mIvStar1.setImageResource(R.mipmap.xing);
            holder.mIvStar2.setImageResource(R.mipmap.xing);
            holder.mIvStar3.setImageResource(R.mipmap.xing);
            holder.mIvStar4.setImageResource(R.mipmap.xing);
            holder.mIvStar5.setImageResource(R.mipmap.xing);
        }
        // The total count is shown with the 次 suffix in both the zero and non-zero branches.
        holder.mTvStatisticsNum.setText(mStatisticsNum + "次");

        holder.rl_11.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        holder.rl_22.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        holder.rl_33.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        holder.rl_44.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        holder.rl_55.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return souXiList.size();
    }

    /**
     * Looks each child view up once per inflated row, so onBindViewHolder only assigns text,
     * images and visibility. Each id must exist in fragment_dati, or findViewById returns null for
     * that field.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView tv_type;
        TextView tv_name;
        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
        TextView tv_4;
        TextView tv_5;
        TextView tv_11;
        TextView tv_22;
        TextView tv_33;
        TextView tv_44;
        TextView tv_55;
        RelativeLayout rl_11;
        RelativeLayout rl_22;
        RelativeLayout rl_33;
        RelativeLayout rl_44;
        RelativeLayout rl_55;
        TextView tv_submit;
        LinearLayout ll_xiangjie;

        TextView mTvAnswer, mTvStatisticsNum, mTvAccuracy;
        ImageView mIvStar1, mIvStar2, mIvStar3, mIvStar4, mIvStar5;
        LinearLayout rl_text;
        TextView tv_text_jiedu;

        public MyViewHolder(View view) {
            super(view);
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
            ll_xiangjie = view.findViewById(R.id.ll_xiangjie);
            mTvAnswer = view.findViewById(R.id.tv_answerMsg_datiHeader_fragment);
            mTvStatisticsNum = view.findViewById(R.id.tv_statisticsNum_datiHeader_fragment);
            mTvAccuracy = view.findViewById(R.id.tv_accuracy_datiHeader_fragment);
            mIvStar1 = view.findViewById(R.id.iv_star1_datiHeader_fragment);
            mIvStar2 = view.findViewById(R.id.iv_star2_datiHeader_fragment);
            mIvStar3 = view.findViewById(R.id.iv_star3_datiHeader_fragment);
            mIvStar4 = view.findViewById(R.id.iv_star4_datiHeader_fragment);
            mIvStar5 = view.findViewById(R.id.iv_star5_datiHeader_fragment);
            rl_text = view.findViewById(R.id.rl_text);
            tv_text_jiedu = view.findViewById(R.id.tv_text_jiedu);

        }

    }

}
