/*
 * Adds nothing to ImageView; it only gives layouts a distinct class name to inflate.
 */
package com.soldaria.catering.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Like icon of a community comment row (a plain ImageView under its own name).
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
