// Stands for com.hyphenate.chat.EMChatRoomManager of the Hyphenate (EaseMob) chat SDK: the chat
// rooms of the in-process chat (see EMClient). A room comes into being when it is first joined;
// the logged-in user joins and leaves rooms, and leaves them all when logging out.
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatRoomManager {
    private final EMClient client;
    private final Map<String, EMChatRoom> rooms = new HashMap<>();
    /**
     * Listeners are only stored here and never called, unlike the SDK, which reports chat room
     * events to them.
     */
    private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMChatRoomManager(EMClient client) {
        this.client = client;
    }

    public void joinChatRoom(String roomId, final EMValueCallBack<EMChatRoom> callback) {
        String user = client.user();
        if (user == null) {
            EMClient.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(201, "User is not logged in");
                }
            });
            return;
        }
        final EMChatRoom room;
        synchronized (this) {
            EMChatRoom known = rooms.get(roomId);
            // An unknown room is created by joining it, unlike the SDK, where joining a room that
            // doesn't exist on the server fails.
            if (known == null) {
                known = new EMChatRoom(roomId);
                rooms.put(roomId, known);
            }
            room = known;
            room.members.add(user);
        }
        EMClient.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(room);
            }
        });
    }

    public synchronized void leaveChatRoom(String roomId) {
        EMChatRoom room = rooms.get(roomId);
        String user = client.user();
        if (room != null && user != null) {
            room.members.remove(user);
        }
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
        listeners.remove(listener);
    }

    synchronized EMChatRoom room(String roomId) {
        return rooms.get(roomId);
    }

    synchronized void leaveAll(String user) {
        for (EMChatRoom room : rooms.values()) {
            room.members.remove(user);
        }
    }
}
