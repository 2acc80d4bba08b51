// Stand-in for cn.sharesdk.framework.ShareSDK (ShareSDK, which no registry serves): hands out the
// platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    /** Nothing to set up: there is no platform service to reach. */
    public static void initSDK(Context context) {
    }

    /** The platform of this name (Wechat.NAME, QQ.NAME, SinaWeibo.NAME), or null for an unknown name. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }
}
