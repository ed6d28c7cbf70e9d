/*
 * Fills each row of a RecyclerView of forum experience posts from a list of post beans, and turns
 * taps into listener callbacks and like/dislike requests. onBindViewHolder copies author, category
 * and time, content, counts, vote state and the pinned flag into the NyViewholder views, then
 * wires click handlers for that position. A vote tap picks a request type from the post's current
 * is_zan and sends it through onZan or onCai. On response, that method rewrites is_zan and zanNum
 * in the list and redraws every row. A tap on the image count opens one popup window shared by all
 * rows, which dims the activity until it is dismissed.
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

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.LuntanListResultBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.TimeFormat;
import com.calvevia.app.view.CircleImageView;
import com.calvevia.app.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 经验贴
 */
public class JingYanLuntanPostAdapter extends RecyclerView.Adapter<JingYanLuntanPostAdapter.NyViewholder> {

    private Activity context;
    /**
     * The caller's list is read and changed in place; vote responses write their new state
     * straight into its beans.
     */
    private List<LuntanListResultBean.LuntanInfoBean> list;
    private PopWindowManager manager;
    /**
     * Parent view used as the anchor when the image popup is shown at the bottom of the screen.
     */
    private View views;
    /**
     * Shared by all rows; it is non-null only while a popup is showing, because onDismiss sets it
     * back to null.
     */
    private PopupWindow ImageWindow;//图片

    public JingYanLuntanPostAdapter(Activity context, List<LuntanListResultBean.LuntanInfoBean> list, View views) {
        this.context = context;
        this.list = list;
        this.views = views;
        manager = new PopWindowManager();
    }

