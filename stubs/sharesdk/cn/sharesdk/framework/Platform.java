// Stand-in for the ShareSDK share service (cn.sharesdk), written for this app; not the original library. Nothing leaves the machine.
package cn.sharesdk.framework;

/** A share target. */
public class Platform {
    public static final int ACTION_SHARE = 9;
}
