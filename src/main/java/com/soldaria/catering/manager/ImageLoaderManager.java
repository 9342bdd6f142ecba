/*
 * Implements ImageLoaderAble as a lazily created singleton. displayImage hands the URL to Glide,
 * while displayImageLoaders uses Universal Image Loader with a placeholder image and caching.
 */
package com.soldaria.catering.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soldaria.catering.R;
import com.soldaria.catering.interfaces.ImageLoaderAble;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载器
 */

public class ImageLoaderManager implements ImageLoaderAble {

    private ImageLoaderManager() {
    }

    private static ImageLoaderManager imageLoader = null;

    public static ImageLoaderManager newInstance() {
        if (imageLoader == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (ImageLoaderManager.class) {
                if (imageLoader == null) {
                    imageLoader = new ImageLoaderManager();
                }
            }
        }
        return imageLoader;
    }

    @Override
    public void displayImage(Context context, String imgUrl, ImageView imageView) {
        Glide
                .with(context)
                .load(imgUrl)
                .into(imageView);

    }

    @Override
    public void displayImageLoaders(Context context, String imgUrl, ImageView imageView) {

        // The same drawable shows while loading and on failure. RGB_565 stores 2 bytes per pixel
        // with no alpha, half the memory of ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.cyk_live_bk_pre) // resource or drawable
                .showImageOnFail(R.drawable.cyk_live_bk_pre)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片Bitmap编码格式
                .build();//设置完成
        // Universal Image Loader must be initialized with a configuration before this call.
        ImageLoader.getInstance().displayImage(imgUrl, imageView, options);
    }
}
