/*
 * Runs a chat with a bot through BotLibClient, with the fragment serving as both its connection
 * listener and its message listener. Every message the client reports through onAppendMessage is
 * added to messageData, the same list MessageAdapter draws from. The list is then refreshed and
 * scrolled to the bottom. The send button passes trimmed input to the client. The client is
 * created when the view is built, and is disconnected and dropped when the view is destroyed.
 */
package com.calvevia.app.ui.kefuService;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.calvevia.R;
import com.sytatia.botkit.BotKitClient;
import com.sytatia.botlib.BotLibClient;
import com.sytatia.botlib.MenuItem;
import com.sytatia.botlib.Message;

import java.util.ArrayList;

/**
 * 客服 page: the conversation with the customer-service bot above an input and a send button.
 */
public class MyChatFragment extends Fragment implements BotLibClient.ConnectionListener, BotLibClient.MessageListener {
    private ListView listView;
    private MessageAdapter messageAdapter;
    private ArrayList<Message> messageData = new ArrayList<>();
    private BotLibClient botClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_chat, container, false);
        listView = view.findViewById(R.id.listView);
        messageAdapter = new MessageAdapter(getActivity(), messageData);
        listView.setAdapter(messageAdapter);
        EditText et_input = view.findViewById(R.id.et_input);
        view.findViewById(R.id.tv_send).setOnClickListener(v -> {
            String text = et_input.getText().toString().trim();
            // Blank or whitespace-only input is ignored and the field keeps its text; sent text
            // clears the field.
            if (!TextUtils.isEmpty(text)) {
                botClient.sendMessage(text);
                et_input.setText("");
            }
        });
        initBotClient();
        return view;
    }

    /**
     * Connects to the bot named by BotKitClient's access key; a new call starts a new connection.
     */
    public void initBotClient() {
        // A replaced client is disconnected before the new one is made, so it does not stay
        // connected alongside it.
        if (botClient != null) {
            botClient.disconnect();
        }
        botClient = new BotLibClient(this, this);
        botClient.connect(BotKitClient.getInstance().getAccessKey());
    }

    @Override
    public void onDestroyView() {
        if (botClient != null) {
            botClient.disconnect();
            botClient = null;
        }
        super.onDestroyView();
    }

    public void reloadMessageList() {
        messageAdapter.notifyDataSetChanged();
        // Only called right after an add, so the list has at least one entry and the selection
        // lands on its last row.
        listView.setSelection(messageData.size() - 1);
    }

    public ListView getMessageListView() {
        return listView;
    }

    public MessageAdapter getMessageAdapter() {
        return messageAdapter;
    }

    public ArrayList<Message> getMessageData() {
        return messageData;
    }

    /**
     * Connection state changes and suggested menu items are not acted on.
     */
    @Override
    public void onConnectionStateChanged(int state) {
    }

    @Override
    public void onReceivedSuggestion(ArrayList<MenuItem> items) {
    }

    @Override
    public void onAppendMessage(Message message) {
        messageData.add(message);
        reloadMessageList();
    }
}
