// Stand-in for the customer-service chat-bot SDK (com.sytatia.botkit / botlib), written for this app; not the original library. No bot server is contacted.
package com.sytatia.botlib;

import java.util.ArrayList;

/**
 * The chat connection. Here it only works locally: connect reports STATE_CONNECTED at once, and a
 * sent text comes back through onAppendMessage as the user's message; no bot answers.
 */
public class BotLibClient {
    public static final int STATE_CONNECTED = 2;

    public interface ConnectionListener {
        void onConnectionStateChanged(int state);
    }

    public interface MessageListener {
        void onReceivedSuggestion(ArrayList<MenuItem> items);

        void onAppendMessage(Message message);
    }

    private final ConnectionListener connectionListener;
    private final MessageListener messageListener;

    public BotLibClient(ConnectionListener connectionListener, MessageListener messageListener) {
        this.connectionListener = connectionListener;
        this.messageListener = messageListener;
    }

    public void connect(String accessKey) {
        connectionListener.onConnectionStateChanged(STATE_CONNECTED);
    }

    /** Nothing to close here: no connection is held. */
    public void disconnect() {
    }

    public void sendMessage(String text) {
        messageListener.onAppendMessage(new Message(text, true));
    }
}
