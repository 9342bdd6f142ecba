/*
 * Three static bitmap helpers that share no state. returnBitmap fetches and decodes an image on
 * the calling thread, so it must run off the main thread, as DownLoadImage does. getSmallBitmap
 * decodes in two passes so that only a power-of-two subsample is loaded, and getZoomImage returns
 * a matrix-scaled copy.
 */
package com.soldaria.catering.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers: blocking download of an image URL, a sampled decode of a local file and a
 * scaled copy of a bitmap.
 */
public class BitmapUtils {

    /**
     * Downloads and decodes the image at url on the calling thread; null when it fails.
     */
    public static Bitmap returnBitmap(String url) {
        // Declared outside the try so the finally block can disconnect even when opening or
        // reading fails.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            InputStream is = conn.getInputStream();
            try {
                // decodeStream gives null for bytes that are not an image, so a null result does
                // not always mean a network error. The inner finally closes the stream before that
                // result leaves.
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A malformed address, a timeout and an HTTP error status all arrive here as
            // IOException and end in null.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Decodes the file at filePath sampled down to about 480x800.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int inSampleSize = 1;
        // Doubles the sample while the halved image stays at least 480 wide and 800 high. For
        // example, 1920x3200 gives 2, then 4 (480x800), and stops before 8. If the bounds pass
        // could not read the file, the loop never runs and the decode below returns null.
        while (options.outWidth / (inSampleSize * 2) >= 480 && options.outHeight / (inSampleSize * 2) >= 800) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Returns a copy of bitmap scaled by the given factor in both directions.
     */
    public static Bitmap getZoomImage(Bitmap bitmap, double scale) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) scale, (float) scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
