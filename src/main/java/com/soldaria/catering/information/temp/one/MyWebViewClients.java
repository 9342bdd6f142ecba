/*
 * After each page load, injects a script that sets an onclick on every img element present at that
 * moment; images added to the page later get no handler.
 */
package com.soldaria.catering.information.temp.one;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Article WebView client: once the page is loaded, every image is made to call the
 * "imagelistener" bridge with its address when tapped.
 */
public class MyWebViewClients extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The click calls window.imagelistener, so the bridge must already be added to this
        // WebView under that name when the page loads.
        view.loadUrl("javascript:(function(){var objs=document.getElementsByTagName('img');"
                + "for(var i=0;i<objs.length;i++){objs[i].onclick=function(){"
                + "window.imagelistener.openImage(this.src);};}})()");
    }
}
