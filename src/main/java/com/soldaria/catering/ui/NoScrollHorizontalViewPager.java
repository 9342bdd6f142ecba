/*
 * A ScrollViewPager with swiping turned off from construction, so only setCurrentItem changes the
 * page.
 */
package com.soldaria.catering.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager that never swipes (the PPT pages follow the lecturer through setCurrentItem).
 */
public class NoScrollHorizontalViewPager extends ScrollViewPager {

    public NoScrollHorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCanScroll(false);
    }
}
