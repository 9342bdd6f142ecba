/*
 * Stand-in for the Easemob 2.x chat SDK (com.easemob): the real SDK needs native libraries and a
 * chat server, so this is a small in-memory chat service for one process.
 * EMContactManager: the signed-in user's contact set; a contact request is accepted at once.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.LinkedHashSet;
import java.util.Set;

public class EMContactManager {

    private static final EMContactManager INSTANCE = new EMContactManager();

    private final Set<String> contacts = new LinkedHashSet<String>();

    private EMContactManager() {
    }

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    public void addContact(String username, String reason) throws EaseMobException {
        EMChatManager.checkName(username);
        if (username.equals(EMChatManager.getInstance().currentUser())) {
            throw new EaseMobException(EMChatManager.ERROR_ILLEGAL_USER_NAME, "cannot add oneself as a contact");
        }
        synchronized (this) {
            contacts.add(username);
        }
    }

    synchronized void add(String username) {
        contacts.add(username);
    }

    synchronized void clear() {
        contacts.clear();
    }
}
