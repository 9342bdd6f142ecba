/*
 * A load-more footer's state drives both its look and whether a load may start, and the list
 * reports to an outer refresh layout whether it sits at its top. The footer is added once in
 * setAdapter, and setPullLoadEnable switches it between hidden and NORMAL. In onTouchEvent, an
 * upward drag while the last row is visible grows the footer's bottom margin and switches it to
 * READY past a threshold. On lift, a READY footer starts the load and the margin animates back
 * through the Scroller in computeScroll. startLoadMore is the single entry for both tap and pull,
 * and pullLoading allows one load at a time until stopLoadMore.
 */
package com.soldaria.catering.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.soldaria.catering.R;

/**
 * ListView with a "load more" footer: a tap on the footer, or pulling the list up past its end
 * and letting go, calls IXListViewListener.onLoadMore(); the caller ends the load with
 * stopLoadMore(). Pull-down refreshing is done by the screen's SwipeRefreshLayout, which this
 * list tells through SwipeIsValid whether it is scrolled to its top (only then may it refresh).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Footer states; stopLoadMore(int) takes STATE_NO_MORE or STATE_HIDDEN. */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_NO_MORE = 3;
    public static final int STATE_HIDDEN = 4;

    /**
     * Time in ms to shrink the footer margin back to 0.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Footer margin in pixels beyond which letting go starts a load.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Finger travel is divided by this, so the footer grows slower than the drag: 90 px of drag
     * add 50 px of margin.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private final Scroller scroller;
    private final LinearLayout footerView;
    private final View footerContent;
    private final ProgressBar footerProgress;
    private final TextView footerHint;
    private OnScrollListener scrollListener;
    private IXListViewListener listViewListener;
    private SwipeIsValid swipeIsValid;
    /**
     * Last value sent to swipeIsValid; null means nothing has been sent yet, so the next report
     * always goes out.
     */
    private Boolean swipeEnabled;

    /**
     * -1 marks that no start point is recorded; onTouchEvent then takes the current point.
     */
    private float lastY = -1;
    private boolean enablePullLoad;
    private boolean pullLoading;
    private boolean footerAdded;
    private int footerState = STATE_HIDDEN;
    /**
     * Last total from onScroll, used by atEnd; it is 0 before the first callback.
     */
    private int totalItemCount;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // The list listens to itself, and callers' listeners are kept in scrollListener and fed
        // from both callbacks.
        super.setOnScrollListener(this);
        // this is passed only for layout params and the footer is not attached here; addFooterView
        // attaches it later.
        footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
        footerContent = footerView.findViewById(R.id.xlistview_footer_content);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
        footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
        // A tap goes through the same guards as a pull.
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Hidden until setPullLoadEnable(true), so a new list offers no loading.
        setFooterState(STATE_HIDDEN);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the first adapter, so it stays the list's last row.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (enable) {
            // Clears any load still marked as running.
            pullLoading = false;
            setFooterState(STATE_NORMAL);
        } else {
            setFooterState(STATE_HIDDEN);
        }
    }

    /** Ends a load; the footer offers the next page again if loading is still enabled. */
    public void stopLoadMore() {
        pullLoading = false;
        if (enablePullLoad) {
            setFooterState(STATE_NORMAL);
        }
    }

    /** Ends a load and sets the footer to STATE_NO_MORE ("no more") or STATE_HIDDEN. */
    public void stopLoadMore(int state) {
        pullLoading = false;
        setFooterState(state);
    }

    /** Ends a refresh done by the screen: the list may offer its next page again. */
    public void stopRefresh() {
        stopLoadMore();
    }

    public void setXListViewListener(IXListViewListener listener) {
        listViewListener = listener;
    }

    public void setSwipeIsValidListenner(SwipeIsValid swipeIsValid) {
        this.swipeIsValid = swipeIsValid;
        // Forgets the last report, so the new listener is told the current state at once.
        swipeEnabled = null;
        reportSwipe();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    private void startLoadMore() {
        // No load while loading is disabled, while one is already running, after the data has
        // ended, or while the footer is hidden.
        if (!enablePullLoad || pullLoading || footerState == STATE_NO_MORE
                || footerState == STATE_HIDDEN) {
            return;
        }
        // Set before calling the listener, so a second tap or pull during the load returns early.
        pullLoading = true;
        setFooterState(STATE_LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    private void setFooterState(int state) {
        footerState = state;
        footerContent.setVisibility(state == STATE_HIDDEN ? GONE : VISIBLE);
        footerProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        switch (state) {
            case STATE_READY:
                footerHint.setText(R.string.xlistview_footer_hint_ready);
                break;
            case STATE_LOADING:
                footerHint.setText(R.string.xlistview_footer_hint_loading);
                break;
            case STATE_NO_MORE:
                footerHint.setText(R.string.xlistview_footer_hint_no_more);
                break;
            default:
                footerHint.setText(R.string.xlistview_footer_hint_normal);
                break;
        }
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
        lp.bottomMargin = margin;
        footerContent.setLayoutParams(lp);
    }

    private void updateFooterHeight(float delta) {
        int height = getFooterBottomMargin() + (int) delta;
        // The hint follows the margin only while no load runs and more data exists; a margin of 51
        // shows READY, and 50 shows NORMAL.
        if (enablePullLoad && !pullLoading && footerState != STATE_NO_MORE) {
            setFooterState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
        }
        // The margin never goes below 0, so pulling back down shrinks it to zero and stops there.
        setFooterBottomMargin(Math.max(0, height));
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            // Animates from the current margin down to 0, and computeScroll applies each step.
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private boolean atEnd() {
        // An empty list is never at its end.
        return totalItemCount > 0 && getLastVisiblePosition() == totalItemCount - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move can arrive with no start recorded; the first event seen then sets it.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The footer grows only at the end: an upward drag (negative deltaY) starts it,
                // and once the margin is above 0, drags either way resize it.
                if (enablePullLoad && footerState != STATE_HIDDEN && atEnd()
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // Negated, so an upward drag of 18 px adds 10 px of margin.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Any other action ends the tracked gesture and settles the footer.
                lastY = -1;
                if (atEnd()) {
                    // READY means the margin passed the threshold, so the load starts before the
                    // margin shrinks back.
                    if (footerState == STATE_READY) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The list still scrolls normally under the footer handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame sets the margin reached so far, stepping from, say,
        // 60 down to 0.
        if (scroller.computeScrollOffset()) {
            setFooterBottomMargin(scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        // Every scroll checks the top again, but reportSwipe calls out only when the answer
        // changes.
        reportSwipe();
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** Tells the screen whether its swipe refresh may start: only with the list at its top. */
    private void reportSwipe() {
        if (swipeIsValid == null) {
            return;
        }
        // At the top means no children, or position 0 first with its top not above the top
        // padding.
        boolean atTop = getChildCount() == 0
                || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
        // Only changes are reported, so the listener gets one call each time the list reaches or
        // leaves its top.
        if (swipeEnabled == null || swipeEnabled != atTop) {
            swipeEnabled = atTop;
            if (atTop) {
                swipeIsValid.setSwipeEnableTrue();
            } else {
                swipeIsValid.setSwipeEnableFalse();
            }
        }
    }

    /** Called by the list when the user asks for the next page. */
    public interface IXListViewListener {
        void onLoadMore();
    }

    /** Told whether the screen's swipe refresh may start (the list is at its top) or not. */
    public interface SwipeIsValid {
        void setSwipeEnableTrue();

        void setSwipeEnableFalse();
    }
}
