/*
 * Reads the installed package's info and compares it with the server's version text. Any case it
 * cannot judge, such as a null server value or a missing package, returns true.
 */
package com.soldaria.catering.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * App version checks.
 */
public class Tool_Utils {

    /**
     * True when the installed app is already the server's latest version: its version code is at
     * least the server's (or, for a version the server gives as a name, the names are the same).
     */
    public static boolean isLastVerion(Context context, String serverVersion) {
        if (serverVersion == null) {
            return true;
        }
        PackageInfo pi;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return true;
        }
        String server = serverVersion.trim();
        try {
            // For example, server "12" gives true for installed code 12 or 13 and false for 11. A
            // value such as "1.2.0" is not an integer and falls through to an exact name
            // comparison.
            return pi.versionCode >= Integer.parseInt(server);
        } catch (NumberFormatException e) {
            return server.equals(pi.versionName);
        }
    }
}
