/*
 * Drags its content down by laying it out pulledDownY pixels lower, with the head laid out just
 * above it. It runs the states INIT, RELEASE_TO_REFRESH, REFRESHING, DONE and back to INIT.
 * dispatchTouchEvent sees every touch before the children, so it can take over a downward drag
 * when the content can pull down, and it sends the content a cancel instead. A release past
 * refreshDist parks the content at refreshDist until refreshFinish, whose delayed runnable returns
 * to INIT and the top.
 */
package com.soldaria.catering.ui.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.temp.Pullable;

/**
 * Pull-down-to-refresh container. Its content is the child declared in the layout (a view that
 * implements Pullable); the layout adds a head above it that tells the pull state. Pulling the
 * content down past the head's height and letting go calls OnRefreshListener.onRefresh; the caller
 * ends the refresh with refreshFinish, and the head then reports the onSizeListener's answer
 * (0: nothing new, 404: failed, n: n items) for a moment before it hides.
 */
public class PullToRefreshLayout extends RelativeLayout {

    /** refreshFinish's result for a refresh that worked. */
    private static final int SUCCEED = 0;

    /**
     * Only INIT and RELEASE_TO_REFRESH accept pulls, so the content cannot be dragged while
     * refreshing or while the result shows.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;

    /** How long the result stays in the head after refreshFinish. */
    private static final int SHOW_RESULT_MS = 1000;
    /** Finger travel is halved, so the content follows the finger with some resistance. */
    private static final float PULL_RATIO = 2f;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);
    }

    public interface onSizeListener {
        int onSize();
    }

    /**
     * Uses the main looper, so the delayed reset in refreshFinish runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView headView;
    /**
     * 60 dp in pixels is both the head's height and the pull that arms a refresh; for example,
     * density 3 gives 180 px.
     */
    private final float refreshDist;
    private OnRefreshListener mListener;
    private onSizeListener mSizeListener;
    private int state = INIT;
    /**
     * The content's current downward offset in pixels. moveTo keeps it at 0 or above.
     */
    private float pullDownY = 0;
    private float lastY;
    /**
     * Set once this gesture starts dragging; from then on the content gets no more of the gesture.
     */
    private boolean pulling;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDist = 60 * context.getResources().getDisplayMetrics().density;
        headView = new TextView(context);
        headView.setGravity(Gravity.CENTER);
        headView.setTextColor(context.getResources().getColor(R.color.news_hint));
        headView.setText(R.string.pull_refresh_pull);
        headView.setVisibility(INVISIBLE);
        addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) refreshDist));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Asked once a refresh finishes: how many new items it brought (0 none, 404 failed). */
    public void setSize(onSizeListener listener) {
        mSizeListener = listener;
    }

    /** Ends the refresh: the head shows the result, then the content goes back to the top. */
    public void refreshFinish(int refreshResult) {
        // Without a size listener the size is -1, and refreshResult alone decides between fail and
        // succeed.
        int size = mSizeListener == null ? -1 : mSizeListener.onSize();
        // Examples: 404 gives fail; -1 with result 1 gives fail; -1 with result 0 gives succeed; 0
        // gives none; 7 gives the count text with 7.
        if (size == 404 || (size < 0 && refreshResult != SUCCEED)) {
            headView.setText(R.string.pull_refresh_fail);
        } else if (size == 0) {
            headView.setText(R.string.pull_refresh_none);
        } else if (size > 0) {
            headView.setText(getResources().getString(R.string.pull_refresh_count, size));
        } else {
            headView.setText(R.string.pull_refresh_succeed);
        }
        // DONE blocks new pulls while the result is shown.
        state = DONE;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                state = INIT;
                headView.setText(R.string.pull_refresh_pull);
                moveTo(0);
            }
        }, SHOW_RESULT_MS);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean canPullDown() {
        View content = content();
        // Content that is not Pullable can never start a pull.
        return content instanceof Pullable && ((Pullable) content).canPullDown();
    }

    private void moveTo(float y) {
        // Pushing up past the top stops at 0.
        pullDownY = Math.max(0, y);
        // the head shows only while the content is pulled away from the top
        headView.setVisibility(pullDownY > 0 ? VISIBLE : INVISIBLE);
        // onLayout reads pullDownY, so a new layout pass is needed to apply the offset.
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a 30 px finger move shifts the content 15 px.
                float dy = (ev.getY() - lastY) / PULL_RATIO;
                lastY = ev.getY();
                if (state == INIT || state == RELEASE_TO_REFRESH) {
                    // An offset drag continues in both directions, so the user can push it back
                    // up. A new drag starts only downward and only when the content allows it.
                    if (pullDownY > 0 || (dy > 0 && canPullDown())) {
                        pulling = true;
                        moveTo(pullDownY + dy);
                        // The threshold is inclusive: with refreshDist 180, an offset of 179 stays
                        // INIT and 180 arms the refresh.
                        state = pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT;
                        headView.setText(state == RELEASE_TO_REFRESH
                                ? R.string.pull_refresh_release : R.string.pull_refresh_pull);
                    }
                }
                if (pulling) {
                    // the content does not scroll or click while it is being pulled
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (state == RELEASE_TO_REFRESH) {
                        state = REFRESHING;
                        headView.setText(R.string.pull_refreshing);
                        // The content stays down at the head's height while the listener works.
                        moveTo(refreshDist);
                        if (mListener != null) {
                            mListener.onRefresh(this);
                        }
                    } else {
                        moveTo(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Touches outside a pull reach the children as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int offset = (int) pullDownY;
        // The head's bottom edge sits at the offset, so at 0 it lies above the visible area.
        headView.layout(0, offset - headView.getMeasuredHeight(), headView.getMeasuredWidth(), offset);
        View content = content();
        if (content != null) {
            // The content keeps its measured size and is only shifted down by the offset.
            content.layout(0, offset, content.getMeasuredWidth(), offset + content.getMeasuredHeight());
        }
    }
}
