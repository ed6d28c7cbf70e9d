/*
 * Shows one card per practice subject with its name and intro, and marks it as started or not
 * started depending on whether lastTime is empty. A started card shows the done icon, the last
 * practice time and a continue label in colors_FED846. A card not yet started shows the not-done
 * icon, a blank time and a start label in colors_37A4FE. A tap anywhere on the card's root layout
 * passes the row position to RVOnItemClickListener.
 */
package com.calvevia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;
import com.calvevia.app.bean.TikuPraticeBean;

import java.util.ArrayList;
import java.util.List;

public class HomeBottomAdapter extends RecyclerView.Adapter<HomeBottomAdapter.NyViewholder> {

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list by reference, so items the
     * caller adds show after a notify.
     */
    private List<TikuPraticeBean.u_type> mList=new ArrayList<>();

    public HomeBottomAdapter(Context context, List<TikuPraticeBean.u_type> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_fragment, parent,false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(final NyViewholder holder, final int position) {

        // Prefixing "" keeps setText on its String overload, and a null name or intro shows as
        // "null" instead of throwing.
        holder.mTvSubject.setText(""+mList.get(position).name);//科目
        holder.mTvSubjectMsg.setText(""+mList.get(position).jianjie);//简介

        // TextUtils.isEmpty treats both null and "" as not started. Example: lastTime "" takes the
        // else branch and shows the start label.
        if (!TextUtils.isEmpty(mList.get(position).lastTime)){
            holder.mIvIsDone.setImageResource(R.mipmap.item_homefragment_done);//是否做题
            holder.mTvLastTime.setText("上次做题时间"+mList.get(position).lastTime);
            holder.mTvQuestionType.setText("继续做题");
            holder.mTvQuestionType.setTextColor(context.getResources().getColor(R.color.colors_FED846));
        }else {
            holder.mIvIsDone.setImageResource(R.mipmap.item_homefragment_notdone);//是否做题
            // Clearing the time text is required, because a recycled card would otherwise keep the
            // time shown for the previous subject.
            holder.mTvLastTime.setText("");
            holder.mTvQuestionType.setText("开始做题");
            holder.mTvQuestionType.setTextColor(context.getResources().getColor(R.color.colors_37A4FE));
        }



        holder.mLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No null check here, so setOnItemClickListener must be called before any tap; the
                // position is the one captured when the row was bound.
                onItemClickListener.onItemClick(position);
            }
        });
    }
    public class NyViewholder extends RecyclerView.ViewHolder{
        private RelativeLayout mLl;
        private TextView mTvSubject;//科目名称
        private TextView mTvSubjectMsg;//科目描述
        private TextView mTvQuestionType;//做题类别  “开始做题”   或者   “继续做题”
        private ImageView mIvIsDone;//是否做题
        private TextView mTvLastTime;//上次做题时间
        public NyViewholder(View holderview){
            super(holderview);
            mLl = holderview.findViewById(R.id.ll_item_homeFragment);
            mTvSubject = holderview.findViewById(R.id.tv_subject_itemHomeFragment);
            mTvSubjectMsg = holderview.findViewById(R.id.tv_subjectMessage_itemHomeFragment);
            mTvQuestionType = holderview.findViewById(R.id.tv_questionType_itemHomeFragment);
            mIvIsDone = holderview.findViewById(R.id.iv_isDone_itemHomeFragment);
            mTvLastTime = holderview.findViewById(R.id.tv_lastTime_itemHomeFragment);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private RVOnItemClickListener onItemClickListener;

    public void setOnItemClickListener(RVOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface RVOnItemClickListener {
        void onItemClick(int position);
    }
}
