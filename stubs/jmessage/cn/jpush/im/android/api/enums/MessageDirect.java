// Stand-in for the JMessage IM SDK (cn.jpush.im), written for this app; not the original library. Everything stays on the device.
package cn.jpush.im.android.api.enums;

/** send: written by the conversation's owner; receive: written by the other side. */
public enum MessageDirect {
    send, receive
}
