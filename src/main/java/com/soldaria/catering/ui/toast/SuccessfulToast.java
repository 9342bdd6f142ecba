/*
 * Makes success toasts through ResultToast with the success background, using the activity last
 * passed to any SuccessfulToast constructor.
 */
package com.soldaria.catering.ui.toast;

import android.app.Activity;
import android.widget.Toast;

import com.soldaria.catering.R;

/**
 * Green toast for an action that worked: construct it with the screen, then makeText(...).show().
 */
public class SuccessfulToast {

    private static Activity activity;

    public SuccessfulToast(Activity activity) {
        SuccessfulToast.activity = activity;
    }

    /**
     * The static activity is null until a SuccessfulToast has been constructed.
     */
    public static Toast makeText(String text, int duration) {
        return ResultToast.make(activity, text, duration, R.drawable.core_toast_success);
    }
}
