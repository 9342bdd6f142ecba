/*
 * An AsyncTask that runs returnBitmap on the first URL off the main thread and sets the result on
 * the ImageView from the UI thread.
 */
package com.soldaria.catering.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Downloads the image of the URL given to execute() and shows it in the ImageView.
 */
public class DownLoadImage extends AsyncTask<String, Void, Bitmap> {
    private final ImageView imageView;

    public DownLoadImage(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        return BitmapUtils.returnBitmap(urls[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A failed download leaves the view's current image in place.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
