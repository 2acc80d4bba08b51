// Stands for com.hyphenate.chat.EMConversation of the Hyphenate (EaseMob) chat SDK: the messages
// that one user of the in-process chat exchanged with another user or in a chat room, in order,
// with their read state.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(EMConversationType type) {
        this.type = type;
    }

    public EMConversationType getType() {
        return type;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markMessageAsRead(String msgId) {
        EMMessage message = find(msgId);
        if (message != null) {
            message.setUnread(false);
        }
    }

    synchronized void append(EMMessage message) {
        messages.add(message);
    }

    synchronized EMMessage find(String msgId) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }
}
