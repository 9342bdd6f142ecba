/*
 * Downloads an image on a background thread from the URL passed as the first execute argument and
 * decodes it into a Bitmap, returning null if opening, reading or decoding fails.
 */
package com.soldaria.catering.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class ShareTask extends AsyncTask<String, Void, Bitmap> {
    private Context context;

    public ShareTask(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap doInBackground(String... params) {
        String url = params[0];
        Log.e("url", url);
        Bitmap tmpBitmap = null;
        InputStream is;
        try {
            is = new URL(url).openStream();
            tmpBitmap = BitmapFactory.decodeStream(is);
            // When decodeStream gives null, this toString throws, and the catch below turns that
            // into a null result too.
            Log.e("tmpBitmap", tmpBitmap.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tmpBitmap;
    }
}
