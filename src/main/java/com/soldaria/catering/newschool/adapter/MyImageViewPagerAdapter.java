/*
 * Pager adapter over a list of ImageViews made by the caller. Each page is the same view object
 * each time: it is added in instantiateItem and removed in destroyItem, so pages are reused rather
 * than rebuilt.
 */
package com.soldaria.catering.newschool.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldaria.catering.ui.NoScrollHorizontalViewPager;

import java.util.ArrayList;

/**
 * The PPT pages of a live room, one ImageView a page, in the order of the list.
 */
public class MyImageViewPagerAdapter extends PagerAdapter {

    private ArrayList<ImageView> imgList;
    private NoScrollHorizontalViewPager viewPager;

    public MyImageViewPagerAdapter(ArrayList<ImageView> imgList, NoScrollHorizontalViewPager viewPager) {
        this.imgList = imgList;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return imgList == null ? 0 : imgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, since instantiateItem returns the ImageView.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = imgList.get(position);
        // A view can have only one parent. If the ImageView is still attached somewhere, it is
        // detached first, or addView would throw IllegalStateException.
        if (image.getParent() != null) {
            ((ViewGroup) image.getParent()).removeView(image);
        }
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view only takes it off screen; it stays in imgList for the next
        // instantiateItem.
        container.removeView((View) object);
    }
}
