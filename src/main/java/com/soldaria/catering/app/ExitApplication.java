/*
 * Lazily made singleton that holds the open activities in the order they were added; screens add
 * and remove themselves, and exit finishes whatever is still listed.
 */
package com.soldaria.catering.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the old screens that are open, so that "exit" in the settings can close them all.
 */
public class ExitApplication {

    private static ExitApplication instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    private ExitApplication() {
    }

    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Skips null and any activity already listed, so each one appears at most once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every screen still on the stack, newest first, and empties it. */
    public void exit() {
        // Works on a copy and clears the list first, so a removeActivity call made during the loop
        // cannot change the list being walked.
        List<Activity> open = new ArrayList<Activity>(activities);
        activities.clear();
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity activity = open.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
