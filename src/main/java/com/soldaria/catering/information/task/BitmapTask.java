/*
 * Runs the download and thumbnail step on AsyncTask's background thread. execute is called with
 * the image address as its first argument, and doInBackground fetches it, shrinks it when needed
 * and writes it into the per-item cache before returning it. The cache name contains newsId, so
 * each item keeps its own thumbnail.
 */
package com.soldaria.catering.information.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.soldaria.catering.utils.ACacheUtils;
import com.soldaria.catering.utils.BitmapUtils;

/**
 * Downloads a news item's share image and caches a thumbnail of it under key "weicat" in the
 * cache "bitmap" + newsId + ".txt", where the share dialogs read it.
 */
public class BitmapTask extends AsyncTask<String, Void, Bitmap> {
    private static final int THUMB_SIZE = 150;
    private final Context mContext;
    private final String newsId;

    public BitmapTask(Context context, String newsId) {
        this.mContext = context;
        this.newsId = newsId;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        Bitmap bitmap = BitmapUtils.returnBitmap(urls[0]);
        // A failed download caches nothing and yields null.
        if (bitmap == null) {
            return null;
        }
        // The cast to double avoids integer division, which would give 150/600 = 0. A 600x300
        // image gives 0.25 and is shrunk; a 100x80 image gives 1.5 and is used as is, so small
        // images are never enlarged.
        double scale = (double) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap thumb = scale < 1 ? BitmapUtils.getZoomImage(bitmap, scale) : bitmap;
        ACacheUtils.get(mContext, "bitmap" + newsId + ".txt").put("weicat", thumb);
        return thumb;
    }
}
