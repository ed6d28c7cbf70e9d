// Stand-in for the JMessage IM SDK (cn.jpush.im), written for this app; not the original library. Everything stays on the device.
package cn.jpush.im.android.api.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.api.BasicCallback;

/**
 * The device-side store behind the stand-in: users, the logged-in user, conversations and messages,
 * saved as JSON in the app's preferences once JMessageClient.init has been called. Results and
 * events are posted to the main thread.
 */
public final class LocalStore {
    static String appKey = "";
    private static Data data = new Data();
    private static SharedPreferences prefs;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<Object> receivers = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    private static class Data {
        Map<String, UserInfo> users = new LinkedHashMap<>();
        List<Message> messages = new ArrayList<>();
        List<String> convs = new ArrayList<>();
        String me;
        int lastId;
    }

    private LocalStore() {
    }

    public static synchronized void init(Context context) {
        appKey = context.getPackageName();
        prefs = context.getSharedPreferences("jmessage_local", Context.MODE_PRIVATE);
        String json = prefs.getString("data", null);
        data = json != null ? new Gson().fromJson(json, Data.class) : new Data();
    }

    public static synchronized void save() {
        if (prefs != null) {
            prefs.edit().putString("data", new Gson().toJson(data)).apply();
        }
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void result(final BasicCallback callback, final int code, final String message) {
        if (callback != null) {
            post(() -> callback.gotResult(code, message));
        }
    }

    /** The registered user, or a bare UserInfo for a name nobody registered here. */
    public static synchronized UserInfo user(String userName) {
        UserInfo u = data.users.get(userName);
        return u != null ? u : new UserInfo(userName);
    }

    public static synchronized boolean exists(String userName) {
        return data.users.containsKey(userName);
    }

    public static synchronized boolean register(String userName, String password, String nickname, String avatar) {
        if (userName == null || data.users.containsKey(userName)) {
            return false;
        }
        UserInfo u = new UserInfo(userName);
        u.password = password;
        u.nickname = nickname;
        u.avatar = avatar;
        data.users.put(userName, u);
        save();
        return true;
    }

    public static synchronized boolean login(String userName, String password) {
        UserInfo u = data.users.get(userName);
        if (u == null || !String.valueOf(u.password).equals(password)) {
            return false;
        }
        data.me = userName;
        save();
        return true;
    }

    public static synchronized void setAvatar(UserInfo u, String path) {
        u.avatar = path;
        save();
    }

    public static synchronized void logout() {
        data.me = null;
        save();
    }

    /** The logged-in user, or null. */
    public static synchronized UserInfo me() {
        return data.me == null ? null : data.users.get(data.me);
    }

    public static synchronized Conversation conversation(String peer, boolean create) {
        String key = data.me + "\n" + peer;
        if (!data.convs.contains(key)) {
            if (!create || data.me == null) {
                return create ? new Conversation(null, peer) : null;
            }
            data.convs.add(key);
            save();
        }
        return new Conversation(data.me, peer);
    }

    /** The logged-in user's conversations, latest message first. */
    public static synchronized List<Conversation> conversations() {
        List<Conversation> list = new ArrayList<>();
        for (String key : data.convs) {
            String[] ownerAndPeer = key.split("\n", 2);
            if (ownerAndPeer[0].equals(data.me)) {
                list.add(new Conversation(ownerAndPeer[0], ownerAndPeer[1]));
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMsgDate(), a.getLastMsgDate()));
        return list;
    }

    static synchronized List<Message> messages(String owner, String peer) {
        List<Message> list = new ArrayList<>();
        for (Message m : data.messages) {
            if (String.valueOf(m.owner).equals(String.valueOf(owner)) && m.peer.equals(peer)) {
                list.add(m);
            }
        }
        return list;
    }

    public static synchronized int unreadCount() {
        int n = 0;
        for (Message m : data.messages) {
            n += m.unread && m.owner != null && m.owner.equals(data.me) ? 1 : 0;
        }
        return n;
    }

    static synchronized void markRead(String owner, String peer) {
        for (Message m : messages(owner, peer)) {
            m.unread = false;
        }
        save();
    }

    static synchronized void add(Message m) {
        m.id = ++data.lastId;
        if (m.time == 0) {
            m.time = System.currentTimeMillis();
        }
        data.messages.add(m);
        String key = m.owner + "\n" + m.peer;
        if (m.owner != null && !data.convs.contains(key)) {
            data.convs.add(key);
        }
        save();
    }

    /**
     * Puts a copy of the message into the peer's conversation with the sender (unread) when the peer
     * is registered on this device, tells the receivers about the message when it belongs to the
     * logged-in user, and reports 0 to the message's callback, or 1 when the peer is not registered here.
     */
    public static synchronized void send(Message m) {
        boolean known = data.users.containsKey(m.peer);
        if (known && !m.peer.equals(m.owner)) {
            Message copy = new Message();
            copy.owner = m.peer;
            copy.peer = m.owner;
            copy.text = m.text;
            copy.image = m.image;
            copy.unread = true;
            copy.time = m.time;
            add(copy);
        }
        // In JMessage a MessageEvent announces a message received from another user; this stub
        // instead gives the logged-in user's own sent message to every registered receiver that
        // has a public onEvent(MessageEvent), and it runs that method on the main thread.
        if (m.owner != null && m.owner.equals(data.me)) {
            final MessageEvent event = new MessageEvent(m);
            for (final Object r : new ArrayList<>(receivers)) {
                try {
                    final Method onEvent = r.getClass().getMethod("onEvent", MessageEvent.class);
                    post(() -> {
                        try {
                            onEvent.invoke(r, event);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    });
                } catch (NoSuchMethodException ignored) {
                }
            }
        }
        result(m.onSendComplete, known ? 0 : 1, known ? "" : "target user not registered on this device");
    }

    public static synchronized void addReceiver(Object receiver) {
        receivers.add(receiver);
    }

    public static synchronized void removeReceiver(Object receiver) {
        receivers.remove(receiver);
    }
}
