/*
 * Both methods forward to android.util.Log only while the public static isDebug is true, so
 * setting it to false anywhere silences every later call.
 */
package com.soldaria.catering.utils;

import android.util.Log;

/**
 * Log wrapper of the app: one switch turns every log line of the app on or off.
 */
public class LogUtils {

    public static boolean isDebug = true;

    public static void e(String tag, String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into "null", because Log rejects a null message.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
