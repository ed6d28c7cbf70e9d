// Stand-in for the JMessage IM SDK (cn.jpush.im), written for this app; not the original library. Everything stays on the device.
package cn.jpush.im.android.api.content;

/** What a message carries. */
public abstract class MessageContent {
}
