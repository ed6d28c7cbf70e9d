/*
 * Lists practice categories as cards, each showing a name, a summary and whether it was started
 * before. Binding picks between a done state, which shows the last practice time, and a
 * not-started state, based on lastTime. A tap on a card goes back to the host through the
 * RVOnItemClickListener registered with setOnItemClickListener, passing only the position. The
 * list is held by reference from the caller.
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

public class TikuEnglishPraticeAdapter extends RecyclerView.Adapter<TikuEnglishPraticeAdapter.NyViewholder> {

    /**
     * Drawable ids in a fixed order, public and static so other code can pick an icon by index
     * without an adapter instance.
     */
    public static int[] enPicList = {R.drawable.icon_edit,
            R.drawable.icon_yuedu, R.drawable.icon_xiezuo,
            R.drawable.icon_xuanze};

    public static int[] zzPicList = {R.drawable.icon_zz1,
            R.drawable.icon_zz2, R.drawable.icon_zz3,
            R.drawable.icon_zz4, R.drawable.icon_zz5};

    private Context context;
    private List<TikuPraticeBean.u_type> mList = new ArrayList<>();
    private RVOnItemClickListener onItemClickListener;

    public TikuEnglishPraticeAdapter(Context context, List<TikuPraticeBean.u_type> list) {
        this.context = context;
        mList = list;
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_fragment, viewGroup, false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(NyViewholder holder, final int position) {
        // Appending "" turns a null name or jianjie into the text "null" instead of passing null
        // to setText.
        holder.mTvSubject.setText(mList.get(position).name + "");
        holder.mTvSubjectMsg.setText(mList.get(position).jianjie + "");

        // A null or empty lastTime means the category was never started. Both branches set the
        // icon, the time text, the label and its color, so a recycled holder never keeps another
        // row's state.
        if (!TextUtils.isEmpty(mList.get(position).lastTime)) {
            holder.mIvIsDone.setImageResource(R.mipmap.item_homefragment_done);
            holder.mTvLastTime.setText("上次做题时间" + mList.get(position).lastTime);
            holder.mTvQuestionType.setText("继续做题");
            holder.mTvQuestionType.setTextColor(context.getResources().getColor(R.color.colors_FED846));
        } else {
            holder.mIvIsDone.setImageResource(R.mipmap.item_homefragment_notdone);
            holder.mTvLastTime.setText("");
            holder.mTvQuestionType.setText("开始做题");
            holder.mTvQuestionType.setTextColor(context.getResources().getColor(R.color.colors_37A4FE));
        }

        //选项点击事件
        holder.mLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here: setOnItemClickListener must be called before any
                // card is tapped, or this throws a NullPointerException. The position passed is
                // the one captured at bind time.
                onItemClickListener.onItemClick(position);

            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id; this matters only if stable ids are switched on for this
        // adapter.
        return position;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(RVOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface RVOnItemClickListener {
        /**
         * Receives the adapter position of the tapped card.
         */
        void onItemClick(int pos);
    }

    public class NyViewholder extends RecyclerView.ViewHolder {
        private RelativeLayout mLl;
        private TextView mTvSubject, mTvSubjectMsg, mTvQuestionType, mTvLastTime;
        private ImageView mIvIsDone;

        public NyViewholder(View itemView) {
            super(itemView);
            mLl = itemView.findViewById(R.id.ll_item_homeFragment);
            mTvSubject = itemView.findViewById(R.id.tv_subject_itemHomeFragment);
            mTvSubjectMsg = itemView.findViewById(R.id.tv_subjectMessage_itemHomeFragment);
            mTvQuestionType = itemView.findViewById(R.id.tv_questionType_itemHomeFragment);
            mIvIsDone = itemView.findViewById(R.id.iv_isDone_itemHomeFragment);
            mTvLastTime = itemView.findViewById(R.id.tv_lastTime_itemHomeFragment);
        }
    }
}
