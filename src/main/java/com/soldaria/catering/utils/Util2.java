/*
 * mToast is one static slot shared by every caller. The runnable cancels whatever toast is held
 * there before storing and showing the new one, so quick messages replace each other instead of
 * queueing. Logging happens at once on the calling thread, and the toast comes later on the UI
 * thread.
 */
package com.soldaria.catering.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/**
 * Toast for the QQ share callbacks, which may come from any thread: logs the text at the given
 * level ("e", "w", else debug) and shows it on the screen's thread, replacing the one before.
 */
public class Util2 {

    private static final String TAG = "Util2";
    private static Toast mToast;

    public static void toastMessage(Activity activity, String message) {
        // A null level means the message is logged at debug.
        toastMessage(activity, message, null);
    }

    public static void toastMessage(final Activity activity, final String message, String logLevel) {
        if ("e".equals(logLevel)) {
            Log.e(TAG, message);
        } else if ("w".equals(logLevel)) {
            Log.w(TAG, message);
        } else {
            Log.d(TAG, message);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }
}
