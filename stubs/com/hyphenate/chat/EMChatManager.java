// Stands for com.hyphenate.chat.EMChatManager of the Hyphenate (EaseMob) chat SDK: sends and keeps
// the messages of the logged-in user of the in-process chat (see EMClient) and tells the message
// listeners, on the main thread, of the messages that reach that user.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /**
     * Keeps the message in the sender's conversation and hands a copy to the addressee, or to each
     * other member of the chat room it is sent to. The message's status callback, which may be set
     * after this call, is told the outcome.
     */
    public void sendMessage(final EMMessage message) {
        String from = client.user();
        if (from == null) {
            failed(message, 201, "User is not logged in");
            return;
        }
        message.setFrom(from);
        if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
            EMChatRoom room = client.chatroomManager().room(message.getTo());
            if (room == null || !room.members.contains(from)) {
                failed(message, 602, "You are not in the chat room");
                return;
            }
            client.store(from, message);
            for (String member : room.members.toArray(new String[0])) {
                if (!member.equals(from)) {
                    client.deliver(member, message.receivedCopy());
                }
            }
        } else {
            client.store(from, message);
            client.deliver(message.getTo(), message.receivedCopy());
        }
        EMClient.post(new Runnable() {
            @Override
            public void run() {
                EMCallBack callback = message.statusCallback();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    private void failed(final EMMessage message, final int code, final String error) {
        EMClient.post(new Runnable() {
            @Override
            public void run() {
                EMCallBack callback = message.statusCallback();
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /** Keeps a message in the logged-in user's conversations without sending it. */
    public void saveMessage(EMMessage message) {
        client.store(client.user(), message);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (client) {
            Map<String, EMConversation> conversations = client.conversationsOf(client.user());
            EMConversation conversation = conversations.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(type);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        synchronized (client) {
            return new HashMap<>(client.conversationsOf(client.user()));
        }
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** The conversations are kept in memory all along, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Tells the sender of a received message that it was read: the sender's copy is marked acked. */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        String user = client.user();
        if (user == null) {
            throw new HyphenateException(201, "User is not logged in");
        }
        synchronized (client) {
            for (EMConversation conversation : client.conversationsOf(to).values()) {
                EMMessage sent = conversation.find(messageId);
                if (sent != null) {
                    sent.setAcked(true);
                }
            }
        }
    }

    void notifyReceived(final List<EMMessage> messages) {
        EMClient.post(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener listener : listeners) {
                    listener.onMessageReceived(messages);
                }
            }
        });
    }
}
