/*
 * Self-advancing banner made of a ViewPager with a row of dot views laid over its bottom.
 * setImageResources copies the ADInfo list, rebuilds the dots, installs a fresh CycleAdapter and
 * starts the cycle. The cycle is a Runnable that reposts itself on the handler every three
 * seconds, as long as cycling is set and there are at least two banners. Dragging removes the
 * pending post, and the idle state posts it again. The listener does both the image loading and
 * the click handling, so without one the pages stay blank and taps do nothing.
 */
package com.soldaria.catering.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldaria.catering.bean.ADInfo;

import java.util.ArrayList;

/**
 * Banner that pages through ADInfo images by itself every few seconds, with a row of dots for
 * the current page. The images are loaded and clicks handled by the ImageCycleViewListener.
 */
public class ImageCycleView extends FrameLayout {

    private static final long CYCLE_DELAY = 3000;

    private final ViewPager pager;
    private final LinearLayout indicatorGroup;
    private final Handler handler = new Handler();
    private final ArrayList<ADInfo> infos = new ArrayList<ADInfo>();
    private ImageCycleViewListener listener;
    /**
     * True between startImageCycle and pushImageCycle. The scroll listener restarts the timer only
     * while it holds.
     */
    private boolean cycling;

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            if (cycling && infos.size() > 1) {
                // Wraps from the last page to the first: with three banners, page 2 moves to (2 +
                // 1) % 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % infos.size());
                handler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // Views save their state only when they have an id, so the pager gets a generated one.
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorGroup = new LinearLayout(context);
        indicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicatorGroup, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A finger on the banner holds the cycle; it goes on after the page settles.
                handler.removeCallbacks(cycleTask);
                // Only the idle state reposts, so the next automatic step comes a full delay after
                // the user lets go.
                if (state == ViewPager.SCROLL_STATE_IDLE && cycling) {
                    handler.postDelayed(cycleTask, CYCLE_DELAY);
                }
            }
        });
    }

    /**
     * Shows these banners (replacing any earlier ones) and starts paging through them.
     */
    public void setImageResources(ArrayList<ADInfo> infoList, ImageCycleViewListener cycleViewListener) {
        listener = cycleViewListener;
        infos.clear();
        if (infoList != null) {
            infos.addAll(infoList);
        }
        indicatorGroup.removeAllViews();
        // The second condition skips dots entirely for zero or one banner. In that case
        // showIndicator has nothing to colour.
        for (int i = 0; i < infos.size() && infos.size() > 1; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(dp(6), dp(6));
            dlp.leftMargin = dp(3);
            dlp.rightMargin = dp(3);
            indicatorGroup.addView(dot, dlp);
        }
        // A new adapter each time makes the pager drop its old pages and request the new ones from
        // position 0.
        pager.setAdapter(new CycleAdapter());
        showIndicator(0);
        startImageCycle();
    }

    /** Starts (or restarts) the automatic paging. */
    public void startImageCycle() {
        cycling = true;
        handler.removeCallbacks(cycleTask);
        // Removing first means repeated calls leave a single pending post, and the first page
        // change comes a full delay after the call.
        handler.postDelayed(cycleTask, CYCLE_DELAY);
    }

    /** Stops the automatic paging. */
    public void pushImageCycle() {
        cycling = false;
        handler.removeCallbacks(cycleTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the posts for a detached view. cycling is left as it is, and nothing restarts the
        // timer on reattach except a call to startImageCycle or a finished drag.
        handler.removeCallbacks(cycleTask);
        super.onDetachedFromWindow();
    }

    private void showIndicator(int position) {
        for (int i = 0; i < indicatorGroup.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current dot is opaque white; the others are white at about half alpha.
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            indicatorGroup.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 3dp at density 1.5 is 4.5 + 0.5, which gives 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class CycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // position and info are captured as finals, so a tap reports the page the view was
            // built for.
            final ADInfo info = infos.get(position);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(info, position, v);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.displayImage(info.getUrl(), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the view itself as the page object, which is what
            // isViewFromObject compares against.
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        /** Loads the banner image at imageURL into imageView. */
        void displayImage(String imageURL, ImageView imageView);

        /** A banner was tapped. */
        void onImageClick(ADInfo info, int position, View imageView);
    }
}
