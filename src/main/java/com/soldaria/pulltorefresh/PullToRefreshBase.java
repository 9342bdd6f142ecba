/*
 * Adapts the app's ui.list pull-to-refresh container to a Mode setting and a single listener. The
 * constructor installs one superclass listener that maps a pull-down to PULL_FROM_START and a
 * pull-up to PULL_FROM_END. callRefreshListener records that end in currentMode and forwards the
 * call to the OnRefreshListener stored here. setMode changes the superclass's pull-refresh and
 * pull-load switches together with the mode, so the two always agree.
 */
package com.soldaria.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh container with a Mode (pull from the start, from the end, or both) and one
 * OnRefreshListener; getCurrentMode() tells which end the running refresh came from. The caller
 * ends a refresh with onRefreshComplete(). The pulling itself is the app's ui.list pull-to-refresh
 * container.
 */
public abstract class PullToRefreshBase<T extends View>
        extends com.soldaria.catering.ui.list.PullToRefreshBase<T> {

    public enum Mode {
        /** Pull down at the top only. */
        PULL_FROM_START,
        /** Pull up at the end only. */
        PULL_FROM_END,
        /** Either. */
        BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Texts shared by the header and the footer. */
    public interface LoadingLayoutProxy {
        void setLastUpdatedLabel(CharSequence label);
    }

    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Goes through setMode so that the superclass's two switches are set to match the default
        // field values from the start.
        setMode(Mode.PULL_FROM_START);
        // Uses super.setOnRefreshListener because this class's own setOnRefreshListener takes a
        // different listener type and only stores it. The superclass listener is installed once
        // here and never replaced.
        super.setOnRefreshListener(new com.soldaria.catering.ui.list.PullToRefreshBase.OnRefreshListener<T>() {
            @Override
            public void onPullDownToRefresh(com.soldaria.catering.ui.list.PullToRefreshBase<T> refreshView) {
                callRefreshListener(Mode.PULL_FROM_START);
            }

            @Override
            public void onPullUpToRefresh(com.soldaria.catering.ui.list.PullToRefreshBase<T> refreshView) {
                callRefreshListener(Mode.PULL_FROM_END);
            }
        });
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        // For example, PULL_FROM_END disables pull-refresh and enables pull-load, PULL_FROM_START
        // does the reverse, and BOTH enables both.
        setPullRefreshEnabled(mode != Mode.PULL_FROM_END);
        setPullLoadEnabled(mode != Mode.PULL_FROM_START);
        // Under BOTH no pull has happened yet, so currentMode starts at PULL_FROM_START until
        // callRefreshListener records the real end.
        currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
    }

    /** The end the running (or last) refresh came from. */
    public Mode getCurrentMode() {
        return currentMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        // Returns a new, stateless proxy on every call; it writes one label to both the header and
        // the footer.
        return new LoadingLayoutProxy() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                getHeaderLayout().setLastUpdatedLabel(label);
                getFooterLayout().setLastUpdatedLabel(label);
            }
        };
    }

    /** Starts a refresh from the start; with doScroll the header is shown meanwhile. */
    public void setRefreshing(boolean doScroll) {
        // Ignored while either end is already refreshing, so no second refresh starts on top of a
        // running one.
        if (!isPullRefreshing() && !isPullLoading()) {
            refreshNow(doScroll);
        }
    }

    /** Ends the running refresh and hides the header or footer. */
    public void onRefreshComplete() {
        // Calls both completes, which ends whichever end's refresh is running without the caller
        // having to check getCurrentMode().
        onPullDownRefreshComplete();
        onPullUpRefreshComplete();
    }

    private void callRefreshListener(Mode from) {
        // Outside BOTH, currentMode stays the configured mode. Under BOTH it becomes the end just
        // pulled; for example, a pull-up gives PULL_FROM_END.
        currentMode = mode == Mode.BOTH ? from : mode;
        // With no listener set, the pull still runs in the superclass but nothing is notified.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }
}
