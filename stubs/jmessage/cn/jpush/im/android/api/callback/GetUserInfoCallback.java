// Stand-in for the JMessage IM SDK (cn.jpush.im), written for this app; not the original library. Everything stays on the device.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetUserInfoCallback {
    public abstract void gotResult(int responseCode, String responseMessage, UserInfo info);
}
