/*
 * Inherits all its drawing from CircleImageView and only adds a name that layouts can inflate.
 */
package com.soldaria.catering.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round head image of the older screens; drawn like CircleImageView.
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
