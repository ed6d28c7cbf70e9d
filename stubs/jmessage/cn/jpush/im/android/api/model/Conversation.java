// Stand-in for the JMessage IM SDK (cn.jpush.im), written for this app; not the original library. Everything stays on the device.
package cn.jpush.im.android.api.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;

/** The single chat of the logged-in user (owner) with one other user, as kept on the device. */
public class Conversation {
    final String owner, peer;

    Conversation(String owner, String peer) {
        this.owner = owner;
        this.peer = peer;
    }

    /** Creates (or returns) the logged-in user's conversation with userName. */
    public static Conversation createSingleConversation(String userName) {
        return LocalStore.conversation(userName, true);
    }

    public String getId() {
        return "single_" + peer;
    }

    public String getExtra() {
        return "";
    }

    public String getTargetId() {
        return peer;
    }

    /** The peer's nickname, or the user name when it has none. */
    public String getTitle() {
        UserInfo u = LocalStore.user(peer);
        return u.getNickname().isEmpty() ? peer : u.getNickname();
    }

    public Object getTargetInfo() {
        return LocalStore.user(peer);
    }

    public Message getLatestMessage() {
        List<Message> all = LocalStore.messages(owner, peer);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    public String getLatestText() {
        Message m = getLatestMessage();
        return m == null ? null : m.image != null ? "[图片]" : m.text;
    }

    public long getLastMsgDate() {
        Message m = getLatestMessage();
        return m == null ? 0 : m.time;
    }

    /** Up to limit messages, skipping the offset newest ones, newest first. */
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        List<Message> all = LocalStore.messages(owner, peer);
        List<Message> list = new ArrayList<>();
        for (int i = all.size() - 1 - offset; i >= 0 && list.size() < limit; i--) {
            list.add(all.get(i));
        }
        return list;
    }

    public int getUnReadMsgCnt() {
        int n = 0;
        for (Message m : LocalStore.messages(owner, peer)) {
            n += m.unread ? 1 : 0;
        }
        return n;
    }

    public void resetUnreadCount() {
        LocalStore.markRead(owner, peer);
    }

    /** Adds a message from the owner to this conversation; JMessageClient.sendMessage delivers it. */
    public Message createSendMessage(MessageContent content) {
        Message m = new Message();
        m.owner = owner;
        m.peer = peer;
        m.send = true;
        if (content instanceof ImageContent) {
            m.image = ((ImageContent) content).getLocalThumbnailPath();
        } else {
            m.text = ((TextContent) content).getText();
        }
        LocalStore.add(m);
        return m;
    }

    public Message createSendImageMessage(File imageFile) throws FileNotFoundException {
        return createSendMessage(new ImageContent(imageFile));
    }
}
