// Stand-in for the JMessage IM SDK (cn.jpush.im), written for this app; not the original library. Everything stays on the device.
package cn.jpush.im.android.api.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

/** A user registered on this device. The avatar is the path of an image file (or what was given at registration). */
public class UserInfo {
    public enum Field {
        nickname
    }

    String userName, password, nickname, avatar;

    UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    /** The nickname, or "" when none was set. */
    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAppKey() {
        return LocalStore.appKey;
    }

    public String getAvatar() {
        return avatar;
    }

    /** Decodes the avatar file; code 1 when there is none or it cannot be read. */
    public void getAvatarBitmap(final GetAvatarBitmapCallback callback) {
        final Bitmap bitmap = avatar == null ? null : BitmapFactory.decodeFile(avatar);
        LocalStore.post(() -> callback.gotResult(bitmap == null ? 1 : 0, bitmap == null ? "no avatar" : "", bitmap));
    }
}
