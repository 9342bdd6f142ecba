/*
 * Volley's ImageLoader calls getBitmap before a request and putBitmap after decoding, both keyed
 * by its cache key. The LruCache evicts the least recently used bitmaps once their counted bytes
 * pass the limit.
 */
package com.soldaria.catering.utils.imgdownload;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of Volley's ImageLoader: an LruCache sized by bitmap bytes (10 MB).
 */
public class BitmapCache implements ImageLoader.ImageCache {
    private final LruCache<String, Bitmap> mCache;

    public BitmapCache() {
        mCache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Row bytes times height counts each bitmap's pixel memory, in the same unit as
                // the 10 MB maximum. For example, a 100x100 ARGB_8888 bitmap counts 400 × 100 =
                // 40000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
