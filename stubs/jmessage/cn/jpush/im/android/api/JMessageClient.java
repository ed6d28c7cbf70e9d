// Stand-in for the JMessage IM SDK (cn.jpush.im), written for this app; not the original library. Everything stays on the device.
package cn.jpush.im.android.api;

import android.content.Context;

import java.io.File;
import java.util.List;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.LocalStore;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * Users, login, conversations and messages kept on this device; nothing goes over the network.
 * Callbacks get code 0 on success and 1 otherwise, on the main thread.
 */
public class JMessageClient {
    /** Loads what was kept on the device (call once at start). */
    public static void init(Context context) {
        LocalStore.init(context);
    }

    public static void register(String userName, String password, BasicCallback callback) {
        register(userName, password, null, callback);
    }

    public static void register(String userName, String password, RegisterOptionalUserInfo info, BasicCallback callback) {
        boolean ok = LocalStore.register(userName, password, info == null ? null : info.getNickname(), info == null ? null : info.getAvatar());
        LocalStore.result(callback, ok ? 0 : 1, ok ? "" : "user already registered");
    }

    public static void login(String userName, String password, BasicCallback callback) {
        boolean ok = LocalStore.login(userName, password);
        LocalStore.result(callback, ok ? 0 : 1, ok ? "" : "wrong user name or password");
    }

    public static void logout() {
        LocalStore.logout();
    }

    /** The logged-in user, or null. */
    public static UserInfo getMyInfo() {
        return LocalStore.me();
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        UserInfo me = LocalStore.me();
        if (me != null && field == UserInfo.Field.nickname) {
            me.setNickname(info.getNickname());
            LocalStore.save();
        }
        LocalStore.result(callback, me != null ? 0 : 1, me != null ? "" : "not logged in");
    }

    /** Keeps the file's path as the logged-in user's avatar. */
    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        UserInfo me = LocalStore.me();
        boolean ok = me != null && avatar != null && avatar.isFile();
        if (ok) {
            LocalStore.setAvatar(me, avatar.getAbsolutePath());
        }
        LocalStore.result(callback, ok ? 0 : 1, ok ? "" : "not logged in or no such file");
    }

    public static void getUserInfo(String userName, final GetUserInfoCallback callback) {
        final boolean ok = LocalStore.exists(userName);
        final UserInfo u = ok ? LocalStore.user(userName) : null;
        LocalStore.post(() -> callback.gotResult(ok ? 0 : 1, ok ? "" : "user not registered on this device", u));
    }

    public static int getAllUnReadMsgCount() {
        return LocalStore.unreadCount();
    }

    public static List<Conversation> getConversationList() {
        return LocalStore.conversations();
    }

    /** The logged-in user's conversation with userName, or null when there is none yet. */
    public static Conversation getSingleConversation(String userName) {
        return LocalStore.conversation(userName, false);
    }

    public static Conversation getSingleConversation(String userName, String appKey) {
        return getSingleConversation(userName);
    }

    /** The receiver's public onEvent(MessageEvent) is told of every message the logged-in user sends. */
    public static void registerEventReceiver(Object receiver) {
        LocalStore.addReceiver(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        LocalStore.removeReceiver(receiver);
    }

    public static void sendMessage(Message message, MessageSendingOptions options) {
        LocalStore.send(message);
    }
}
