/*
 * Writes the selected page number into the given TextView on every page change; the scroll
 * callbacks are left empty.
 */
package com.soldaria.catering.listener;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

/**
 * Playback slide pager listener: shows the number of the page in view.
 */
public class PlayBackImgListener implements ViewPager.OnPageChangeListener {

    private TextView tv_playback_log;

    public PlayBackImgListener(TextView tv_playback_log) {
        this.tv_playback_log = tv_playback_log;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // ViewPager positions start at 0, so the first page shows 1 and the fifth shows 5.
        tv_playback_log.setText((position + 1) + "");
    }
}
