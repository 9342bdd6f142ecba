/*
 * A single row can be dragged sideways and either thrown out or sprung back, while vertical
 * scrolling stays with the list. dispatchTouchEvent records the down point, picks the row under it
 * and, during moves, decides whether the gesture is a sideways slide. Once isSlide is set,
 * onInterceptTouchEvent takes the touch away from the row and onTouchEvent moves the row with
 * scrollBy. On lift, velocity or distance picks a direction, and startSlide drives a Scroller that
 * computeScroll applies frame by frame until a removing slide reports its position. New gestures
 * are refused while that animation runs.
 */
package com.soldaria.catering.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * ListView whose rows can be swiped away sideways: a row dragged past half its width (or flung)
 * slides out and RemoveListener.removeItem(direction, position) is called; the caller removes
 * the item from its data. A shorter drag springs back.
 */
public class SlideCutListView extends ListView {

    /**
     * Pixels per second, the unit getScrollVelocity uses; a fling faster than this decides the
     * slide on its own.
     */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private RemoveListener removeListener;
    private RemoveDirection removeDirection;
    /**
     * The visible child under the down point; sliding scrolls its content and leaves its place in
     * the list unchanged.
     */
    private View itemView;
    /**
     * Adapter position taken at the down event and passed to removeItem when the removing
     * animation ends.
     */
    private int slidePosition = AdapterView.INVALID_POSITION;
    private int downX;
    private int downY;
    /**
     * Last x seen while dragging, so each move scrolls the row only by the step since the previous
     * event.
     */
    private int lastX;
    private boolean isSlide;
    /**
     * True from the start of an outward slide until computeScroll reports the removal.
     */
    private boolean isRemoving;

    public SlideCutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for the down refuses the whole gesture, so no further events of
                // it reach the list.
                if (!scroller.isFinished() || isRemoving) {
                    return false;
                }
                addVelocity(event);
                downX = (int) event.getX();
                downY = (int) event.getY();
                lastX = downX;
                isSlide = false;
                // Over no row this is INVALID_POSITION, itemView stays null and no slide can
                // start.
                slidePosition = pointToPosition(downX, downY);
                itemView = slidePosition == INVALID_POSITION ? null
                        : getChildAt(slidePosition - getFirstVisiblePosition());
                break;
            case MotionEvent.ACTION_MOVE:
                if (itemView != null && !isSlide) {
                    addVelocity(event);
                    // A slide needs a fast horizontal fling, or more than touchSlop sideways while
                    // staying within touchSlop vertically; with a slop of 16, moving 30 right and
                    // 5 down slides, while 30 right and 20 down scrolls the list.
                    if (Math.abs(getScrollVelocity()) > SNAP_VELOCITY
                            || (Math.abs(event.getX() - downX) > touchSlop
                            && Math.abs(event.getY() - downY) < touchSlop)) {
                        isSlide = true;
                    }
                }
                break;
        }
        // Every event still goes through super, which calls onInterceptTouchEvent and onTouchEvent
        // below.
        boolean handled = super.dispatchTouchEvent(event);
        // One tracker spans one gesture; the next down starts a fresh one.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            recycleVelocityTracker();
        }
        return handled;
    }

    /** A sideways drag is the list's, even over a row that takes touches itself. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isSlide || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a slide the list behaves as a plain ListView.
        if (!isSlide || itemView == null) {
            return super.onTouchEvent(ev);
        }
        addVelocity(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The list itself must not scroll or press rows while a row is dragged.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                int x = (int) ev.getX();
                // lastX - x is negative for a finger moving right, and a negative scroll shows the
                // row's content moved right.
                itemView.scrollBy(lastX - x, 0);
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int velocity = getScrollVelocity();
                // Positive x velocity means the finger moved right.
                if (velocity > SNAP_VELOCITY) {
                    scrollRight();
                } else if (velocity < -SNAP_VELOCITY) {
                    scrollLeft();
                } else {
                    scrollByDistanceX();
                }
                // Cleared so the next gesture must qualify again; the animation goes on through
                // computeScroll.
                isSlide = false;
                return true;
        }
        return true;
    }

    /** The row leaves to the right. */
    private void scrollRight() {
        removeDirection = RemoveDirection.RIGHT;
        int width = itemView.getWidth();
        // A row dragged right has negative scrollX: with width 400 and scrollX -150, the delta is
        // 250 and the row ends at -400, fully off to the right.
        int delta = width + itemView.getScrollX();
        startSlide(-delta, true);
    }

    /** The row leaves to the left. */
    private void scrollLeft() {
        removeDirection = RemoveDirection.LEFT;
        int width = itemView.getWidth();
        // With width 400 and scrollX 150, the delta is 250 and takes scrollX to 400, fully off to
        // the left.
        int delta = width - itemView.getScrollX();
        startSlide(delta, true);
    }

    private void scrollByDistanceX() {
        int half = itemView.getWidth() / 2;
        // At width 400, scrollX 200 or more leaves to the left and -200 or less to the right;
        // anything between springs back to 0.
        if (itemView.getScrollX() >= half) {
            scrollLeft();
        } else if (itemView.getScrollX() <= -half) {
            scrollRight();
        } else {
            startSlide(-itemView.getScrollX(), false);
        }
    }

    private void startSlide(int dx, boolean remove) {
        isRemoving = remove;
        // The duration in ms equals the distance, at least 1 so a zero-length slide still ends;
        // 250 px take 250 ms.
        scroller.startScroll(itemView.getScrollX(), 0, dx, 0, Math.max(1, Math.abs(dx)));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // Runs on each draw, and postInvalidate keeps the frames coming until the Scroller is
        // done.
        if (itemView != null && scroller.computeScrollOffset()) {
            itemView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (scroller.isFinished() && isRemoving) {
                isRemoving = false;
                // The row view is reused for other items, so it goes back to its place.
                itemView.scrollTo(0, 0);
                if (removeListener != null) {
                    // The position passed on is the one recorded at the down event.
                    removeListener.removeItem(removeDirection, slidePosition);
                }
            }
        }
    }

    private void addVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int getScrollVelocity() {
        if (velocityTracker == null) {
            // With no tracker, for example after the gesture's tracker was recycled, the velocity
            // is 0.
            return 0;
        }
        // 1000 sets the unit to pixels per second, matching SNAP_VELOCITY.
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }

    public enum RemoveDirection {
        RIGHT, LEFT
    }

    public interface RemoveListener {
        void removeItem(RemoveDirection direction, int position);
    }
}
