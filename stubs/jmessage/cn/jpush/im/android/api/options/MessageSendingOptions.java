// Stand-in for the JMessage IM SDK (cn.jpush.im), written for this app; not the original library. Everything stays on the device.
package cn.jpush.im.android.api.options;

/** Accepted with the send call; on the device every message is kept and no read receipts are sent. */
public class MessageSendingOptions {
    public void setRetainOffline(boolean retainOffline) {
    }

    public void setNeedReadReceipt(boolean needReadReceipt) {
    }
}
