// Stand-in for cn.sharesdk.onekeyshare.ShareContentCustomizeCallback (ShareSDK, which no registry
// serves): may change what is shared once the user has picked the platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
