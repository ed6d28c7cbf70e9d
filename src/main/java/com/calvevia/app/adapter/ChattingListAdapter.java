/*
 * Keeps one conversation's messages in a list held in memory. The list is seeded from the
 * conversation's store, and both add methods append to its end and redraw. getLastMsg reads the
 * tail of this list, not the store. getView chooses the side, the time text and a text or image
 * body for each message.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * Messages of one conversation, oldest first, starting with the newest 18 stored ones. Sent
 * messages sit on the right, received ones on the left; a message is text or an image.
 */
public class ChattingListAdapter extends BaseAdapter {
    private Activity context;
    private List<Message> mMsgList = new ArrayList<>();

    public ChattingListAdapter(Activity context, Conversation conv) {
        this.context = context;
        // At most the 18 newest are loaded; with 30 stored, the oldest 12 are never shown by this
        // adapter.
        List<Message> messages = conv.getMessagesFromNewest(0, 18);
        if (messages != null) {
            // The conversation hands them newest first.
            mMsgList.addAll(messages);
            // After the reversal, index 0 is the oldest loaded message, so the appended messages
            // land at the bottom.
            Collections.reverse(mMsgList);
        }
    }

    /**
     * Adds a message the user has just sent.
     */
    public void addMsgFromReceiptToList(Message msg) {
        // Messages are appended without a duplicate check, so a message added twice is shown
        // twice.
        mMsgList.add(msg);
        notifyDataSetChanged();
    }

    /**
     * Adds a message that has just arrived.
     */
    public void addMsgToList(Message msg) {
        // Incoming messages are always appended, never placed by their time, so the order is the
        // order of arrival.
        mMsgList.add(msg);
        notifyDataSetChanged();
    }

    /**
     * The newest message in the list, or null while it is empty.
     */
    public Message getLastMsg() {
        return mMsgList.isEmpty() ? null : mMsgList.get(mMsgList.size() - 1);
    }

    @Override
    public int getCount() {
        return mMsgList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across insertions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh view gets a holder stored in its tag; a recycled view reuses its holder, so
        // findViewById runs once per view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_msg, parent, false);
            holder.ll = convertView.findViewById(R.id.ll_msg);
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.text = convertView.findViewById(R.id.tv_msg);
            holder.image = convertView.findViewById(R.id.iv_msg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Message msg = mMsgList.get(position);
        // Sent messages align to the end and every other direction to the start; this is set on
        // each bind because views are recycled.
        holder.ll.setGravity(msg.getDirect() == MessageDirect.send ? Gravity.END : Gravity.START);
        // getCreateTime is in milliseconds since the epoch; it is shown to the minute in the
        // device's default time zone.
        holder.time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(msg.getCreateTime())));
        MessageContent content = msg.getContent();
        if (content instanceof ImageContent) {
            // Both visibilities are set on every bind, since a recycled view may still carry the
            // other kind's state.
            holder.text.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            // The thumbnail is read from its local path as a file URI, so no network request is
            // made for it.
            ImageLoader.getInstance().displayImage("file://" + ((ImageContent) content).getLocalThumbnailPath(), holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
            holder.text.setVisibility(View.VISIBLE);
            // Content that is neither image nor text shows an empty text body.
            holder.text.setText(content instanceof TextContent ? ((TextContent) content).getText() : "");
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout ll;
        TextView time, text;
        ImageView image;
    }
}
