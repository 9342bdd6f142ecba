/*
 * Implements the image selector's loader by handing each path to Glide, which center-crops the
 * picture to fill the image view.
 */
package com.soldaria.catering.temp;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soldaria.catering.temp.imageselector.ImageLoader;

/**
 * Image selector loader that shows a local or remote picture with Glide.
 */
public class GlideLoader implements ImageLoader {
    private static final long serialVersionUID = 1L;

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
