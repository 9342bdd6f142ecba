/*
 * Stand-in for Tencent's statistics SDK (com.tencent.stat): page and event statistics are sent
 * to Tencent's service, which is not reached from here, so these calls record nothing.
 */
package com.tencent.stat;

import android.content.Context;

public class StatService {

    public static void trackCustomEvent(Context context, String eventId, String... args) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
