/*
 * Binds the replies under one shop comment to list rows and lets the user reply to any of them.
 * Each row shows the reply author's avatar and name, the time, and a message prefixed with the
 * name of the user it answers, that name colored. A row's reply link opens a bottom-sheet dialog
 * whose submit posts to the reply service under the parent comment id, with the row's author as
 * target. It then calls ReplySuccess so the owner can reload the list, which this adapter reads by
 * reference.
 */
package com.calvevia.app.ui.mail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.ShopInfoCommentInfoBean;
import com.calvevia.app.ui.mine.PersonalLetterActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShopInfoCommentInfoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor replaces this initial list with the caller's own, so changes the caller
     * makes appear after notifyDataSetChanged.
     */
    private List<ShopInfoCommentInfoBean.Res> mDataList = new ArrayList<>();
    private String shopId;
    /**
     * Id of the top-level comment; every reply sent from a row is filed under it, not under the
     * row's own reply.
     */
    private String commentId;
    /**
     * Most recent dialog; each open overwrites it, and submit's success callback dismisses
     * whatever it holds then.
     */
    private BottomSheetDialog dialog;
    private ReplySuccess mReplySuccess;


    /**
     * Invoked after a row reply gets a response, so the owner can refetch; the adapter never
     * changes its list itself.
     */
    public interface ReplySuccess {
        public void replySuccess();
    }

    public ShopInfoCommentInfoAdapter(Context context, List<ShopInfoCommentInfoBean.Res> dataList, String shop_id, String comment_id, ReplySuccess replySuccess) {
        mContext = context;
        mDataList = dataList;
        shopId = shop_id;
        commentId = comment_id;
        mReplySuccess = replySuccess;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids do not follow a reply across reloads.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // Recycled rows reuse the holder stored in the tag, skipping inflation and view lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shopinfo_commentinfo, viewGroup, false);
            viewHolder.civUserHead = convertView.findViewById(R.id.civ_siCommentInfo_item);
            viewHolder.mTvUserName = convertView.findViewById(R.id.tv_userName_siCommentInfo_item);
            viewHolder.mTvMsg = convertView.findViewById(R.id.tv_msg_siCommentInfo_item);
            viewHolder.mTvTime = convertView.findViewById(R.id.tv_addtime_siCommentInfo_item);
            viewHolder.mTvReply = convertView.findViewById(R.id.tv_reply_siCommentInfo_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(mDataList.get(i).mUser.img, viewHolder.civUserHead);
        // Listeners are set again on every bind, so a recycled row acts on its current position i,
        // not the one it was first built for.
        viewHolder.civUserHead.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("userId", mDataList.get(i).mUser.userId);
            MyApplication.openActivity(mContext, PersonalLetterActivity.class, bundle);
        });
        viewHolder.mTvUserName.setText(mDataList.get(i).mUser.userName);
        viewHolder.mTvTime.setText(mDataList.get(i).time);

        viewHolder.mTvMsg.setText("回复" + mDataList.get(i).toUser.userName + "：" + mDataList.get(i).info);
        SpannableString spannableString = new SpannableString(viewHolder.mTvMsg.getText().toString());
        // When the target name is empty, no span is added and the plain text set above stays.
        if (!TextUtils.isEmpty(mDataList.get(i).toUser.userName)) {

            // The span starts at index 2, just after the two-character prefix, and covers the
            // name's length; for a name "abc" it spans indices 2 to 5, so the colon and message
            // stay uncolored.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#55A8DE")), 2, mDataList.get(i).toUser.userName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.mTvMsg.setText(spannableString);
        }



        viewHolder.mTvReply.setOnClickListener(v -> {
            showCommentDialog(mDataList.get(i));
        });

        return convertView;
    }

    /**
     * Same sheet setup as the activity's dialog, but submit is bound to the reply passed in, so
     * the new reply targets that row's author.
     */
    private void showCommentDialog(ShopInfoCommentInfoBean.Res res) {
        dialog = new BottomSheetDialog(mContext);
        View commentView = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_dialog, null);
        final EditText commentText = commentView.findViewById(R.id.edit_content);
        final TextView bt_comment = commentView.findViewById(R.id.tv_finish);
        dialog.setContentView(commentView);
        /** 解决dialog显示不全的问题 **/
        View parent = (View) commentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        commentView.measure(0, 0);
        behavior.setPeekHeight(commentView.getMeasuredHeight());

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    submit(res, commentContent);
                } else {
                    Toast.makeText(mContext, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * pl_id stays the parent comment id while b_uid is the chosen reply's author, keeping the new
     * reply in the same thread but addressed to that author.
     */
    private void submit(ShopInfoCommentInfoBean.Res res, String info) {

        OkHttpUtils
                .post()
                .url("https://shop-backend.example/index.php/Shop/pinglun_hf")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("shop_id", shopId)
                .addParams("pl_id", commentId)
                .addParams("h_uid", MyApplication.id)
                .addParams("b_uid", res.mUser.userId)
                .addParams("info", info)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        dialog.dismiss();
                        // The activity supplies a callback that calls getCommentInfo, which
                        // refills the shared list and notifies this adapter.
                        mReplySuccess.replySuccess();
                    }
                });

    }


    /**
     * Caches a row's child views so each inflated row looks them up once.
     */
    class ViewHolder {
        CircleImageView civUserHead;
        TextView mTvUserName;
        TextView mTvMsg;
        TextView mTvTime;
        TextView mTvReply;
    }

}
