/*
 * Lists a class's sub-items and highlights the one the user taps. mFlag, fixed at construction,
 * picks the display mode: 1 and any value other than 2 show the time, name and a free or paid
 * badge. Mode 2 instead shows a share icon and selects a tapped row only when its shaing_type is
 * not "0". Rows without a url become plain text with no time, badge or tap action. Selection is
 * the isClick flag on each item; every tap handler keeps it true on one item only, and that row's
 * name turns txt_red.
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
import com.calvevia.app.bean.ClassDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.MyViewHolder> {
    private List<ClassDetailBean.Zi_info> list = new ArrayList<>();
    private Context context;
    /**
     * Must be set through setType before a row with a url is bound, because equals is called on
     * it. Only "0" shows the badge; any other value leaves it INVISIBLE.
     */
    private String type;
    private int index;
    /**
     * Display mode: 2 enables the share icon; 1 and every other value use the same plain layout.
     */
    private int mFlag = 0;

    public ClassListAdapter(Context context, List<ClassDetailBean.Zi_info> list,int flag) {
        this.context = context;
        this.list = list;
        this.mFlag = flag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Empties the list held until now (the constructor's list or the last one passed here), then
     * keeps the new list itself rather than a copy, so isClick writes land on the caller's items.
     * Passing null gives zero rows through getItemCount.
     */
    public void updateData(List<ClassDetailBean.Zi_info> list) {
        this.list.clear();
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_class_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (mFlag == 1) {
            holder.mIvShare.setVisibility(View.GONE);
            if (TextUtils.isEmpty(list.get(position).url)) {
                holder.tvVideoTime.setVisibility(View.GONE);
                holder.tvName.setText(list.get(position).name);
                holder.tvName.setTextColor(context.getResources().getColor(R.color.txt_4d));
                // An empty listener replaces any listener a reused holder still carries from a row
                // with a url, so tapping a text-only row selects nothing.
                holder.rl.setOnClickListener(v -> {

                });
                holder.tv_bg.setVisibility(View.GONE);
            } else {
                holder.tvVideoTime.setVisibility(View.VISIBLE);
                // time_length is shown followed by the minutes suffix, e.g. 45 gives "45分钟".
                holder.tvVideoTime.setText(list.get(position).time_length + "分钟");
                holder.tv_bg.setVisibility(View.VISIBLE);
                holder.tvName.setText(list.get(position).name);
                if (list.get(position).isClick) {
                    holder.tvName.setTextColor(context.getResources().getColor(R.color.txt_red));
                } else {
                    holder.tvName.setTextColor(context.getResources().getColor(R.color.txt_4d));
                }
                // With type "0" the badge follows status: "0" gives the free-preview text on the
                // theme background, any other status the paid text on the red background.
                if (type.equals("0")) {
                    if (list.get(position).status.equals("0")) {
                        holder.tv_bg.setText("免费试看");
                        holder.tv_bg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.theme_circle_bg_5));
                    } else {
                        holder.tv_bg.setText("付费观看");
                        holder.tv_bg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_circle_bg_5));
                    }
                } else {
                    holder.tv_bg.setVisibility(View.INVISIBLE);
                }
                holder.rl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 只把被点击的条目标记为选中
                        for (int i = 0; i < list.size(); i++) {
                            if (position == i) {
                                list.get(i).isClick = true;
                            } else {
                                list.get(i).isClick = false;
                            }
                        }
                        // Redraws every row so the previously selected name loses its red.
                        notifyDataSetChanged();
                    }
                });
            }
        } else if (mFlag == 2) {
            // Mode 2 keeps the badge hidden and uses the share icon instead; rows without a url
            // hide the icon as well as the time.
            if (TextUtils.isEmpty(list.get(position).url)) {
                holder.tvVideoTime.setVisibility(View.GONE);
                holder.mIvShare.setVisibility(View.GONE);
                holder.tvName.setText(list.get(position).name);
                holder.tvName.setTextColor(context.getResources().getColor(R.color.txt_4d));
                holder.rl.setOnClickListener(v -> {

                });
                holder.tv_bg.setVisibility(View.GONE);
            } else {
                holder.tvVideoTime.setVisibility(View.VISIBLE);
                holder.tvVideoTime.setText(list.get(position).time_length + "分钟");
                holder.mIvShare.setVisibility(View.VISIBLE);
                // tv_bg is GONE here and at most changed to INVISIBLE below, so the badge text set
                // next is never shown in this mode.
                holder.tv_bg.setVisibility(View.GONE);
                holder.tvName.setText(list.get(position).name);
                if (list.get(position).isClick) {
                    holder.tvName.setTextColor(context.getResources().getColor(R.color.txt_red));
                } else {
                    holder.tvName.setTextColor(context.getResources().getColor(R.color.txt_4d));
                }
                if (type.equals("0")) {
                    if (list.get(position).status.equals("0")) {
                        holder.tv_bg.setText("免费试看");
                        holder.tv_bg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.theme_circle_bg_5));
                    } else {
                        holder.tv_bg.setText("付费观看");
                        holder.tv_bg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_circle_bg_5));
                    }
                } else {
                    holder.tv_bg.setVisibility(View.INVISIBLE);
                }
                // status "2" hides the share icon. Otherwise shaing_type "0" shows the unshare
                // image and any other value shows the share image.
                if (list.get(position).status.equals("2")) {
                    holder.mIvShare.setVisibility(View.GONE);
                } else {
                    holder.mIvShare.setVisibility(View.VISIBLE);
                    if (list.get(position).shaing_type.equals("0")) {
                        holder.mIvShare.setImageResource(R.mipmap.unshare_video_img);
                    } else {
                        holder.mIvShare.setImageResource(R.mipmap.share_video_img);
                    }
                }
                holder.rl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A row with shaing_type "0" cannot become selected. The redraw still
                        // runs, so with row 1 selected, tapping such a row 3 leaves row 1 red.
                        if (!list.get(position).shaing_type.equals("0")) {
                            for (int i = 0; i < list.size(); i++) {
                                if (position == i) {
                                    list.get(i).isClick = true;
                                } else {
                                    list.get(i).isClick = false;
                                }
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        } else {
            // Same behavior as mode 1.
            holder.mIvShare.setVisibility(View.GONE);
            if (TextUtils.isEmpty(list.get(position).url)) {
                holder.tvVideoTime.setVisibility(View.GONE);
                holder.tvName.setText(list.get(position).name);
                holder.tvName.setTextColor(context.getResources().getColor(R.color.txt_4d));
                holder.rl.setOnClickListener(v -> {

                });
                holder.tv_bg.setVisibility(View.GONE);
            } else {
                holder.tvVideoTime.setVisibility(View.VISIBLE);
                holder.tvVideoTime.setText(list.get(position).time_length + "分钟");
                holder.tv_bg.setVisibility(View.VISIBLE);
                holder.tvName.setText(list.get(position).name);
                if (list.get(position).isClick) {
                    holder.tvName.setTextColor(context.getResources().getColor(R.color.txt_red));
                } else {
                    holder.tvName.setTextColor(context.getResources().getColor(R.color.txt_4d));
                }
                if (type.equals("0")) {
                    if (list.get(position).status.equals("0")) {
                        holder.tv_bg.setText("免费试看");
                        holder.tv_bg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.theme_circle_bg_5));
                    } else {
                        holder.tv_bg.setText("付费观看");
                        holder.tv_bg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_circle_bg_5));
                    }
                } else {
                    holder.tv_bg.setVisibility(View.INVISIBLE);
                }
                holder.rl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < list.size(); i++) {
                            if (position == i) {
                                list.get(i).isClick = true;
                            } else {
                                list.get(i).isClick = false;
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        if (list == null) return 0;
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tv_bg;
        RelativeLayout rl;
        ImageView mIvShare;
        TextView tvVideoTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.image);
            tv_bg = itemView.findViewById(R.id.tv_bg);
            rl = itemView.findViewById(R.id.rl);
            mIvShare = itemView.findViewById(R.id.iv_share_classList_item);
            tvVideoTime = itemView.findViewById(R.id.tv_videoTime_classList_item);
        }
    }
}
