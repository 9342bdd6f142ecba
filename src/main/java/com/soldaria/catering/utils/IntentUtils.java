/*
 * Builds an explicit intent for the given class and starts it from the caller's context, adding
 * nothing else.
 */
package com.soldaria.catering.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a screen without extras.
 */
public class IntentUtils {

    public static void getIntent(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
