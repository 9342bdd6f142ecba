/*
 * Intercepts touches in dispatchTouchEvent before ScrollView sees them. A pull down at the top or
 * up at the bottom shifts the single child by translation instead of scrolling; other events pass
 * through unchanged. startY and pulling carry the gesture's state from DOWN to UP.
 */
package com.soldaria.catering.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView with an elastic edge: pulled past its top or bottom, the content follows the
 * finger at half speed and springs back when released.
 */
public class ReboundScrollView extends ScrollView {

    private static final float MOVE_FACTOR = 0.5f;

    /**
     * Only the first child moves; with no child the view acts as a plain ScrollView.
     */
    private View contentView;
    private float startY;
    private boolean pulling;
    private final int touchSlop;

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - startY;
                boolean atTop = getScrollY() == 0;
                // True once the window reaches the child's end, for example a 2000 px child, an
                // 800 px view and scrollY 1200.
                boolean atBottom = contentView.getHeight() <= getHeight() + getScrollY();
                boolean edgePull = (atTop && dy > 0) || (atBottom && dy < 0);
                // The slop guards only the start of a pull, and once pulling, smaller moves keep
                // it going; returning true stops ScrollView from also scrolling.
                if (edgePull && (pulling || Math.abs(dy) > touchSlop)) {
                    pulling = true;
                    // Half speed: a 200 px drag shifts the content 100 px.
                    contentView.setTranslationY(dy * MOVE_FACTOR);
                    return true;
                }
                // The finger went back past its start, so the content snaps home and startY
                // restarts from here.
                if (pulling) {
                    contentView.setTranslationY(0);
                    pulling = false;
                    startY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Eases back over 300 ms; the UP is consumed, so ScrollView starts no fling.
                    contentView.animate().translationY(0).setDuration(300).start();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
