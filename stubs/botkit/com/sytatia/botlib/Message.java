// Stand-in for the customer-service chat-bot SDK (com.sytatia.botkit / botlib), written for this app; not the original library. No bot server is contacted.
package com.sytatia.botlib;

/** One line of the chat: typed by the user or answered by the bot. */
public class Message {
    private final String text;
    private final boolean fromUser;

    public Message(String text, boolean fromUser) {
        this.text = text;
        this.fromUser = fromUser;
    }

    public String getText() {
        return text;
    }

    public boolean isFromUser() {
        return fromUser;
    }

    @Override
    public String toString() {
        return text;
    }
}
