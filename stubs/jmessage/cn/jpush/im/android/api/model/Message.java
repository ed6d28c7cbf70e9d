// Stand-in for the JMessage IM SDK (cn.jpush.im), written for this app; not the original library. Everything stays on the device.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.api.BasicCallback;

/** One message in the conversation of its owner with the peer. Text or image (file path). */
public class Message {
    int id;
    String owner, peer, text, image;
    long time;
    boolean send, unread;
    transient BasicCallback onSendComplete;

    public int getId() {
        return id;
    }

    public long getCreateTime() {
        return time;
    }

    /** The other side of the conversation, a UserInfo. */
    public Object getTargetInfo() {
        return LocalStore.user(peer);
    }

    public ConversationType getTargetType() {
        return ConversationType.single;
    }

    public MessageDirect getDirect() {
        return send ? MessageDirect.send : MessageDirect.receive;
    }

    /** A TextContent or an ImageContent. */
    public MessageContent getContent() {
        return image != null ? new ImageContent(image) : new TextContent(text);
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        onSendComplete = callback;
    }
}
