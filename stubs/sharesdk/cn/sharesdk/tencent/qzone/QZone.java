// Stand-in for the ShareSDK share service (cn.sharesdk), written for this app; not the original library. Nothing leaves the machine.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";
}
