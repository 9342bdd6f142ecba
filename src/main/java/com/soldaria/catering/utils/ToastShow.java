/*
 * Each method creates a SuccessfulToast or a FailureToast with the activity and drops the object.
 * It then shows a short toast through that class's static makeText. The two steps always run in
 * that order on the caller's thread.
 */
package com.soldaria.catering.utils;

import android.app.Activity;
import android.widget.Toast;

import com.soldaria.catering.ui.toast.FailureToast;
import com.soldaria.catering.ui.toast.SuccessfulToast;

/**
 * Shows the outcome toasts in one call.
 */
public class ToastShow {

    public static void successfulToastShow(Activity activity, String text) {
        new SuccessfulToast(activity);
        SuccessfulToast.makeText(text, Toast.LENGTH_SHORT).show();
    }

    public static void failureToastShow(Activity activity, String text) {
        new FailureToast(activity);
        FailureToast.makeText(text, Toast.LENGTH_SHORT).show();
    }
}
