/*
 * Renders chat Message objects as rows whose alignment and colours depend on who sent them. The
 * list is held by reference, so the owner appends to it and calls notifyDataSetChanged for new
 * lines to appear.
 */
package com.calvevia.app.ui.kefuService;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.sytatia.botlib.Message;

import java.util.ArrayList;

/**
 * Lines of the customer-service chat: the user's on the right in the theme colour, the bot's on
 * the left in white.
 */
public class MessageAdapter extends BaseAdapter {
    private ArrayList<Message> list;
    private Context context;

    public MessageAdapter(Context context, ArrayList<Message> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            // Inflating against the parent without attaching keeps the row layout's own layout
            // parameters.
            view = LayoutInflater.from(context).inflate(R.layout.item_kefu_message, viewGroup, false);
            vh.ll = view.findViewById(R.id.ll);
            vh.tv_content = view.findViewById(R.id.tv_content);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        Message message = list.get(i);
        vh.tv_content.setText(message.getText());
        // Alignment is set on the wrapping layout rather than on the text view, so the bubble
        // moves to the end or start edge. Each branch sets gravity, background and text colour, so
        // a reused row keeps none of its previous sender's styling.
        if (message.isFromUser()) {
            vh.ll.setGravity(Gravity.END);
            vh.tv_content.setBackgroundColor(context.getResources().getColor(R.color.colorTheme));
            vh.tv_content.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            vh.ll.setGravity(Gravity.START);
            vh.tv_content.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            vh.tv_content.setTextColor(context.getResources().getColor(R.color.colorBlack));
        }
        return view;
    }

    class ViewHolder {
        TextView tv_content;
        LinearLayout ll;
    }
}
