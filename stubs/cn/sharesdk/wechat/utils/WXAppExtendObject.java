// Stand-in for cn.sharesdk.wechat.utils.WXAppExtendObject (ShareSDK, which no registry serves): a
// message's app-defined payload.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {

    public String extInfo;
}
