/*
 * Lazily creates the single helper on the first getInstance call and runs the shared sign-out
 * sequence, leaving to the subclass what state to drop.
 */
package com.soldaria.catering.easemob.applib.controller;

import com.soldaria.catering.easemob.DemoHXSDKHelper;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * Holder of the chat SDK for the old screens: one instance for the process (the app's own
 * DemoHXSDKHelper) and the sign-out.
 */
public abstract class HXSDKHelper {

    private static HXSDKHelper me;

    public static synchronized HXSDKHelper getInstance() {
        if (me == null) {
            // The base class always builds DemoHXSDKHelper.
            me = new DemoHXSDKHelper();
        }
        return me;
    }

    /** Signs out of the chat service; callback (may be null) hears the outcome. */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMChatManager.getInstance().logout();
        // Runs after the SDK sign-out, so the subclass clears its data once the session has ended.
        onLogout();
        if (callback != null) {
            // onSuccess is the only outcome reported here.
            callback.onSuccess();
        }
    }

    /** What the app forgets when the user signs out. */
    protected abstract void onLogout();
}
