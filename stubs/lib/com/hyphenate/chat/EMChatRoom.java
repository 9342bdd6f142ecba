/*
 * Stand-in for the Hyphenate (Easemob 3.x) chat SDK (com.hyphenate): the real SDK needs native
 * libraries and a chat server, so this is a small in-memory chat service for one process.
 * EMChatRoom: a chat room this client joined.
 */
package com.hyphenate.chat;

public class EMChatRoom {
    private final String id;

    EMChatRoom(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "EMChatRoom{" + id + "}";
    }
}
