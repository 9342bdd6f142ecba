/*
 * One centred toast is built whose view is the core_toast text view with a chosen background; the
 * two result toasts differ only in backgroundRes.
 */
package com.soldaria.catering.ui.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.soldaria.catering.R;

/**
 * Builds the coloured toast that tells the outcome of an action (SuccessfulToast, FailureToast).
 */
class ResultToast {

    static Toast make(Context context, String text, int duration, int backgroundRes) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.core_toast, null);
        view.setText(text);
        view.setBackgroundResource(backgroundRes);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        // Centred with no offset instead of the toast's usual place near the bottom.
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
