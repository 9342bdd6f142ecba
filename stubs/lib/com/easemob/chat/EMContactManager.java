/*
 * Stand-in for the Easemob 2.x chat SDK (com.easemob): the real SDK needs native libraries and a
 * chat server, so this is a small in-memory chat service for one process.
 * EMContactManager: the signed-in user's contact set; a contact request is accepted at once and
 * also goes to the invited user as an invitation. One process holds one signed-in user, so the
 * invitation waits for the invited user's login, as the service keeps it for a user who is away;
 * after that login the contact listener hears it.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class EMContactManager {

    private static final EMContactManager INSTANCE = new EMContactManager();

    private final Set<String> contacts = new LinkedHashSet<String>();
    /** Invitations not yet delivered: invited user -> (inviter -> reason). */
    private final Map<String, Map<String, String>> invitations = new HashMap<String, Map<String, String>>();
    private EMContactListener contactListener;

    private EMContactManager() {
    }

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    public void addContact(String username, String reason) throws EaseMobException {
        EMChatManager.checkName(username);
        String from = EMChatManager.getInstance().currentUser();
        if (username.equals(from)) {
            throw new EaseMobException(EMChatManager.ERROR_ILLEGAL_USER_NAME, "cannot add oneself as a contact");
        }
        synchronized (this) {
            // The contact is added at once, while in the real service the invited user becomes a
            // contact only after accepting the invitation.
            contacts.add(username);
            if (!invitations.containsKey(username)) {
                invitations.put(username, new LinkedHashMap<String, String>());
            }
            invitations.get(username).put(from, reason);
        }
    }

    public synchronized void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }

    /** Tells the contact listener the invitations waiting for this user, who has just signed in. */
    synchronized void deliverInvitations(String username) {
        Map<String, String> waiting = invitations.remove(username);
        if (waiting != null && contactListener != null) {
            for (Map.Entry<String, String> invitation : waiting.entrySet()) {
                contactListener.onContactInvited(invitation.getKey(), invitation.getValue());
            }
        }
    }

    synchronized void add(String username) {
        contacts.add(username);
    }

    synchronized void clear() {
        contacts.clear();
    }
}
