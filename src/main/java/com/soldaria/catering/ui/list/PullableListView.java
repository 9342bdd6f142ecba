/*
 * Reaching the end of this list starts the next page's load by itself, and the list tells the pull
 * layout it may be pulled down only at its top. The end check runs when the finger lifts in
 * onTouchEvent and when a fling settles to idle in the internal scroll listener. Both paths go
 * through checkLoad, which moves state from INIT to LOADING and calls the listener once. state
 * stays LOADING until the caller calls finishLoading or setHasMoreData, so no second load can
 * start meanwhile, and changeState always keeps the footer text in step with state.
 */
package com.soldaria.catering.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.temp.Pullable;

/**
 * ListView for PullToRefreshLayout that loads more by itself: when the user has scrolled to its
 * end (finger lifted or fling stopped) and it has more data, it shows "loading" in its footer and
 * calls OnLoadListener.onLoad; the caller ends the load with finishLoading(state): 0 ready for the
 * next page, 1 loading, 2 no more data.
 */
public class PullableListView extends ListView implements Pullable {

    /**
     * changeState shows the INIT text for any value that is not LOADING or NO_MORE_DATA, but only
     * INIT itself lets checkLoad run again.
     */
    private static final int INIT = 0;
    private static final int LOADING = 1;
    private static final int NO_MORE_DATA = 2;

    public interface OnLoadListener {
        void onLoad(PullableListView pullableListView);
    }

    private final TextView footerView;
    private OnLoadListener mOnLoadListener;
    /**
     * The caller's scroll listener; the list keeps its own listener installed through super and
     * forwards every event here.
     */
    private OnScrollListener outerScrollListener;
    private int state = INIT;
    private boolean hasMoreData = true;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; checkLoad does nothing while a
     * finger is down.
     */
    private boolean touching;

    public PullableListView(Context context) {
        this(context, null);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        // 12 dp turned into pixels, so 24 px at density 2.0.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(pad, pad, pad, pad);
        footerView.setTextColor(context.getResources().getColor(R.color.news_hint));
        // Not selectable, so the footer row does not react as a list item.
        addFooterView(footerView, null, false);
        changeState(INIT);
        // Installed through super, so the override of setOnScrollListener below can never replace
        // it.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A fling that ends at the bottom goes idle after the finger has lifted, so this
                // catches the loads that the ACTION_UP check came too early for.
                if (scrollState == SCROLL_STATE_IDLE) {
                    checkLoad();
                }
                if (outerScrollListener != null) {
                    outerScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (outerScrollListener != null) {
                    outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                            totalItemCount);
                }
            }
        });
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /** Keeps the list's own end-of-list check and passes the scroll events on. */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outerScrollListener = l;
    }

    /** Ends a load: 0 ready for the next page, 2 no more data. */
    public void finishLoading(int loadState) {
        changeState(loadState);
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        // Without more data the state leaves INIT, so checkLoad stays off until this is called
        // with true.
        changeState(hasMoreData ? INIT : NO_MORE_DATA);
    }

    private void changeState(int newState) {
        state = newState;
        switch (state) {
            case LOADING:
                footerView.setText(R.string.load_more_loading);
                break;
            case NO_MORE_DATA:
                footerView.setText(R.string.load_more_none);
                break;
            default:
                footerView.setText(R.string.load_more_pull);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            default:
                break;
        }
        boolean handled = super.onTouchEvent(ev);
        // For ACTION_UP, touching was already cleared above, so checkLoad can pass its first test.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            checkLoad();
        }
        return handled;
    }

    private void checkLoad() {
        // state is set to LOADING before onLoad is called, so a listener that calls
        // finishLoading(0) at once leaves INIT behind rather than LOADING.
        if (!touching && mOnLoadListener != null && state == INIT && hasMoreData
                && getAdapter() != null && reachBottom()) {
            changeState(LOADING);
            mOnLoadListener.onLoad(this);
        }
    }

    /** The footer is on screen. */
    private boolean reachBottom() {
        // The footer is the last row: with 10 adapter items getCount() is 11 and the footer is
        // position 10, which must be the last visible position.
        if (getLastVisiblePosition() != getCount() - 1) {
            return false;
        }
        // getChildAt takes an index among visible children, so the position is shifted by the
        // first visible one; with positions 4 to 10 on screen, the footer is index 6.
        View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        // A top above the list's height means at least part of the footer is on screen.
        return last != null && last.getTop() < getMeasuredHeight();
    }

    @Override
    public boolean canPullDown() {
        // With no rows, the list may always be pulled down.
        if (getCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        // Pulling down needs position 0 on screen with its top not above the list's top edge; a
        // missing child counts as at the top.
        return getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
    }

    @Override
    public boolean canPullUp() {
        // Loading at the end is done by checkLoad, so the pull layout never gets an upward pull
        // from this list.
        return false;
    }
}
