/*
 * Stand-in for the Hyphenate (Easemob 3.x) chat SDK (com.hyphenate): the real SDK needs native
 * libraries and a chat server, so this is a small in-memory chat service for one process.
 * EMClient: the process-wide client: who is signed in, and its managers. The chat server is a
 * sign-in service that is not rebuilt here, so a login succeeds (through the callback, on the
 * caller's thread); signing in as another user or logging out drops the previous user's
 * conversations, contacts and rooms, since nothing is kept on disk.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /**
     * Unlike the SDK, the password is ignored and no server is asked, so this never fails and
     * answers on the caller's thread.
     */
    public void login(String userName, String password, EMCallBack callback) {
        synchronized (this) {
            if (currentUser != null && !currentUser.equals(userName)) {
                dropSession();
            }
            currentUser = userName;
        }
        callback.onSuccess();
    }

    /** Signs out; 0 means done. */
    public synchronized int logout(boolean unbindToken) {
        // unbindToken is ignored here.
        currentUser = null;
        dropSession();
        return 0;
    }

    synchronized String currentUser() {
        return currentUser;
    }

    private void dropSession() {
        chatManager.clear();
        contactManager.clear();
        chatRoomManager.clear();
    }
}
