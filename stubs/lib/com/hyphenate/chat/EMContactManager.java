/*
 * Stand-in for the Hyphenate (Easemob 3.x) chat SDK (com.hyphenate): the real SDK needs native
 * libraries and a chat server, so this is a small in-memory chat service for one process.
 * EMContactManager: the signed-in user's contact set. Adding a contact or accepting an
 * invitation puts the user in it (the stand-in service accepts requests at once); deleting takes
 * the user out.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMContactManager {

    private final Set<String> contacts = new LinkedHashSet<String>();

    EMContactManager() {
    }

    public void addContact(String username, String reason) throws HyphenateException {
        checkName(username);
        if (username.equals(EMClient.getInstance().currentUser())) {
            throw new HyphenateException("cannot add oneself as a contact");
        }
        synchronized (this) {
            contacts.add(username);
        }
    }

    public synchronized void deleteContact(String username) throws HyphenateException {
        checkName(username);
        contacts.remove(username);
    }

    public synchronized void acceptInvitation(String username) throws HyphenateException {
        checkName(username);
        contacts.add(username);
    }

    /** The contact names, in the order they were added. */
    public synchronized List<String> getAllContactsFromServer() throws HyphenateException {
        // Unlike the SDK, no server is asked: this copies the local set, so it never throws.
        return new ArrayList<String>(contacts);
    }

    synchronized void clear() {
        contacts.clear();
    }

    private static void checkName(String username) throws HyphenateException {
        if (username == null || username.length() == 0) {
            throw new HyphenateException("empty user name");
        }
    }
}
