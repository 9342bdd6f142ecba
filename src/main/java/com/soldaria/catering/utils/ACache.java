/*
 * Opens the default cache folder, always "ACache" under the app's cache dir; the private
 * constructor leaves get as the only way in.
 */
package com.soldaria.catering.utils;

import android.content.Context;

import java.io.File;

/**
 * ASimpleCache's default cache: the folder "ACache" of utils.ACacheUtils.
 */
public class ACache extends ACacheUtils {

    private ACache(File cacheDir) {
        super(cacheDir);
    }

    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getCacheDir(), "ACache"));
    }
}
