// Stands for com.hyphenate.chat.EMGroupManager of the Hyphenate (EaseMob) chat SDK. The in-process
// chat keeps no groups (the app uses single chats and chat rooms), so there is nothing to load.
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
