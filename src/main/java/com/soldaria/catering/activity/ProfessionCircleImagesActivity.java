/*
 * Pages through the picture paths passed as "Imgs", starting at "position", and keeps an index
 * label such as 2/5 in step with the page. Each page is a plain ImageView, built when the pager
 * needs it and removed when the pager drops it. The image loader fetches each picture by appending
 * its path to a fixed server address.
 */
package com.soldaria.catering.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The pictures of a work-ring post, one at a time (extras "Imgs", "position"); a tap closes it.
 */
public class ProfessionCircleImagesActivity extends Activity {

    private ArrayList<String> imgs;
    private TextView tv_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_profession_circle_images);
        imgs = getIntent().getStringArrayListExtra("Imgs");
        // A missing list becomes an empty one, so the pager has no pages and the label reads 1/0.
        if (imgs == null) {
            imgs = new ArrayList<String>();
        }
        tv_index = (TextView) findViewById(R.id.tv_profession_circle_images_index);
        ViewPager pager = (ViewPager) findViewById(R.id.viewPager_profession_circle_images);
        pager.setAdapter(new ImagesAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        // The label is set directly because setCurrentItem does not change the page, and so does
        // not fire the listener, when the start position is 0.
        pager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int position) {
        // Numbering is one-based: position 0 of 5 reads 1/5.
        tv_index.setText((position + 1) + "/" + imgs.size());
    }

    private class ImagesAdapter extends PagerAdapter {
        /**
         * Built once per adapter and shared by every page. Pictures are cached in memory and on
         * disk, with placeholders shown while loading and on failure.
         */
        private final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_soldaria).showImageOnFail(R.drawable.icon_error)
                .cacheInMemory(true).cacheOnDisc(true).build();

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, as returned by instantiateItem, so comparing
            // identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ImageLoader.getInstance().displayImage("http://api.interface.ringapp.example/" + imgs.get(position), iv, options);
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pairs with addView in instantiateItem, so only the pages the pager still keeps stay
            // in the container.
            container.removeView((View) object);
        }
    }
}
