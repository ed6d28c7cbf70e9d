/*
 * Backs a list of shop comments: each comment's avatar, name, school and time, identity label,
 * text, like count and reply count are bound into a recycled row, and the user can like or dislike
 * a comment. addZan and addCai post the vote and, when the server answers status "1", change the
 * in-memory bean and call notifyDataSetChanged so getView redraws the row. The is_zan field of
 * each bean is the vote state they share: 0 means no vote, 1 liked, any other value disliked. A
 * reply path runs from showCommentDialog to sumbit, which posts the text, dismisses the dialog and
 * fires ReplyCallBack so the host can reload.
 */
package com.calvevia.app.ui.mail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.ShopInfoCommentBean;
import com.calvevia.app.ui.mine.PersonalLetterActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.view.CircleImageView;
import com.calvevia.app.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfoCommentLvAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The empty ArrayList is replaced in the constructor by the caller's own list, so changes the
     * caller makes to that list appear here after notifyDataSetChanged.
     */
    private List<ShopInfoCommentBean.Res> commentDataList = new ArrayList<>();
    /**
     * Holds the dialog built by the latest showCommentDialog call; sumbit's response handler
     * dismisses it, so a reply has to go through showCommentDialog first.
     */
    private BottomSheetDialog dialog;
    /**
     * Sent as shop_id with every reply post.
     */
    private String shop_id;

    private ReplyCallBack mReplyCallBack;

    public ShopInfoCommentLvAdapter(List<ShopInfoCommentBean.Res> lists, Context mContext, String shop_id, ReplyCallBack replyCallBack) {
        this.mContext = mContext;
        this.commentDataList = lists;
        this.shop_id = shop_id;
        this.mReplyCallBack = replyCallBack;
    }

    @Override
    public int getCount() {
        return commentDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it does not follow a comment when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated only when none is recycled; the child views are cached in a ViewHolder
        // stored as the tag, so reused rows skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_shopinfo, parent, false);
            viewHolder.civUserHead = convertView.findViewById(R.id.civ_userHead_commentShopInfo_item);
            viewHolder.tvUserName = convertView.findViewById(R.id.tv_userName_commentShopInfo_item);
            viewHolder.tvCreateTimeAndSchool = convertView.findViewById(R.id.tv_createTime_commentShopInfo_item);
            viewHolder.tvIdentity = convertView.findViewById(R.id.tv_userIdentity_commentShopInfo_item);
            viewHolder.tvMsg = convertView.findViewById(R.id.tv_msg_commentSopInfo_item);
            viewHolder.tvReyly = convertView.findViewById(R.id.tv_reply_commentShopInfo_item);
            viewHolder.tvZanNum = convertView.findViewById(R.id.tv_zan_num_commentShopInfo_item);
            viewHolder.tvCommentNum = convertView.findViewById(R.id.tv_commentNum_commentShopInfo_item);
            viewHolder.ivZan = convertView.findViewById(R.id.iv_zan_commentShopInfo_item);
            viewHolder.ivCai = convertView.findViewById(R.id.iv_cai_commentShopInfo_item);
            viewHolder.myListView = convertView.findViewById(R.id.myListview_commentShopInfo_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each branch sets everything it touches, because a recycled row still carries the
        // previous comment's image and listener; cancelling the pending load keeps a late image
        // from landing on this row.
        if (!TextUtils.isEmpty(commentDataList.get(position).mUser.img)) {
            ImageLoader.getInstance().displayImage(commentDataList.get(position).mUser.img, viewHolder.civUserHead);
            // Tapping the avatar opens PersonalLetterActivity with the author's id under the
            // "userId" key.
            viewHolder.civUserHead.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("userId", commentDataList.get(position).mUser.userId);
                MyApplication.openActivity(mContext, PersonalLetterActivity.class, bundle);
            });
        } else {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.civUserHead);
            viewHolder.civUserHead.setImageDrawable(null);
            viewHolder.civUserHead.setOnClickListener(null);
        }
        if (!TextUtils.isEmpty(commentDataList.get(position).mUser.userName)) {
            viewHolder.tvUserName.setText(commentDataList.get(position).mUser.userName);
        } else {
            viewHolder.tvUserName.setText("");
        }
        // Both values present gives "school   time" with three spaces, e.g. "A   10:00"; otherwise
        // only the time is shown, even when it is empty.
        if (!TextUtils.isEmpty(commentDataList.get(position).time) && !TextUtils.isEmpty(commentDataList.get(position).mUser.sc_name)) {
            viewHolder.tvCreateTimeAndSchool.setText(commentDataList.get(position).mUser.sc_name + "   " + commentDataList.get(position).time);
        } else {
            viewHolder.tvCreateTimeAndSchool.setText(commentDataList.get(position).time);
        }
        // Concatenating "" turns a null type_name into the text "null" instead of passing null.
        viewHolder.tvIdentity.setText(commentDataList.get(position).mUser.type_name + "");
        viewHolder.tvMsg.setText(commentDataList.get(position).info);
        viewHolder.tvZanNum.setText(commentDataList.get(position).zan);
        viewHolder.tvCommentNum.setText(commentDataList.get(position).h_num);
        // is_zan 0 highlights neither icon, 1 highlights like, and any other value, such as the 2
        // set by addCai, highlights dislike.
        if (commentDataList.get(position).is_zan == 0) {
            viewHolder.ivZan.setImageResource(R.mipmap.ic_zan_no);
            viewHolder.ivCai.setImageResource(R.mipmap.ic_cai_no);
        } else if (commentDataList.get(position).is_zan == 1) {
            viewHolder.ivZan.setImageResource(R.mipmap.ic_zan_yes);
            viewHolder.ivCai.setImageResource(R.mipmap.ic_cai_no);
        } else {
            viewHolder.ivZan.setImageResource(R.mipmap.ic_zan_no);
            viewHolder.ivCai.setImageResource(R.mipmap.ic_cai_yes);
        }
        // Listeners are reattached on every bind so they use this row's position; both act only
        // while is_zan is 0, so once a vote succeeds, further taps on either icon do nothing.
        viewHolder.ivZan.setOnClickListener(v -> {
            if (commentDataList.get(position).is_zan == 0) {
                addZan(commentDataList.get(position).id, position);
            }
        });
        viewHolder.ivCai.setOnClickListener(v -> {
            if (commentDataList.get(position).is_zan == 0) {
                addCai(commentDataList.get(position).id, position);
            }
        });
        // The nested reply list and reply label are always hidden in these rows.
        viewHolder.myListView.setVisibility(View.GONE);
        viewHolder.tvReyly.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Builds a bottom sheet with a text box and a send button; only non-blank text is posted.
     */
    private void showCommentDialog(ShopInfoCommentBean.Res bean) {
        dialog = new BottomSheetDialog(mContext);
        View commentView = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_dialog, null);
        final EditText commentText = commentView.findViewById(R.id.edit_content);
        final TextView bt_comment = commentView.findViewById(R.id.tv_finish);
        dialog.setContentView(commentView);
        /**解决bsd显示不全的情况*/
        View parent = (View) commentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // measure(0, 0) passes unspecified specs, giving the content's natural height, which
        // becomes the peek height.
        commentView.measure(0, 0);
        behavior.setPeekHeight(commentView.getMeasuredHeight());
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes input made only of spaces count as empty and show the toast.
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    sumbit(bean, commentContent);
                } else {
                    Toast.makeText(mContext, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts the reply with the comment id as pl_id, the current user as h_uid and the comment's
     * author as b_uid.
     */
    private void sumbit(ShopInfoCommentBean.Res bean, String info) {
        OkHttpUtils.post()
                .url("https://api.example/index.php/Shop/pinglun_hf")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("shop_id", shop_id)
                .addParams("pl_id", bean.id)
                .addParams("h_uid", MyApplication.id)
                .addParams("b_uid", bean.mUser.userId)
                .addParams("info", info)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is not checked: any response closes the sheet and notifies the
                        // host.
                        super.onResponse(response, id);
                        dialog.dismiss();
                        mReplyCallBack.replyCallBack();
                    }
                });
    }

    /**
     * 点赞评论
     */
    private void addZan(String commentId, final int position) {
        // The position is captured when the icon is tapped and used again when the response
        // arrives.
        OkHttpUtils.post()
                .url("https://api.example/index.php/shop/add_zan")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("pl_id", commentId)
                .addParams("uid", MyApplication.id)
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
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "status" key throws JSONException, which is caught below,
                            // leaving the row unchanged.
                            if (jsonObject.getString("status").equals("1")) {
                                commentDataList.get(position).is_zan = 1;
                                // zan is stored as a string, so it is parsed, raised and written
                                // back, e.g. "5" becomes "6".
                                commentDataList.get(position).zan = String.valueOf((Integer.parseInt(commentDataList.get(position).zan) + 1));
                                notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 点踩评论
     */
    private void addCai(String commentId, final int position) {
        // Same request flow as addZan, but success marks the comment disliked.
        OkHttpUtils.post()
                .url("https://api.example/index.php/shop/add_cai")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("pl_id", commentId)
                .addParams("uid", MyApplication.id)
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
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("1")) {
                                // The value 2 falls into getView's last branch, which shows the
                                // dislike icon.
                                commentDataList.get(position).is_zan = 2;
                                // The count goes down by one, e.g. "5" becomes "4".
                                commentDataList.get(position).zan = String.valueOf((Integer.parseInt(commentDataList.get(position).zan) - 1));

                                notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 回复成功后的回调
     */
    public interface ReplyCallBack {
        void replyCallBack();
    }

    /**
     * Caches one row's child views so getView binds without repeated lookups.
     */
    class ViewHolder {
        CircleImageView civUserHead;
        TextView tvUserName, tvCreateTimeAndSchool;
        TextView tvIdentity, tvMsg, tvReyly;
        TextView tvZanNum, tvCommentNum;
        ImageView ivZan, ivCai;
        MyListView myListView;
    }
}
