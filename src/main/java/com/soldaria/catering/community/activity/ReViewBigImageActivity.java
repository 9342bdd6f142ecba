/*
 * Shows one image in a zoomable view, taking the image path and a loader type from the starting
 * intent.
 */
package com.soldaria.catering.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.ui.CYKZoomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 功能：图片大图显示
 */
public class ReViewBigImageActivity extends BaseActivity {
    private Context mContext;
    private Intent intent = null;
    private CYKZoomImageView cykZoomImageView;
    private String imgPath;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    //type ：：：  0：用Glide加载 ， 其它：用ImageLoader加载。
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_big_images);
        mContext = this;

        intent = getIntent();
        imgPath = intent.getStringExtra("path");
        // A missing type extra reads as 0, so Glide is the default loader.
        type = intent.getIntExtra("type", 0);
        cykZoomImageView = ((CYKZoomImageView) findViewById(R.id.iv_review_big_img));
        // The Universal Image Loader singleton is initialised with default settings on every
        // create, before it can display anything.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // These options apply only to the non-Glide branch. They give a placeholder while loading
        // and on failure, memory and disk caching, and RGB_565 bitmaps downsampled by a
        // whole-number factor with EXIF orientation honoured.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_square)
                .showImageOnFail(R.drawable.default_square)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .build();
        if (type == 0) {
            Glide.with(mContext).load(imgPath).into(cykZoomImageView);
        } else {
            imageLoader.displayImage(imgPath, cykZoomImageView, options);
        }
    }
}
