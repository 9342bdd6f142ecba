/*
 * Watches its own bottom edge on each layout pass to tell when the soft keyboard opens or closes.
 * The first pass fixes a baseline and reports INIT. After that the baseline only grows; a shorter
 * layout reports SHOW, and a return to the baseline after a SHOW reports HIDE.
 */
package com.soldaria.catering.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of a screen that resizes for the soft keyboard: reports the keyboard as shown
 * when the layout's height shrinks and as hidden when it grows back.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

    public static final byte KEYBOARD_STATE_INIT = -1;
    public static final byte KEYBOARD_STATE_HIDE = -2;
    public static final byte KEYBOARD_STATE_SHOW = -3;

    private boolean hasInit;
    private boolean hasKeyboard;
    /**
     * Largest bottom coordinate seen so far, taken as the height with the keyboard closed.
     */
    private int height;
    private IOnKeyboardStateChangedListener listener;

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!hasInit) {
            hasInit = true;
            height = b;
            notifyState(KEYBOARD_STATE_INIT);
        } else {
            height = height < b ? b : height;
        }
        // Example: with a baseline of 1800, the keyboard pushes b to 1100, so SHOW fires, and it
        // fires again on every pass while b stays below 1800.
        if (hasInit && height > b) {
            hasKeyboard = true;
            notifyState(KEYBOARD_STATE_SHOW);
        }
        // hasKeyboard makes HIDE fire once per close, and never for a layout that was never
        // shrunk.
        if (hasInit && hasKeyboard && height == b) {
            hasKeyboard = false;
            notifyState(KEYBOARD_STATE_HIDE);
        }
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onKeyboardStateChanged(state);
        }
    }

    public interface IOnKeyboardStateChangedListener {
        /** state: KEYBOARD_STATE_INIT, KEYBOARD_STATE_HIDE or KEYBOARD_STATE_SHOW. */
        void onKeyboardStateChanged(int state);
    }
}
