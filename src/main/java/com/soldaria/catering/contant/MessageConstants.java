/*
 * Receivers match these exact strings, so changing one value breaks the link between the sender
 * and the "me" tab.
 */
package com.soldaria.catering.contant;

/**
 * Broadcast actions the "me" tab (personal.PersonalHomeFragment) listens to.
 */
public class MessageConstants {

    public static final String[] REFRESHS_PROJECTION = {
            "com.soldaria.catering.refresh.interface.user.tag", // my tags changed
            "com.soldaria.catering.refresh.interface.user",     // my profile changed
            "weichat_binding"                                   // WeChat login answered
    };
}
