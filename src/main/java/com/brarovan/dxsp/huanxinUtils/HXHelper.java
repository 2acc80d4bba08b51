package com.brarovan.dxsp.huanxinUtils;

import android.app.Activity;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * The app's entry to the chat: whether the chat user is logged in, logging out, the activities in
 * the foreground, and (set up when first used) where the chat screens find a user's nickname and
 * avatar: the user info cache.
 */
public class HXHelper {
    private static HXHelper instance;

    private HXHelper() {
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return UserInfoCacheSvc.getUserInfo(username);
            }
        });
    }

    public static synchronized HXHelper getInstance() {
        if (instance == null) {
            instance = new HXHelper();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /** Logs the chat user out; the callback is told the outcome. */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    public void pushActivity(Activity activity) {
        EaseUI.getInstance().pushActivity(activity);
    }

    public void popActivity(Activity activity) {
        EaseUI.getInstance().popActivity(activity);
    }
}
