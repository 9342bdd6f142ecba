/*
 * Stand-in for the Hyphenate (Easemob 3.x) chat SDK (com.hyphenate): the real SDK needs native
 * libraries and a chat server, so this is a small in-memory chat service for one process.
 * EMChatRoomManager: the chat rooms this client is in; joining answers through the callback.
 */
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.LinkedHashSet;
import java.util.Set;

public class EMChatRoomManager {

    private static final int ERROR_INVALID_ROOM = 1;

    private final Set<String> joined = new LinkedHashSet<String>();

    EMChatRoomManager() {
    }

    /**
     * Unlike the SDK, any non-empty id joins without a server, and the callback runs at once on
     * the caller's thread.
     */
    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        if (roomId == null || roomId.length() == 0) {
            callback.onError(ERROR_INVALID_ROOM, "empty chat room id");
            return;
        }
        synchronized (this) {
            joined.add(roomId);
        }
        callback.onSuccess(new EMChatRoom(roomId));
    }

    public synchronized void leaveChatRoom(String roomId) {
        joined.remove(roomId);
    }

    synchronized void clear() {
        joined.clear();
    }
}
