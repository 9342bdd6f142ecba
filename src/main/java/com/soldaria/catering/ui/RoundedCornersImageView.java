/*
 * Inherits everything from CYKRoundedImageView; only the class name differs, which gives layouts
 * another tag to inflate.
 */
package com.soldaria.catering.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ImageView with rounded corners (list backgrounds); drawn like CYKRoundedImageView.
 */
public class RoundedCornersImageView extends CYKRoundedImageView {

    public RoundedCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
