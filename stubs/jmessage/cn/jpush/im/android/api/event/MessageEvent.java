// Stand-in for the JMessage IM SDK (cn.jpush.im), written for this app; not the original library. Everything stays on the device.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

/** Handed to the registered receivers' onEvent(MessageEvent) for each message the logged-in user sends. */
public class MessageEvent {
    private final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
