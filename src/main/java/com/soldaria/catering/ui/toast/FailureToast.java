/*
 * Makes failure toasts through ResultToast with the failure background, using the activity last
 * passed to any FailureToast constructor.
 */
package com.soldaria.catering.ui.toast;

import android.app.Activity;
import android.widget.Toast;

import com.soldaria.catering.R;

/**
 * Red toast for an action that failed: construct it with the screen, then makeText(...).show().
 */
public class FailureToast {

    private static Activity activity;

    public FailureToast(Activity activity) {
        FailureToast.activity = activity;
    }

    /**
     * The static activity is null until a FailureToast has been constructed.
     */
    public static Toast makeText(String text, int duration) {
        return ResultToast.make(activity, text, duration, R.drawable.core_toast_failure);
    }
}
