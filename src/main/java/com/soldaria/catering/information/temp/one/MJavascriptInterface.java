/*
 * WebView calls openImage from page script with an image address. The call is accepted only when
 * the address belongs to the images listed for the article, and then it starts the full-screen
 * viewer with the address in the path extra. The list is fixed at construction.
 */
package com.soldaria.catering.information.temp.one;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.soldaria.catering.community.activity.ReViewBigImageActivity;

/**
 * Bridge of the article WebView (name "imagelistener"): a tap on one of the article's images
 * opens it full screen.
 */
public class MJavascriptInterface {
    private final Context context;
    private final String[] imageUrls;

    public MJavascriptInterface(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @JavascriptInterface
    public void openImage(String img) {
        if (!isArticleImage(img)) {
            return;
        }
        Intent intent = new Intent(context, ReViewBigImageActivity.class);
        intent.putExtra("path", img);
        intent.putExtra("type", 0);
        // Starting an activity from a non-Activity context needs a new task; otherwise Android
        // refuses the start with an exception.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The WebView hands over the resolved address, which ends with the src of the HTML. */
    private boolean isArticleImage(String img) {
        if (img == null || imageUrls == null) {
            return false;
        }
        for (String url : imageUrls) {
            // The endsWith check lets a relative src such as img/a.jpg match the absolute address
            // the page resolved it to.
            if (img.equals(url) || img.endsWith(url)) {
                return true;
            }
        }
        return false;
    }
}
