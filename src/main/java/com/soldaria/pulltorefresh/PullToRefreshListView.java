/*
 * Supplies the ListView that PullToRefreshBase wraps and decides when a pull may start, reusing
 * the top and end checks of the app's ui.list PullToRefreshListView.
 */
package com.soldaria.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * PullToRefreshBase around a ListView (getRefreshableView()). The ListView carries one header
 * row of its own, so item positions in its click callbacks count from 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // isSelectable is false, so the empty header row cannot be chosen or clicked.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // Pull-down is allowed only while the list is at its top, so scrolling up inside the list
        // is not taken as a refresh.
        return com.soldaria.catering.ui.list.PullToRefreshListView.isListViewAtTop(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullUp() {
        // Likewise, pull-up starts only when the last rows are reached.
        return com.soldaria.catering.ui.list.PullToRefreshListView.isListViewAtEnd(getRefreshableView());
    }
}
