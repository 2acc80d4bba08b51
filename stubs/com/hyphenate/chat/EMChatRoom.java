// Stands for com.hyphenate.chat.EMChatRoom of the Hyphenate (EaseMob) chat SDK: a chat room of the
// in-process chat and the users who are in it.
package com.hyphenate.chat;

import java.util.LinkedHashSet;
import java.util.Set;

public class EMChatRoom {
    final String id;
    final Set<String> members = new LinkedHashSet<>();

    EMChatRoom(String id) {
        this.id = id;
    }
}
