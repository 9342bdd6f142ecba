/*
 * Wraps a scrolling view T between a header and a footer LoadingLayout in a vertical LinearLayout,
 * and reveals them by scrolling the container itself: a negative scrollY shows the header and a
 * positive one shows the footer. onInterceptTouchEvent takes over a drag when the view is at its
 * top or end. onTouchEvent then moves the container through pullHeaderLayout or pullFooterLayout
 * and, on release, picks refresh or load from the layout's state. Subclasses supply the view and
 * the two edge tests. The header and footer states are the only record of whether a refresh or
 * load is running.
 */
package com.soldaria.catering.ui.list;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldaria.catering.R;

/**
 * Pull-to-refresh container around a scrolling view T: pulled down at its top past the header's
 * height and let go, it calls OnRefreshListener.onPullDownToRefresh; pulled up at its end past the
 * footer's height, onPullUpToRefresh. The caller ends them with onPullDownRefreshComplete() and
 * onPullUpRefreshComplete(). Header and footer are ILoadingLayouts that show the pull state.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }

    /** Finger travel is divided by this, so the view follows with some resistance. */
    private static final float OFFSET_RADIO = 2.5f;
    /**
     * Length in milliseconds of every smoothScrollTo animation.
     */
    private static final int SCROLL_DURATION = 150;

    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final FrameLayout refreshableViewWrapper;
    private final int touchSlop;
    protected final T refreshableView;
    private OnRefreshListener<T> refreshListener;
    /**
     * Pull down is on by default; pull up and scroll load are off.
     */
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean scrollLoadEnabled = false;
    /**
     * Set when a gesture is taken over as a pull. onTouchEvent acts on release only while it is
     * set.
     */
    private boolean isHandledTouchEvent;
    private int headerHeight;
    private int footerHeight;
    private float lastMotionY = -1;
    /**
     * Holds the single running scroll animation, so a new one can cancel it and the two do not
     * fight over scrollY.
     */
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        // This runs inside this constructor, before any subclass constructor body, so an override
        // must not depend on the subclass's own fields.
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A small initial height; onSizeChanged replaces it with the container's full height.
        addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 10));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Builds the view that scrolls inside this container. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its top, so a pull down may start. */
    protected abstract boolean isReadyForPullDown();

    /** True when the view shows its end, so a pull up may start. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    /** Loads the next page when the view is scrolled to its end (instead of pulled up). */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        this.scrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    /**
     * Does nothing unless a refresh is running. It then resets the header and scrolls back to 0.
     */
    public void onPullDownRefreshComplete() {
        if (isPullRefreshing()) {
            headerLayout.setState(ILoadingLayout.State.RESET);
            smoothScrollTo(0);
        }
    }

    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            footerLayout.setState(ILoadingLayout.State.RESET);
            smoothScrollTo(0);
        }
    }

    protected boolean isPullRefreshing() {
        return headerLayout.getState() == ILoadingLayout.State.REFRESHING;
    }

    protected boolean isPullLoading() {
        return footerLayout.getState() == ILoadingLayout.State.REFRESHING;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Header and footer sit just outside the visible area; the scrolling view fills it.
        headerHeight = headerLayout.getContentSize();
        footerHeight = footerLayout.getContentSize();
        // Negative padding pushes the header above the top edge and the footer below the bottom.
        // For example, a 60 px header gives paddingTop -60, so scrollY 0 shows only the view and
        // scrollY -60 shows the whole header.
        setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
        LayoutParams lp = (LayoutParams) refreshableViewWrapper.getLayoutParams();
        // The wrapper is kept exactly as tall as the container. The layout request is posted so
        // the new height is laid out in a later pass rather than from inside this one.
        if (lp.height != h) {
            lp.height = h;
            refreshableViewWrapper.setLayoutParams(lp);
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With both pulls off the container never intercepts, and the child gets every touch.
        if (!pullLoadEnabled && !pullRefreshEnabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                isHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - lastMotionY;
                // Moves within the touch slop are ignored unless a refresh or load is running.
                // lastMotionY moves only past the slop, so small steps add up from the down point.
                if (Math.abs(deltaY) > touchSlop || isPullRefreshing() || isPullLoading()) {
                    lastMotionY = event.getY();
                    if (pullRefreshEnabled && isReadyForPullDown()) {
                        // At the top, the drag is taken if the container is already scrolled or
                        // the finger moves down. For example, with slop 16, a 20 px downward move
                        // is intercepted, while an upward move at scrollY 0 is left for the list
                        // to scroll.
                        isHandledTouchEvent = Math.abs(getScrollY()) > 0 || deltaY > 0.5f;
                    } else if (pullLoadEnabled && isReadyForPullUp()) {
                        isHandledTouchEvent = Math.abs(getScrollY()) > 0 || deltaY < -0.5f;
                    }
                }
                break;
            default:
                break;
        }
        // Once true, the rest of the gesture goes to onTouchEvent instead of the child.
        return isHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = ev.getY();
                isHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - lastMotionY;
                // Updated on every move, so each deltaY is the step since the last event.
                lastMotionY = ev.getY();
                if (pullRefreshEnabled && isReadyForPullDown()) {
                    // Example: a 25 px finger step becomes a delta of 10, and the container
                    // scrolls by -10.
                    pullHeaderLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else if (pullLoadEnabled && isReadyForPullUp()) {
                    pullFooterLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else {
                    // Neither edge is ready, so the flag is dropped and the release does nothing.
                    isHandledTouchEvent = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isHandledTouchEvent) {
                    isHandledTouchEvent = false;
                    // A refresh starts only from RELEASE_TO_REFRESH. For example, with a 60 px
                    // header, a release at -90 refreshes, and since 90 > 60 the header settles at
                    // -60. A release at -40 while a refresh already runs scrolls to 0.
                    if (isReadyForPullDown() && getScrollY() < 0) {
                        if (pullRefreshEnabled
                                && headerLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                            startRefreshing();
                            handled = true;
                        }
                        resetHeaderLayout();
                    } else if (isReadyForPullUp() && getScrollY() > 0) {
                        if (pullLoadEnabled
                                && footerLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                            startLoading();
                            handled = true;
                        }
                        resetFooterLayout();
                    }
                }
                break;
            default:
                break;
        }
        return handled;
    }

    private void pullHeaderLayout(float delta) {
        int oldScrollY = getScrollY();
        // A move back up that would cross the rest position stops at 0, so the header pull never
        // spills into the footer side. Example: scrollY -5 and delta -8 give -5 + 8 = 3 ≥ 0, so it
        // scrolls to 0.
        if (delta < 0 && oldScrollY - delta >= 0) {
            scrollTo(0, 0);
            return;
        }
        // The cast truncates toward zero, so a delta under 1 px does not move the view.
        scrollBy(0, -(int) delta);
        int scrollY = Math.abs(getScrollY());
        if (headerHeight != 0) {
            // Passes the fraction of the header shown: 0 when hidden, 1 when fully shown, and
            // above 1 when pulled further.
            headerLayout.onPull(scrollY / (float) headerHeight);
        }
        // While refreshing the state stays REFRESHING. Otherwise the pull must go strictly past
        // the header height to arm a refresh.
        if (!isPullRefreshing()) {
            headerLayout.setState(scrollY > headerHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
                    : ILoadingLayout.State.PULL_TO_REFRESH);
        }
    }

    private void pullFooterLayout(float delta) {
        int oldScrollY = getScrollY();
        // Mirror of the header clamp. Example: scrollY 5 and delta 8 give -3 ≤ 0, so it scrolls to
        // 0.
        if (delta > 0 && oldScrollY - delta <= 0) {
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -(int) delta);
        int scrollY = Math.abs(getScrollY());
        if (footerHeight != 0) {
            footerLayout.onPull(scrollY / (float) footerHeight);
        }
        if (!isPullLoading()) {
            footerLayout.setState(scrollY > footerHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
                    : ILoadingLayout.State.PULL_TO_REFRESH);
        }
    }

    private void resetHeaderLayout() {
        int scrollY = Math.abs(getScrollY());
        boolean refreshing = isPullRefreshing();
        // A running refresh whose header is not pulled past its height scrolls fully back.
        // Otherwise the header parks at -headerHeight while refreshing, or returns to 0.
        if (refreshing && scrollY <= headerHeight) {
            smoothScrollTo(0);
            return;
        }
        smoothScrollTo(refreshing ? -headerHeight : 0);
    }

    private void resetFooterLayout() {
        int scrollY = Math.abs(getScrollY());
        boolean loading = isPullLoading();
        if (loading && scrollY <= footerHeight) {
            smoothScrollTo(0);
            return;
        }
        // A running load parks the footer at +footerHeight.
        smoothScrollTo(loading ? footerHeight : 0);
    }

    private void startRefreshing() {
        // The guard ensures the listener is called only once until onPullDownRefreshComplete
        // resets the header.
        if (isPullRefreshing()) {
            return;
        }
        headerLayout.setState(ILoadingLayout.State.REFRESHING);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    /** Starts a refresh without a pull; with scrollHeaderIn the header is shown meanwhile. */
    protected void refreshNow(boolean scrollHeaderIn) {
        if (isPullRefreshing()) {
            return;
        }
        if (scrollHeaderIn) {
            // Before onSizeChanged has run, headerHeight is 0, so with scrollY 0 no header scrolls
            // in.
            smoothScrollTo(-headerHeight);
        }
        startRefreshing();
    }

    protected LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    protected LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    /** Starts loading the next page (pull up or, with scroll load, the end of the view reached). */
    protected void startLoading() {
        // The same guard as startRefreshing, so repeated scroll-load triggers call the listener
        // once per load.
        if (isPullLoading()) {
            return;
        }
        footerLayout.setState(ILoadingLayout.State.REFRESHING);
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    private void smoothScrollTo(int newScrollY) {
        if (scrollAnimator != null) {
            // Cancelling the previous animation stops its updates, even when the new target equals
            // the current position and no new animation starts.
            scrollAnimator.cancel();
        }
        int oldScrollY = getScrollY();
        if (oldScrollY == newScrollY) {
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(oldScrollY, newScrollY);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves the container to the animated value; the ValueAnimator.ofInt
                // values are Integers.
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    /**
     * Header or footer: a hint that follows the pull state, an optional "last updated" line and a
     * spinner while loading.
     */
    protected static class LoadingLayout extends LinearLayout implements ILoadingLayout {

        /**
         * Chooses the header texts or the footer texts in setState.
         */
        private final boolean header;
        private final TextView hint;
        private final TextView lastUpdated;
        private final ProgressBar progress;
        /**
         * Starts at NONE so the constructor's setState(RESET) passes the equality check and sets
         * the first hint.
         */
        private State state = State.NONE;

        LoadingLayout(Context context, boolean header) {
            super(context);
            this.header = header;
            setGravity(Gravity.CENTER);
            // 14 dp converted to pixels; for example, density 2 gives 28 px.
            int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            addView(progress);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            texts.setPadding(pad / 2, 0, 0, 0);
            hint = new TextView(context);
            texts.addView(hint);
            lastUpdated = new TextView(context);
            lastUpdated.setTextSize(12);
            lastUpdated.setVisibility(GONE);
            texts.addView(lastUpdated);
            addView(texts);
            setState(State.RESET);
        }

        /** Shows the label (e.g. the time of the last refresh) under the hint. */
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdated.setText(label);
            // A null or empty label hides the line.
            lastUpdated.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
        }

        @Override
        public State getState() {
            return state;
        }

        @Override
        public int getContentSize() {
            // Before this layout has a height it measures itself unconstrained, which gives its
            // natural height.
            if (getHeight() > 0) {
                return getHeight();
            }
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return getMeasuredHeight();
        }

        @Override
        public void setState(State state) {
            // Repeated calls with the same state, which arrive on every pull step, change nothing.
            if (this.state == state) {
                return;
            }
            this.state = state;
            // The spinner shows only while REFRESHING.
            progress.setVisibility(state == State.REFRESHING ? VISIBLE : GONE);
            switch (state) {
                case RELEASE_TO_REFRESH:
                    hint.setText(header ? R.string.pull_refresh_release : R.string.widgets_load_more_release);
                    break;
                case REFRESHING:
                    hint.setText(header ? R.string.pull_refreshing : R.string.load_more_loading);
                    break;
                case NO_MORE_DATA:
                    hint.setText(R.string.load_more_none);
                    break;
                // Every other state, including RESET and PULL_TO_REFRESH, shows the pull hint.
                default:
                    hint.setText(header ? R.string.pull_refresh_pull : R.string.load_more_pull);
                    break;
            }
        }

        /**
         * Example: scale 0 gives alpha 0.3, 0.5 gives 0.65, and 1 or more gives 1.
         */
        @Override
        public void onPull(float scaleOfLayout) {
            // The hint fades in as the layout comes into view.
            hint.setAlpha(Math.min(1f, 0.3f + 0.7f * scaleOfLayout));
        }
    }
}
