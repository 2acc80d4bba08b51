// Stands for com.hyphenate.chat.EMMessage of the Hyphenate (EaseMob) chat SDK: a message of the
// in-process chat, with its sender, addressee (a user or a chat room), body, attributes, and its
// read state in the conversation that keeps it.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type { TXT }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());

    private String msgId = String.valueOf(lastId.incrementAndGet());
    private final boolean received;
    private String from;
    private String to;
    private ChatType chatType = ChatType.Chat;
    private EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();
    private boolean unread;
    private boolean acked;
    private EMCallBack callback;

    private EMMessage(boolean received) {
        this.received = received;
        this.unread = received;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(false);
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = username;
        message.body = new EMTextMessageBody(content);
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(true);
    }

    /** The addressee's own copy of a sent message: same id and content, received, unread. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(true);
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.chatType = chatType;
        copy.body = body;
        copy.attributes.putAll(attributes);
        return copy;
    }

    /** The id of the conversation that keeps this message on its owner's side. */
    String conversationId() {
        return received && chatType == ChatType.Chat ? from : to;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public String getStringAttribute(String attribute, String defaultValue) {
        Object value = attributes.get(attribute);
        return value instanceof String ? (String) value : defaultValue;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }

    EMCallBack statusCallback() {
        return callback;
    }

    boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
    }
}
