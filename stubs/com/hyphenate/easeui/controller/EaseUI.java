// Stands for com.hyphenate.easeui.controller.EaseUI of EaseUI, the Hyphenate (EaseMob) chat UI kit:
// keeps the app's activities that are in the foreground and the provider through which the chat
// screens look up a user's nickname and avatar (the app sets it, see HXHelper).
package com.hyphenate.easeui.controller;

import android.app.Activity;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();

    private final List<Activity> activityList = new ArrayList<>();
    private EaseUserProfileProvider userProvider;

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return instance;
    }

    public synchronized void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}
