/*
 * An instance wrapper that delegates to the static BitmapUtils.returnBitmap and returns its result
 * unchanged.
 */
package com.soldaria.catering.utils;

import android.graphics.Bitmap;

/**
 * Blocking image download, see BitmapUtils.returnBitmap.
 */
public class PictureUtils {

    public Bitmap getPicture(String url) {
        return BitmapUtils.returnBitmap(url);
    }
}
