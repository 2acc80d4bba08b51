// Stands for com.hyphenate.easeui.utils.EaseUserUtils of EaseUI, the Hyphenate (EaseMob) chat UI
// kit: looks a chat user up through the app's user profile provider (see EaseUI).
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {
    /** The user's profile, or null when the app has none (or set no provider). */
    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null ? null : provider.getUser(username);
    }
}
