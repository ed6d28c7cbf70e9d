// Stand-in for the ShareSDK share service (cn.sharesdk), written for this app; not the original library. Nothing leaves the machine.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * show() offers the chosen platform (or all four when none was set) in a simple dialog titled with the
 * share title. Picking one reports onComplete with an empty result; closing the dialog otherwise
 * reports onCancel. The other share content is not used.
 */
public class OnekeyShare {
    private String platform, title;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setUrl(String url) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final String[] names = platform != null ? new String[]{platform}
                : new String[]{Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME};
        final boolean[] chosen = {false};
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names, (d, which) -> {
                    chosen[0] = true;
                    if (callback != null) {
                        callback.onComplete(new Platform(), Platform.ACTION_SHARE, new HashMap<String, Object>());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(d -> {
                    if (!chosen[0] && callback != null) {
                        callback.onCancel(new Platform(), Platform.ACTION_SHARE);
                    }
                })
                .show();
    }
}
