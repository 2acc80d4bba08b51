// Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK's share menu, which no registry serves).
// show() lists the app's own entries (setCustomerLogo) and the platforms; an own entry runs its click
// listener, while a platform answers as one whose app is not installed: the callback's onError.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {

    private static final String[] PLATFORMS = {Wechat.NAME, QQ.NAME, SinaWeibo.NAME};
    private static final String[] PLATFORM_LABELS = {"微信", "QQ", "新浪微博"};

    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String site;
    private String siteUrl;
    private final List<String> logoLabels = new ArrayList<String>();
    private final List<View.OnClickListener> logoListeners = new ArrayList<View.OnClickListener>();
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    /** Sign-in for a share would not go through a platform's app; there is none here anyway. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /** An own entry of the menu, before the platforms. */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        logoLabels.add(label);
        logoListeners.add(listener);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * Shows the menu over this activity. Without an activity there is nothing to show it on, and the
     * share ends as with a platform that is not installed.
     */
    public void show(Context context) {
        if (!(context instanceof Activity)) {
            shareTo(Wechat.NAME);
            return;
        }
        final int own = logoLabels.size();
        String[] items = new String[own + PLATFORMS.length];
        for (int i = 0; i < own; i++) {
            items[i] = logoLabels.get(i);
        }
        System.arraycopy(PLATFORM_LABELS, 0, items, own, PLATFORMS.length);
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < own) {
                            View.OnClickListener listener = logoListeners.get(which);
                            if (listener != null) {
                                listener.onClick(null);
                            }
                        } else {
                            shareTo(PLATFORMS[which - own]);
                        }
                    }
                })
                .show();
    }

    private void shareTo(String name) {
        Platform platform = ShareSDK.getPlatform(name);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(text);
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        if (callback != null) {
            callback.onError(platform, Platform.ACTION_SHARE,
                    new IllegalStateException(name + " client is not installed"));
        }
    }
}
