// Stand-in for cn.sharesdk.wechat.utils.WXMediaMessage (ShareSDK, which no registry serves): a message
// between WeChat and the app, carrying one media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public Object mediaObject;
}
