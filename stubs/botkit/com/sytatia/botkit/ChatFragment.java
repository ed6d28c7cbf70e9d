// Stand-in for the customer-service chat-bot SDK (com.sytatia.botkit / botlib), written for this app; not the original library. No bot server is contacted.
package com.sytatia.botkit;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytatia.botlib.BotLibClient;
import com.sytatia.botlib.MenuItem;
import com.sytatia.botlib.Message;

import java.util.ArrayList;

/** The chat screen: the conversation (user lines on the right) above an input and a send button. Built in code. */
public class ChatFragment extends Fragment implements BotLibClient.ConnectionListener, BotLibClient.MessageListener {
    private final ArrayList<Message> messages = new ArrayList<>();
    private ArrayAdapter<Message> adapter;
    private BotLibClient client;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(c);
        adapter = new ArrayAdapter<Message>(c, android.R.layout.simple_list_item_1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView t = (TextView) super.getView(position, convertView, parent);
                t.setGravity(getItem(position).isFromUser() ? Gravity.END : Gravity.START);
                return t;
            }
        };
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(c);
        final EditText input = new EditText(c);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(c);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                client.sendMessage(text);
                input.setText("");
            }
        });
        bar.addView(send);
        root.addView(bar);
        client = new BotLibClient(this, this);
        client.connect(BotKitClient.getInstance().getAccessKey());
        return root;
    }

    @Override
    public void onConnectionStateChanged(int state) {
    }

    @Override
    public void onReceivedSuggestion(ArrayList<MenuItem> items) {
    }

    @Override
    public void onAppendMessage(Message message) {
        messages.add(message);
        adapter.notifyDataSetChanged();
    }
}
