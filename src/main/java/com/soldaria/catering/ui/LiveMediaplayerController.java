/*
 * Reuses the base control bar but leaves its visibility to the screen: show(boolean) toggles it
 * and refreshes the readings, and the emptied onUserAction means no hide timer ever starts, even
 * from show().
 */
package com.soldaria.catering.ui;

import android.content.Context;

/**
 * Control bar of the course playback screen: the same bar as MediaplayerController, but shown
 * and hidden by the screen (a tap on the slides toggles it) instead of hiding by itself.
 */
public class LiveMediaplayerController extends MediaplayerController {

    public LiveMediaplayerController(Context context) {
        super(context);
    }

    public void show(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
        if (show) {
            updateProgress();
        }
    }

    @Override
    protected void onUserAction() {
        // stays until the screen hides it
    }
}
