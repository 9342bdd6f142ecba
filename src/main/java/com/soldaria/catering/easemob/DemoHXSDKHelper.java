/*
 * The concrete helper that HXSDKHelper.getInstance creates. It stores each incoming friend
 * invitation through InviteMessgeDao and holds the contact map under its own lock, dropping the
 * map on logout.
 */
package com.soldaria.catering.easemob;

import android.content.Context;

import com.soldaria.catering.easemob.applib.controller.HXSDKHelper;
import com.soldaria.catering.easemob.db.InviteMessgeDao;
import com.soldaria.catering.easemob.domain.InviteMessage;
import com.soldaria.catering.easemob.domain.User;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;

import java.util.Map;

/**
 * The app's chat helper: the contact list kept in memory for the signed-in user, and the friend
 * requests that reach that user after the chat login, kept for the "new friends" list.
 */
public class DemoHXSDKHelper extends HXSDKHelper {

    private Map<String, User> contactList;

    /** Listens for the contact invitations of the chat service; context: the application. */
    public void onInit(final Context context) {
        EMContactManager.getInstance().setContactListener(new EMContactListener() {
            @Override
            public void onContactInvited(String username, String reason) {
                InviteMessage msg = new InviteMessage();
                msg.setFrom(username);
                msg.setReason(reason);
                // The time is the moment of receipt in epoch milliseconds as text, not a time sent
                // by the inviter.
                msg.setTime(String.valueOf(System.currentTimeMillis()));
                // A new DAO is made for each invitation, and saveMessage reads and rewrites the
                // whole stored list every time.
                new InviteMessgeDao(context).saveMessage(msg);
            }
        });
    }

    public synchronized void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    @Override
    protected synchronized void onLogout() {
        // Uses the same lock as setContactList, so a logout cannot interleave with a replace.
        contactList = null;
    }
}