    /**
     * Must be set before any row, avatar, like or dislike icon is tapped, since each of those
     * handlers calls it directly.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        // Follows the current list size, so items added to or removed from the shared list show up
        // on the next notify call.
        return list.size();
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_luntan_jingyan, parent, false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(NyViewholder holder, final int position) {
        // The default avatar covers all three cases: while loading, for an empty URI and on
        // failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_ava).showImageForEmptyUri(R.drawable.default_ava)
                .showImageOnFail(R.drawable.default_ava).build();
        // A null or empty avatar URL sets the default image directly instead of starting a load.
        if (list.get(position).authImg != null && list.get(position).authImg.length() >= 1) {
            ImageLoader.getInstance().displayImage(list.get(position).authImg, holder.image, options);
        } else {
            holder.image.setImageResource(R.drawable.default_ava);
        }
        holder.tv_authName.setText(list.get(position).authName);
        holder.typeNameText.setText(list.get(position).type_name);
        // The line is hidden when sc_name is null or empty. Both other branches set it VISIBLE
        // again, because a recycled row may have been hidden by an earlier bind.
        if (TextUtils.isEmpty(list.get(position).sc_name)) {
            holder.categoryTimeText.setVisibility(View.GONE);
        } else {
            // Update time wins over add time. For example, sc_name "A" with a non-empty updatetime
            // shows "A", two spaces, then the formatted update time. addtime is used only when
            // updatetime is null or empty.
            if (list.get(position).updatetime != null && list.get(position).updatetime.length() >= 1) {
                Date time1 = TimeFormat.parseServerTime(list.get(position).updatetime, null);
                String timePinlun = TimeFormat.getTimeFormatText(time1);
                holder.categoryTimeText.setVisibility(View.VISIBLE);
                holder.categoryTimeText.setText(list.get(position).sc_name + "  " + timePinlun);
            } else {
                Date time = TimeFormat.parseServerTime(list.get(position).addtime, null);
                String time2 = TimeFormat.getTimeFormatText(time);
                holder.categoryTimeText.setVisibility(View.VISIBLE);
                holder.categoryTimeText.setText(list.get(position).sc_name + "  " + time2);
            }
        }

        holder.tv_content.setText(list.get(position).content);
        holder.tv_ping_num.setText(list.get(position).ping_num);
        // zanNum acts as a net score: onZan raises it and onCai lowers it.
        holder.zanCountText.setText(list.get(position).zanNum + "");
        // A null or empty image list shows "0".
        if (list.get(position).images != null && list.get(position).images.size() >= 1) {
            holder.tv_tu_num.setText(list.get(position).images.size() + "");
        } else {
            holder.tv_tu_num.setText("0");
        }
        // is_zan holds the vote state: 0 means no vote, 1 means liked, and any other value means
        // disliked. At most one of the two icons is shown as selected.
        if (list.get(position).is_zan == 0) {
            holder.zan.setImageResource(R.mipmap.ic_zan_no);
            holder.cai.setImageResource(R.mipmap.ic_cai_no);
        } else if (list.get(position).is_zan == 1) {
            holder.zan.setImageResource(R.mipmap.ic_zan_yes);
            holder.cai.setImageResource(R.mipmap.ic_cai_no);
        } else {
            holder.zan.setImageResource(R.mipmap.ic_zan_no);
            holder.cai.setImageResource(R.mipmap.ic_cai_yes);
        }
        if (list.get(position).isZD) {
            holder.zhiding.setVisibility(View.VISIBLE);
        } else {
            holder.zhiding.setVisibility(View.GONE);
        }

        // position is fixed when the row is bound; the handlers use that index until the next
        // rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClicks(position);
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onImgClicks(position);
            }
        });

        final ArrayList<String> images = (ArrayList<String>) list.get(position).images;

        // 查看有无图片,
        holder.tv_tu_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row without images ignores the tap.
                if (images == null || images.size() < 1) {
                    return;
                }
                // A window is built only when none is showing. Because onDismiss clears the field,
                // the next tap builds a fresh window from the tapped row's images.
                if (ImageWindow == null) {
                    ImageWindow = manager.createImageWindow(context, images);
                }
                ImageWindow.showAtLocation(views, Gravity.BOTTOM, 0, 0);
                // The activity is dimmed to 0.4 while the popup is open, and the dismiss listener
                // restores it to 1.
                PopWindowManager.backgroundAlpha(context, 0.4f);
                ImageWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ImageWindow = null;
                        PopWindowManager.backgroundAlpha(context, 1f);
                    }
                });
            }
        });

        // 点赞
        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, then the request goes out. is_zan 0 sends type 1 to
                // add a like, 1 sends type 2 to undo it, and 2 sends type 3 to switch from dislike
                // to like. Any other is_zan value sends nothing.
                onItemClickListener.onZanClicks(position);
                if (list.get(position).is_zan == 0) {
                    onZan("forumjy/add_zan_jy", list.get(position).commenId, 1, position);
                } else if (list.get(position).is_zan == 1) {
                    onZan("forumjy/add_zan_jy", list.get(position).commenId, 2, position);
                } else if (list.get(position).is_zan == 2) {
                    onZan("forumjy/add_zan_jy", list.get(position).commenId, 3, position);
                }
            }
        });

        holder.cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dislike mapping: is_zan 0 sends type 1 to add a dislike, 1 sends type 3 to
                // switch from like to dislike, and 2 sends type 2 to undo the dislike.
                onItemClickListener.onCaiClicks(position);
                if (list.get(position).is_zan == 0) {
                    onCai("forumjy/add_cai_jy", list.get(position).commenId, 1, position);
                } else if (list.get(position).is_zan == 1) {
                    onCai("forumjy/add_cai_jy", list.get(position).commenId, 3, position);
                } else if (list.get(position).is_zan == 2) {
                    onCai("forumjy/add_cai_jy", list.get(position).commenId, 2, position);
                }
            }
        });
    }

    /**
     * 踩
     */
    private void onCai(String url, String p_id, final int type, final int pos) {
        // Shows a progress dialog and posts p_id and type with the bearer token. Local state
        // changes only in onResponse, and the response body is not checked here. For example,
        // is_zan 1 with zanNum 5 sends type 3, and the response leaves is_zan 2 and zanNum 3.
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://app.example/index.php/" + url)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", p_id).addParams("type", type + "")
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // Type 3 subtracts 2 because it removes a like and adds a dislike at once. Type 2
                // adds back the single point the dislike took away.
                if (type == 1) {
                    list.get(pos).is_zan = 2;
                    list.get(pos).zanNum = list.get(pos).zanNum - 1;
                } else if (type == 2) {
                    list.get(pos).is_zan = 0;
                    list.get(pos).zanNum = list.get(pos).zanNum + 1;
                } else if (type == 3) {
                    list.get(pos).is_zan = 2;
                    list.get(pos).zanNum = list.get(pos).zanNum - 2;
                }
                // Rebinds every visible row, not just pos.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 赞
     */
    private void onZan(String url, String p_id, final int type, final int pos) {
        // Same request shape as onCai, with the reverse arithmetic. For example, is_zan 2 with
        // zanNum 3 sends type 3, and the response leaves is_zan 1 and zanNum 5.
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://app.example/index.php/" + url)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", p_id).addParams("type", type + "")
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (type == 1) {
                    list.get(pos).is_zan = 1;
                    list.get(pos).zanNum = list.get(pos).zanNum + 1;
                } else if (type == 2) {
                    list.get(pos).is_zan = 0;
                    list.get(pos).zanNum = list.get(pos).zanNum - 1;
                } else if (type == 3) {
                    // Switching from a dislike to a like adds 2: one point for removing the
                    // dislike and one for the new like.
                    list.get(pos).is_zan = 1;
                    list.get(pos).zanNum = list.get(pos).zanNum + 2;
                }
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Looks up each child view once per inflated row, so binds can reuse the references.
     */
    public class NyViewholder extends RecyclerView.ViewHolder {
        CircleImageView image; //头像
        TextView tv_authName;//姓名
        TextView typeNameText;//标签
        TextView categoryTimeText;//栏目名称 时间
        TextView tv_content; //内容
        TextView tv_ping_num;//评论数量
        TextView zanCountText; //赞 数量
        ImageView zan;//赞
        ImageView cai;//踩
        NoScrollGridView gv_image;
        TextView tv_tu_num;//图片数量
        LinearLayout tv_tu_ll;//图片
        ImageView zhiding;//置顶

        LuntanPostGVAdaapter adapter;

        public NyViewholder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            gv_image = itemView.findViewById(R.id.gv_image);
            tv_authName = itemView.findViewById(R.id.tv_authName);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_ping_num = itemView.findViewById(R.id.tv_ping_num);
            // The layout ids xue, yx and tv_zan_cai feed the type, category-time and like-count
            // fields.
            typeNameText = itemView.findViewById(R.id.xue);
            categoryTimeText = itemView.findViewById(R.id.yx);
            zanCountText = itemView.findViewById(R.id.tv_zan_cai);

            zan = itemView.findViewById(R.id.img_zan);
            cai = itemView.findViewById(R.id.img_cai);
            zhiding = itemView.findViewById(R.id.zhiding);

            tv_tu_num = itemView.findViewById(R.id.tv_tu_num);
            tv_tu_ll = itemView.findViewById(R.id.tv_tu_ll);
        }
    }


    /**
     * Every callback gets the position captured at bind time. onZanClicks and onCaiClicks fire
     * before the request is sent, not after its response.
     */
    public interface OnItemClickListener {
        void onItemClicks(int pos);

        void onImgClicks(int pos);

        void onZanClicks(int pos);

        void onCaiClicks(int pos);
    }

}
