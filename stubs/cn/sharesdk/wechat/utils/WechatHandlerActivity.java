// Stand-in for cn.sharesdk.wechat.utils.WechatHandlerActivity (ShareSDK, which no registry serves): the
// screen WeChat opens to hand the app a message. WeChat is not installed here, so no message comes with
// the screen; it closes at once.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asks the app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message from the app. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
