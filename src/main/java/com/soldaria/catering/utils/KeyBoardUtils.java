/*
 * Both methods defer their work with postDelayed on the input's own view, so the runnable runs on
 * the UI thread once the delay has passed. The show path first makes the input focusable and
 * focused and then asks the input method service. The hide path needs only the input's window
 * token.
 */
package com.soldaria.catering.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows or hides the soft keyboard for an input after a delay (e.g. once the screen is laid out).
 */
public class KeyBoardUtils {

    public static void showKeyBoardByTime(final EditText editText, int delayMillis) {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Focus is forced first because the input method shows the keyboard for the view
                // that currently has focus.
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The system service lookup can yield null, and in that case the call is skipped
                // quietly rather than throwing.
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, delayMillis);
    }

    public static void hidekeyBoardByTime(final EditText editText, int delayMillis) {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Flag 0 hides the keyboard however it was shown. The window token is read
                    // when the runnable runs, not when the call is made.
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }, delayMillis);
    }
}
