/*
 * Binds forum post summaries to RecyclerView rows: avatar, author, school and relative time,
 * title, content, comment count, an optional type tag and the image count. Tapping the avatar of a
 * post that has an author name reports its id, image and name to the onClickMyTextView callback,
 * which must be set before such a tap. Tapping the image area opens one adapter-wide image popup
 * anchored at the bottom of views and dims the activity to 0.4 alpha. Dismissing the popup
 * restores alpha 1 and clears it, so the next tap builds a popup for the tapped post's images.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;
import com.calvevia.app.bean.LuntanListResultBean;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.TimeFormat;
import com.calvevia.app.view.CircleImageView;
import com.calvevia.app.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LuntanPostAdapter extends RecyclerView.Adapter<LuntanPostAdapter.NyViewholder> {
    private Activity context;
    private List<LuntanListResultBean.LuntanInfoBean> list;
    private View views;
    /**
     * Shared by all rows; it is non-null only from creation until the popup is dismissed.
     */
    private PopupWindow ImageWindow;
    private PopWindowManager manager;
    private onClickMyTextView onClickMyTextView;

    /**
     * views is the anchor for the image popup; the PopWindowManager is created once and reused for
     * every popup and alpha change.
     */
    public LuntanPostAdapter(Activity context, List<LuntanListResultBean.LuntanInfoBean> list, View views) {
        this.context = context;
        this.list = list;
        this.views = views;
        manager = new PopWindowManager();
    }

    public void setOnClickMyTextView(LuntanPostAdapter.onClickMyTextView onClickMyTextView) {
        this.onClickMyTextView = onClickMyTextView;
    }

    @Override
    public LuntanPostAdapter.NyViewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_luntan_post, viewGroup, false);
        return new LuntanPostAdapter.NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(LuntanPostAdapter.NyViewholder holder, int i) {
        final LuntanListResultBean.LuntanInfoBean bean = list.get(i);
        // With no avatar URL the pending load is cancelled and the drawable cleared, so a recycled
        // holder shows neither the previous post's avatar nor a load that finishes late.
        if (!TextUtils.isEmpty(bean.authImg)) {
            ImageLoader.getInstance().displayImage(bean.authImg, holder.image);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageDrawable(null);
        }
        // Without an author name the listener is removed, so a recycled row cannot report the
        // previous post's author.
        if (!TextUtils.isEmpty(bean.authName)) {
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMyTextView.myTextViewClick(bean.authId, bean.authImg, bean.authName);
                }
            });
        } else {
            holder.image.setOnClickListener(null);
        }
        holder.tv_authName.setText(bean.authName);
        Date date;
        String astimeFormat;
        // A missing school or "无" shows only the formatted time; otherwise the line reads, for
        // example, "Maths | " followed by that time.
        if (TextUtils.isEmpty(bean.sc_name) || bean.sc_name.equals("无")) {
            date = TimeFormat.parseServerTime(bean.addtime, null);
            astimeFormat = TimeFormat.getTimeFormatText(date);
            holder.yx.setText(astimeFormat);
        } else {
            date = TimeFormat.parseServerTime(bean.addtime, null);
            astimeFormat = TimeFormat.getTimeFormatText(date);

            holder.yx.setText(bean.sc_name + " | " + astimeFormat);
        }
        holder.tv_title.setText(bean.title);
        holder.tv_content.setText(bean.content);
        holder.tv_ping_num.setText(bean.ping_num);
        // The type tag is hidden for null or "无" and otherwise made visible again, since a
        // recycled row may have hidden it.
        if (bean.type_name == null || bean.type_name.equals("无")) {
            holder.xue.setVisibility(View.GONE);
        } else {
            holder.xue.setText("" + bean.type_name);
            holder.xue.setVisibility(View.VISIBLE);
        }
        // Shows the count as text, e.g. "3" for three images, and clears it for an empty or null
        // list.
        if (bean.images != null && bean.images.size() >= 1) {
            holder.tv_tu_num.setText("" + bean.images.size());
        } else {
            holder.tv_tu_num.setText("");
        }
        // The cast requires bean.images to be an ArrayList or null at runtime; the list is
        // captured per row for the popup.
        final ArrayList<String> images = (ArrayList<String>) bean.images;
        holder.tv_tu_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the popup only when none exists; onDismiss resets it to null, so a later
                // tap builds one from that row's images.
                if (ImageWindow == null) {
                    ImageWindow = manager.createImageWindow(context, images);
                }
                ImageWindow.showAtLocation(views, Gravity.BOTTOM, 0, 0);
                manager.backgroundAlpha(context, 0.4f);
                ImageWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ImageWindow = null;
                        manager.backgroundAlpha(context, 1f);
                    }
                });
            }
        });
        // The voting controls are hidden for every row.
        holder.img_cai.setVisibility(View.GONE);
        holder.img_zan.setVisibility(View.GONE);
        holder.tv_zan_cai.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the item's views once when the holder is created; onBindViewHolder only writes into
     * them.
     */
    public class NyViewholder extends RecyclerView.ViewHolder {
        TextView tv_authName, tv_addtime, tv_title, tv_content, tv_ping_num, xue, yx, tv_tu_num, tv_zan_cai, zhiding;
        ImageView img_zan, img_cai;
        CircleImageView image;
        NoScrollGridView gv_image;
        LinearLayout tv_tu_ll, ll;
        LuntanPostGVAdaapter adapter;
        View line1, line2;

        public NyViewholder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            gv_image = itemView.findViewById(R.id.gv_image);
            tv_authName = itemView.findViewById(R.id.tv_authName);
            tv_addtime = itemView.findViewById(R.id.tv_addtime);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_ping_num = itemView.findViewById(R.id.tv_ping_num);
            xue = itemView.findViewById(R.id.xue);
            yx = itemView.findViewById(R.id.yx);
            zhiding = itemView.findViewById(R.id.zhiding);
            tv_tu_ll = itemView.findViewById(R.id.tv_tu_ll);
            ll = itemView.findViewById(R.id.ll);
            tv_tu_num = itemView.findViewById(R.id.tv_tu_num);
            tv_zan_cai = itemView.findViewById(R.id.tv_zan_cai);
            img_cai = itemView.findViewById(R.id.img_cai);
            img_zan = itemView.findViewById(R.id.img_zan);
            line1 = itemView.findViewById(R.id.line1);
            line2 = itemView.findViewById(R.id.line2);
        }

    }

    /**
     * Receives the author id, avatar URL and name of a tapped avatar.
     */
    public interface onClickMyTextView {
        void myTextViewClick(String id, String head, String name);
    }
}
