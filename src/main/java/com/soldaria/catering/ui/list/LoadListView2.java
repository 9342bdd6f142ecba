/*
 * Turns a ListView into one that asks for its next page: onScroll records how far the visible rows
 * reach and how many rows there are, and onScrollStateChanged uses those two numbers once
 * scrolling stops. The isLoading flag blocks further requests until loadComplete clears it, so the
 * caller must call loadComplete after every onLoad, even after a failure.
 */
package com.soldaria.catering.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;

/**
 * ListView that asks for its next page by itself: when the user stops scrolling at its last row
 * it shows a "loading" footer and calls ILoadListener2.onLoad() once; loadComplete() hides the
 * footer and allows the next request.
 */
public class LoadListView2 extends ListView implements AbsListView.OnScrollListener {

    private final View footer;
    private final View footerContent;
    private ILoadListener2 loadListener;
    private boolean isLoading;
    private boolean footerAdded;
    private int lastVisibleItem;
    private int totalItemCount;

    public LoadListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
        footerContent = footer.findViewById(R.id.xlistview_footer_content);
        footer.findViewById(R.id.xlistview_footer_progressbar).setVisibility(VISIBLE);
        ((TextView) footer.findViewById(R.id.xlistview_footer_hint_textview))
                .setText(R.string.xlistview_footer_hint_loading);
        // Only the inner content is hidden; the footer row itself stays in the list, so it still
        // counts in totalItemCount.
        footerContent.setVisibility(GONE);
        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added before super.setAdapter, so the list wraps the adapter with it.
        // footerAdded stops a second setAdapter from adding the same view twice, and the false
        // keeps the row from being selected.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setInterface(ILoadListener2 listener) {
        loadListener = listener;
    }

    /** The page has arrived (or failed): hides the footer and allows the next request. */
    public void loadComplete() {
        isLoading = false;
        footerContent.setVisibility(GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is one past the last visible position. For example, first 5 plus 6 visible gives
        // 11, which equals totalItemCount 11 when position 10 (the footer row) is on screen.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The check runs only when scrolling comes to rest, not on every frame. The totalItemCount
        // > 0 test stops a request before the first onScroll, when both counters are still 0 and
        // would match.
        if (scrollState == SCROLL_STATE_IDLE && totalItemCount > 0
                && lastVisibleItem == totalItemCount && !isLoading) {
            isLoading = true;
            footerContent.setVisibility(VISIBLE);
            // With no listener the footer still shows, and isLoading stays true until
            // loadComplete.
            if (loadListener != null) {
                loadListener.onLoad();
            }
        }
    }

    public interface ILoadListener2 {
        void onLoad();
    }
}
