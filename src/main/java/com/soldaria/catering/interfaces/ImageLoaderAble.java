/*
 * Declares two ways to load an image from a URL into an ImageView, given a Context.
 */
package com.soldaria.catering.interfaces;

import android.content.Context;
import android.widget.ImageView;

/**
 *  图片加载器接口
 */
public interface ImageLoaderAble {

    void displayImage(Context context, String imgUrl, ImageView imageView);

    void displayImageLoaders(Context context, String imgUrl, ImageView imageView);

}
