/*
 * The two URL lists arrive in the launching intent and are read once in onCreate. From then on,
 * count decides how many pages exist and url decides which picture each page loads. The pager
 * adapter builds a fresh ImageView for every page it is asked for, and showPage keeps the page
 * label in step, both at start and on each page change.
 */
package com.soldaria.catering.personal.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * Pictures of a work-ring post, one page each, opened at "position". A page shows the big
 * picture (bImgs), or the middle one (mImgs) where there is no big one; a tap closes the viewer.
 */
public class SocialImageCycleActivity extends BaseActivity {

    private ArrayList<String> mImgs;
    private ArrayList<String> bImgs;
    private TextView tv_page;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_image_cycle);
        mImgs = getIntent().getStringArrayListExtra("mImgs");
        bImgs = getIntent().getStringArrayListExtra("bImgs");
        // Missing extras become empty lists, so count and url never meet null.
        if (mImgs == null) {
            mImgs = new ArrayList<String>();
        }
        if (bImgs == null) {
            bImgs = new ArrayList<String>();
        }
        int position = getIntent().getIntExtra("position", 0);
        // RGB_565 stores two bytes a pixel and IN_SAMPLE_INT lets the decoder subsample by a
        // whole-number factor, which keeps full-screen pictures smaller in memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_square)
                .showImageOnFail(R.drawable.default_square)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

        tv_page = (TextView) findViewById(R.id.tv_social_image_cycle_page);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_social_image_cycle);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                showPage(page);
            }
        });
        // The label reads getCurrentItem rather than position because the pager clamps a position
        // outside its pages; position 7 with 3 pictures shows and labels the last page, "3/3".
        pager.setCurrentItem(position, false);
        showPage(pager.getCurrentItem());
    }

    private int count() {
        // Pages run to the longer list, so a post with 3 middle and 2 big pictures has 3 pages.
        return Math.max(mImgs.size(), bImgs.size());
    }

    private void showPage(int page) {
        tv_page.setText((page + 1) + "/" + count());
    }

    private String url(int page) {
        // Pages past the end of bImgs fall back to mImgs; with 2 big and 3 middle pictures, page 2
        // loads mImgs.get(2).
        return page < bImgs.size() ? bImgs.get(page) : mImgs.get(page);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return count();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity test
            // matches a page to its view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int page) {
            ImageView imageView = new ImageView(SocialImageCycleActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Each page gets a new view and a new load, so a page that comes back after
            // destroyItem loads again; with cacheInMemory it can be served from memory.
            ImageLoader.getInstance().displayImage(url(page), imageView, options);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int page, Object object) {
            container.removeView((View) object);
        }
    }
}
