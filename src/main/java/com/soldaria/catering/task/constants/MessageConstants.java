/*
 * Holds two broadcast actions in one array, first a change of the member's tags and then of the
 * profile, so a receiver can register both together.
 */
package com.soldaria.catering.task.constants;

/**
 * Broadcast actions the old "me" screen (fragment.MeFragment) listens to.
 */
public class MessageConstants {

    public static final String[] REFRESHS_PROJECTION = {
            "com.soldaria.catering.refresh.interface.user.tag", // my tags changed
            "com.soldaria.catering.refresh.interface.user"      // my profile changed
    };
}
