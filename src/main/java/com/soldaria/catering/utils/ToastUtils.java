/*
 * Thin wrappers over Toast.makeText that show the text at once, short or long; call them from a
 * thread with a Looper, normally the UI thread.
 */
package com.soldaria.catering.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Plain text toasts.
 */
public class ToastUtils {

    public static void ToastShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void ToastLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
