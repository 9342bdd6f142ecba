/*
 * Gives PullToRefreshBase a plain ListView, and edge tests read from the list's adapter and
 * visible rows. Its scroll listener adds scroll-to-load: with scroll load on, coming to rest at
 * the list's end starts the same load a pull up would.
 */
package com.soldaria.catering.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * PullToRefreshBase around a ListView (getRefreshableView()).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ListView holds one scroll listener, so setting another one on getRefreshableView()
        // would drop scroll load.
        refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // startLoading ignores repeat triggers while a load runs, so several idle states
                // call the listener once.
                if (isScrollLoadEnabled() && scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
                    startLoading();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isListViewAtTop(refreshableView);
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isListViewAtEnd(refreshableView);
    }

    /** True when the list shows its first row in full (or has none). */
    public static boolean isListViewAtTop(ListView listView) {
        Adapter adapter = listView.getAdapter();
        // An empty list, or one with no laid-out rows, counts as both top and end, so it can be
        // pulled either way.
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    /** True when the list shows its last row in full (or has none). */
    public static boolean isListViewAtEnd(ListView listView) {
        Adapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        int lastItemPosition = adapter.getCount() - 1;
        int lastVisiblePosition = listView.getLastVisiblePosition();
        // The second-to-last position also passes here. For example, with 20 rows and last index
        // 19, a last visible position of 18 or 19 leads on to the bottom check of that row.
        if (lastVisiblePosition >= lastItemPosition - 1) {
            // The index is clamped to the last child so it stays within getChildAt's range.
            View lastVisibleChild = listView.getChildAt(Math.min(
                    lastVisiblePosition - listView.getFirstVisiblePosition(),
                    listView.getChildCount() - 1));
            return lastVisibleChild != null
                    && lastVisibleChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
        }
        return false;
    }
}
