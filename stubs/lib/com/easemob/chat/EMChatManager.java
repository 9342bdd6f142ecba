/*
 * Stand-in for the Easemob 2.x chat SDK (com.easemob): the real SDK needs native libraries and a
 * chat server, so this is a small in-memory chat service for one process.
 * EMChatManager: accounts, sign-in and invitations. The chat server is a sign-in service that is
 * not rebuilt here, so a login succeeds (through the callback, on the caller's thread); accounts
 * created here are remembered so a second one under the same name is refused. Accepting an
 * invitation makes the inviter a contact; refusing leaves the contacts as they are. No
 * conversations are kept: the app reads none through this SDK.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashSet;
import java.util.Set;

public class EMChatManager {

    static final int ERROR_USER_EXISTS = -1015;
    static final int ERROR_ILLEGAL_USER_NAME = -1025;

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Set<String> accounts = new HashSet<String>();
    private String currentUser;
    private String currentNick;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, EMCallBack callback) {
        synchronized (this) {
            if (currentUser != null && !currentUser.equals(username)) {
                // another account: the previous one's contacts go
                EMContactManager.getInstance().clear();
                currentNick = null;
            }
            currentUser = username;
        }
        callback.onSuccess();
    }

    public void loadAllConversations() {
        // no conversations are kept by this stand-in
    }

    /** Sets the signed-in user's nick; false when nobody is signed in. */
    public synchronized boolean updateCurrentUserNick(String nick) {
        if (currentUser == null) {
            return false;
        }
        currentNick = nick;
        return true;
    }

    public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
        checkName(username);
        if (!accounts.add(username)) {
            throw new EaseMobException(ERROR_USER_EXISTS, "user " + username + " already exists");
        }
    }

    public void acceptInvitation(String username) throws EaseMobException {
        checkName(username);
        EMContactManager.getInstance().add(username);
    }

    public void refuseInvitation(String username) throws EaseMobException {
        checkName(username);
    }

    synchronized String currentUser() {
        return currentUser;
    }

    static void checkName(String username) throws EaseMobException {
        if (username == null || username.length() == 0) {
            throw new EaseMobException(ERROR_ILLEGAL_USER_NAME, "empty user name");
        }
    }
}
