package com.calvevia.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.ui.kefuService.ChatActivity;
import com.calvevia.app.util.TimeFormat;
import com.calvevia.app.view.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists chat conversations, one row per conversation, and opens the chat screen on click.
 */
public class MyMsgPersonalLetterAdapter extends BaseAdapter{
    private Context mContext;
    private List<Conversation> mDataList = new ArrayList<>();
    public MyMsgPersonalLetterAdapter(Context context, List<Conversation> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (mDataList==null||mDataList.size()<1){
            return 0;
        }else {
            return mDataList.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view==null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_my_msg_personal_letter,viewGroup,false);
            viewHolder.mIv = view.findViewById(R.id.iv_mmpl_item);
            viewHolder.mTvUserName = view.findViewById(R.id.tv_userName_mmpl_item);
            viewHolder.mTvTime = view.findViewById(R.id.tv_time_mmpl_item);
            viewHolder.mTvMsg = view.findViewById(R.id.tv_msg_mmpl_item);
            viewHolder.mLlBg = view.findViewById(R.id.ll_bg_mmpl_item);
            viewHolder.mhd=view.findViewById(R.id.hd);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //获取单个会话的对方头像
        UserInfo userInfo = (UserInfo) mDataList.get(position).getTargetInfo();
        // The avatar arrives asynchronously. A result code of 0 means success. On any other code
        // the view keeps whatever image it already had.
        if (userInfo!=null){
            userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                @Override
                public void gotResult(int i, String s, Bitmap bitmap) {
                    if (i==0){
                        //获取到头像
                        viewHolder.mIv.setImageBitmap(bitmap);
                    }
                }
            });
        }

        //获取会话最后一条消息的时间 格式化显示
        Message lastMsg = mDataList.get(position).getLatestMessage();
        // Uses the latest message's creation time. Without a message it falls back to the
        // conversation's last message date, where 0 means none and the time is cleared.
        if (lastMsg!=null){
            viewHolder.mTvTime.setText(TimeFormat.getTimeFormatText(new Date(lastMsg.getCreateTime())));
        }else {
            if (mDataList.get(position).getLastMsgDate() == 0) {
                viewHolder.mTvTime.setText("");
            } else {
                viewHolder.mTvTime.setText(TimeFormat.getTimeFormatText(new Date(mDataList.get(position).getLastMsgDate())));
            }
        }
        //未读消息显示
        if (mDataList.get(position).getUnReadMsgCnt()==0){
            viewHolder.mhd.setVisibility(View.GONE);
        }else {
            viewHolder.mhd.setVisibility(View.VISIBLE);
            viewHolder.mhd.setText(""+mDataList.get(position).getUnReadMsgCnt());
        }
        //会话的最后一条内容
        if (mDataList.get(position).getLatestText()!=null){
            viewHolder.mTvMsg.setText(mDataList.get(position).getLatestText());
        }
        viewHolder.mTvUserName.setText(mDataList.get(position).getTitle());

        viewHolder.mLlBg.setOnClickListener(v -> {
            // The unread count is reset before the chat opens, so the badge is gone when the list
            // is next drawn.
            mDataList.get(position).resetUnreadCount();
            Bundle bundle = new Bundle();
            bundle.putString("userName",mDataList.get(position).getTargetId());
            // The app key comes from the target's user info. It is needed with the user name to
            // identify the chat partner.
            bundle.putString("appkey",userInfo.getAppKey());
            bundle.putString("st",mDataList.get(position).getTitle());
            MyApplication.openActivity(mContext, ChatActivity.class,bundle);
        });

        return view;
    }
    class ViewHolder{
        private CircleImageView mIv;
        private TextView mTvUserName;
        private TextView mTvTime;
        private TextView mTvMsg;
        private LinearLayout mLlBg;
        private TextView mhd;
    }
}
