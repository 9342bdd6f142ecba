package com.soldaria.catering.easemob;

import com.soldaria.catering.easemob.applib.controller.HXSDKHelper;
import com.soldaria.catering.easemob.domain.User;

import java.util.Map;

/**
 * The app's chat helper: the contact list kept in memory for the signed-in user.
 */
public class DemoHXSDKHelper extends HXSDKHelper {

    private Map<String, User> contactList;

    public synchronized void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    @Override
    protected synchronized void onLogout() {
        contactList = null;
    }
}
