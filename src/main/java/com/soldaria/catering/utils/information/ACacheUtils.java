/*
 * get builds a fresh instance on each call over the folder cacheName inside the app's cache
 * directory. The private constructor forces callers through get.
 */
package com.soldaria.catering.utils.information;

import android.content.Context;

import java.io.File;

/**
 * The news screens' name for utils.ACacheUtils (same file cache, same folders).
 */
public class ACacheUtils extends com.soldaria.catering.utils.ACacheUtils {

    private ACacheUtils(File cacheDir) {
        super(cacheDir);
    }

    public static ACacheUtils get(Context ctx, String cacheName) {
        return new ACacheUtils(new File(ctx.getCacheDir(), cacheName));
    }
}
