/*
 * Adapts a flat list of course entries for a pinned-header list, where an entry with a null or
 * empty url is a section title and every other entry is a video row under the last title before
 * it. getView draws the two kinds differently. For video rows it picks the highlight, share icon
 * and scgk mark from the entry's status, isClick flag and id, and from a saved preferences string.
 * A tap on a video row passes its position, status and the constructor's flag to the callback from
 * the owning fragment, may move the single highlighted row, then redraws the list. setType must be
 * called with a non-null value before any video row is drawn, because getView calls equals on it.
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

import com.calvevia.R;
import com.calvevia.app.bean.ClassDetailBean;
import com.calvevia.app.ui.TabClass.ClassDetailFragment1;
import com.calvevia.app.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassPinnedHeaderListAdapter extends PinnedHeaderListAdapter {
    private Context mContext;
    private List<ClassDetailBean.Zi_info> mFatherList = new ArrayList<>();
    private List<ClassDetailBean.Zi_info> mSonList = new ArrayList<>();
    /**
     * Receives taps on video rows, with the row position, the entry's status and mFlag as
     * arguments.
     */
    private ClassDetailFragment1.CallBackValue callBackValue;
    /**
     * Not read by the drawing code; it is only forwarded as the third callback argument on each
     * tap.
     */
    private int mFlag;
    /**
     * Compared with each video row's id in getView to decide whether that row shows the scgk
     * image.
     */
    private String id;
    private String type;

    public ClassPinnedHeaderListAdapter(Context context, List<ClassDetailBean.Zi_info> zi_infos, int flag, ClassDetailFragment1.CallBackValue callBackValue, String id) {
        mContext = context;
        // The list is stored by reference, not copied, so a later updateData with a different list
        // clears this caller-owned list.
        mSonList = zi_infos;
        mFlag = flag;
        this.callBackValue = callBackValue;
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The held list is cleared before the new one replaces it, unless the same list instance
     * already held is passed again.
     */
    public void updateData(List<ClassDetailBean.Zi_info> list) {
        // Clearing when the same instance comes back would empty the new data before it is shown.
        if (mSonList != list) mSonList.clear();
        mSonList = list;
        notifyDataSetChanged();
    }

    @Override
    public boolean isSectionView(int positon) {
        // Title rows and section rows are the same thing here: exactly the entries whose url is
        // null or empty.
        if (TextUtils.isEmpty(mSonList.get(positon).url)) return true;
        return false;
    }

    @Override
    public int sectionOfItem(int position) {
        // Each call scans from index 0 up to position. Example: for [title, video, video, title,
        // video], position 2 yields 0 and position 4 yields 3. A video that comes before any title
        // yields 0.
        int section = 0;
        if (TextUtils.isEmpty(mSonList.get(position).url)) section = position;
        else {
            // the section is the last entry without a url at or before this position
            for (int i = 0; i <= position; i++) {
                if (TextUtils.isEmpty(mSonList.get(i).url)) section = i;
            }
        }
        return section;
    }

    @Override
    public int getCount() {
        return mSonList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so nothing from an
        // earlier row carries over. Any view not set below keeps the layout's default state.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_list, null);
        holder.title = convertView.findViewById(R.id.title);
        holder.tvName = convertView.findViewById(R.id.image);
        holder.tv_bg = convertView.findViewById(R.id.tv_bg);
        holder.rl = convertView.findViewById(R.id.rl);
        holder.mIvShare = convertView.findViewById(R.id.iv_share_classList_item);
        holder.scgk = convertView.findViewById(R.id.scgk);
        holder.tvVideoTime = convertView.findViewById(R.id.tv_videoTime_classList_item);

        if (TextUtils.isEmpty(mSonList.get(position).url)) {
            holder.title.setText(mSonList.get(position).name);
            holder.title.setVisibility(View.VISIBLE);
            holder.tvVideoTime.setVisibility(View.GONE);
            holder.mIvShare.setVisibility(View.GONE);
            holder.scgk.setVisibility(View.GONE);
            holder.tvName.setVisibility(View.GONE);
            holder.tv_bg.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.GONE);
            holder.tv_bg.setVisibility(View.GONE);
            holder.tvVideoTime.setVisibility(View.VISIBLE);
            holder.mIvShare.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.VISIBLE);
            // If either id is null, scgk keeps its layout visibility.
            if (id != null && mSonList.get(position).id != null) {
                if (mSonList.get(position).id.equals(id) || id.equals(mSonList.get(position).id)) {
                    holder.scgk.setVisibility(View.VISIBLE);
                } else {
                    holder.scgk.setVisibility(View.INVISIBLE);
                }
            }
            holder.rl.setBackgroundResource(R.color.white);
            // time_length is shown as text with a minutes suffix appended.
            holder.tvVideoTime.setText(mSonList.get(position).time_length + "分钟");
            holder.tvName.setText(mSonList.get(position).name);
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.colors_888888));
            holder.tvName.setTextSize(14f);
            if (type.equals("0")) {
                if (mSonList.get(position).status.equals("0")) {
                    holder.tv_bg.setText("免费试看");
                    holder.tv_bg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.theme_circle_bg_5));
                } else {
                    holder.tv_bg.setText("付费观看");
                    holder.tv_bg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_circle_bg_5));
                }
            } else {
                holder.tv_bg.setVisibility(View.GONE);
            }
            // A clicked row gets the highlight colour and the yidu icon, replacing the grey name
            // colour set just above. Otherwise the name colour is reset and the icon depends on
            // status.
            if (mSonList.get(position).isClick) {
                holder.tvName.setTextColor(mContext.getResources().getColor(R.color.colors_3B98F7));
                holder.mIvShare.setImageResource(R.mipmap.ic_preview_item_yidu);
            } else {
                holder.tvName.setTextColor(mContext.getResources().getColor(R.color.colors_333333));
                if (mSonList.get(position).status.equals("0")) {
                    // Status "0" rows look for the marker "video<id>share" inside one saved
                    // string. For example, id 12 looks for "video12share", and a match shows the
                    // shared icon.
                    String sharePreStr = SharedPreferencesUtil.getSharePreStr(mContext, "videoidshare");
                    if (sharePreStr.contains("video" + mSonList.get(position).id + "share")){
                        holder.mIvShare.setImageResource(R.mipmap.share_video_img);
                    }else {
                        holder.mIvShare.setImageResource(R.mipmap.unshare_video_img);
                    }
                } else {
                    holder.mIvShare.setImageResource(R.mipmap.ic_preview_item_weidu);
                }
            }
            // Only video rows get this listener, because title rows never reach this branch.
            holder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is read again at tap time, so position refers to whatever list the
                    // adapter holds when the tap happens.
                    if (!TextUtils.isEmpty(mSonList.get(position).url)) {
                        callBackValue.SendMessageValue(position, mSonList.get(position).status, mFlag);
                    }
                    // Unless shaing_type is "0", the tapped row becomes the only entry with
                    // isClick true. For example, tapping position 4 clears the flag on every other
                    // entry. The redraw below then repaints every row with the new highlight.
                    if(!mSonList.get(position).shaing_type.equals("0")){
                        for (int i = 0; i < mSonList.size(); i++) {
                            if (position == i) {
                                mSonList.get(i).isClick = true;
                            } else {
                                mSonList.get(i).isClick = false;
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }
    /**
     * Only groups the views found in getView. It is never stored on the row view, so every getView
     * call builds a new one.
     */
    class ViewHolder {
        TextView title, tvName, tv_bg,tvVideoTime;
        View vLine;
        RelativeLayout rl;
        ImageView mIvShare, scgk;
    }

}
