/*
 * Loads an image from a path into an ImageView; implementations must also be Serializable.
 */
package com.soldaria.catering.temp.imageselector;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader  extends Serializable {

    void displayImage(Context context, String path, ImageView imageView);

}
