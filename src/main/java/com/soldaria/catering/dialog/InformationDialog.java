/*
 * A lazily created singleton that builds a cancelable loading dialog for an activity and later
 * dismisses it on the main thread; the caller shows the dialog between the two calls.
 */
package com.soldaria.catering.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.soldaria.catering.R;

/**
 * Loading dialog of the news screens: one shared helper that builds the dialog with its message
 * and closes it after a delay.
 */
public class InformationDialog {
    private static InformationDialog instance;

    /**
     * synchronized, so two threads calling at the same time cannot create two instances.
     */
    public static synchronized InformationDialog getIncse() {
        if (instance == null) {
            instance = new InformationDialog();
        }
        return instance;
    }

    public Dialog createLoadingDialog(Activity activity, String msg) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_information_loading, null);
        ((TextView) view.findViewById(R.id.tv_information_loading)).setText(msg);
        Dialog dialog = new Dialog(activity, R.style.InformationLoadingDialog);
        // The back key can close the dialog early, and closeDialog handles this through its
        // isShowing check.
        dialog.setCancelable(true);
        dialog.setContentView(view);
        return dialog;
    }

    /** Closes the dialog after delayMillis, if it is still showing then. */
    public void closeDialog(final Dialog dialog, long delayMillis) {
        if (dialog == null) {
            return;
        }
        // Posts to the main looper, so closeDialog may be called from any thread; with delayMillis
        // 0 it runs on the next pass of the queue.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, delayMillis);
    }
}
