// Stand-in for cn.sharesdk.framework.PlatformActionListener (ShareSDK, which no registry serves): told how
// a share or a sign-in on a platform ended.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
