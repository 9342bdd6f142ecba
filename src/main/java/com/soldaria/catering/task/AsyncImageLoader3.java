/*
 * loadDrawable returns a cached picture directly; on a miss it queues a download on a static pool
 * of three threads and returns null. The worker caches the decoded picture before posting it to
 * the callback through a main-looper handler, so the next call for that URL hits the cache.
 * Lookups come from callers and puts from pool threads, so every access holds the cache's own
 * lock.
 */
package com.soldaria.catering.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures by URL on background threads and keeps them in memory: a picture already loaded
 * is returned at once, any other one is handed to the callback on the main thread when it has
 * arrived (never, when it cannot be loaded).
 */
public class AsyncImageLoader3 {

    /**
     * Soft references let the runtime reclaim pictures under memory pressure; a cleared entry
     * counts as a miss and is loaded again.
     */
    private static final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
        synchronized (imageCache) {
            SoftReference<Drawable> ref = imageCache.get(imageUrl);
            if (ref != null && ref.get() != null) {
                return ref.get();
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Drawable drawable = loadImageFromUrl(imageUrl);
                // Nothing is cached for a failed load, so the next call for this URL tries again.
                if (drawable == null) {
                    return;
                }
                synchronized (imageCache) {
                    imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.imageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private static Drawable loadImageFromUrl(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second connect and read limits bound how long one picture can hold a pool
            // thread.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try {
                // Only HTTP 200 is decoded; any other status, a stream that does not decode, or
                // any exception gives null.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = conn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap == null ? null : new BitmapDrawable(bitmap);
            } finally {
                // The connection is closed on every exit path, including the early return for a
                // non-200 status.
                conn.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public interface ImageCallback {
        void imageLoaded(Drawable imageDrawable);
    }
}
