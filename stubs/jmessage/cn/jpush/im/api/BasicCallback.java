// Stand-in for the JMessage IM SDK (cn.jpush.im), written for this app; not the original library. Everything stays on the device.
package cn.jpush.im.api;

/** Result of an operation: code 0 is success, anything else a failure described by the message. */
public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
