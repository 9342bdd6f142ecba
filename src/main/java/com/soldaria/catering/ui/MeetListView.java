/*
 * Lets a ListView inside a scrolling parent grow to the height of all its rows rather than
 * scrolling on its own.
 */
package com.soldaria.catering.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that takes the full height of its rows (used inside ScrollViews).
 */
public class MeetListView extends ListView {

    public MeetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures with an unbounded height so every row is laid out and the whole list shows inside
     * the scrolling parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode takes the top two bits of a MeasureSpec, so MAX_VALUE >> 2 is the largest size
        // it carries; AT_MOST lets the list report its full height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
