/*
 * Stand-in for the Easemob 2.x chat SDK (com.easemob): the real SDK needs native libraries and a
 * chat server, so this is a small in-memory chat service for one process.
 * EMChatManager: accounts, sign-in and invitations. The chat server is a sign-in service that is
 * not rebuilt here, so a login succeeds (through the callback, on the caller's thread); accounts
 * created here are remembered so a second one under the same name is refused. Accepting an
 * invitation makes the inviter a contact; refusing leaves the contacts as they are. Sending a
 * message stores it in the conversation with its receiver and reports success; there is no other
 * party, so no message arrives. After a login the contact invitations other accounts sent to the
 * user reach the contact listener (EMContactManager). Logging out forgets the user, the contacts
 * and the conversations.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class EMChatManager {

    static final int ERROR_USER_EXISTS = -1015;
    static final int ERROR_ILLEGAL_USER_NAME = -1025;
    static final int ERROR_NO_RECEIVER = -1;

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Set<String> accounts = new HashSet<String>();
    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
    private String currentUser;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * The password is never checked in this stub, while the real service refuses a login with a
     * wrong password or an unknown user name.
     */
    public void login(String username, String password, EMCallBack callback) {
        synchronized (this) {
            if (currentUser != null && !currentUser.equals(username)) {
                // another account: the previous one's contacts and conversations go
                EMContactManager.getInstance().clear();
                conversations.clear();
            }
            currentUser = username;
        }
        callback.onSuccess();
        EMContactManager.getInstance().deliverInvitations(username);
    }

    public void loadAllConversations() {
        // the conversations are in memory already
    }

    /** The conversation with this user, made when there is none yet. */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        String to = message.getTo();
        if (to == null || to.length() == 0) {
            callback.onError(ERROR_NO_RECEIVER, "message has no receiver");
            return;
        }
        getConversation(to).add(message);
        callback.onSuccess();
    }

    public void logout() {
        synchronized (this) {
            currentUser = null;
            conversations.clear();
        }
        EMContactManager.getInstance().clear();
    }

    /** Sets the signed-in user's nick (nothing here shows it); false when nobody is signed in. */
    public synchronized boolean updateCurrentUserNick(String nick) {
        return currentUser != null;
    }

    /**
     * The password is ignored here, while the real call registers it on the server together with
     * the name.
     */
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
