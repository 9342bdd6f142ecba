/*
 * A WebView whose three standard View constructors pass straight to the superclass, so layouts can
 * inflate it by class name. It adds no behaviour of its own.
 */
package com.soldaria.catering.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the studio (channel) page, declared in its layout.
 */
public class CYK_LiveWebView extends WebView {

    public CYK_LiveWebView(Context context) {
        super(context);
    }

    public CYK_LiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CYK_LiveWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
