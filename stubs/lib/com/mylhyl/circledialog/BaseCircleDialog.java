/*
 * Stand-in for the CircleDialog library (com.mylhyl.circledialog): the base of the app's own
 * dialogs. A support DialogFragment whose content comes from createView(); the look set before
 * showing (width as a share of the screen, gravity, corner radius, background colour) and the
 * cancel rules (back key, touch outside) are applied to the dialog window when it starts.
 */
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseCircleDialog extends DialogFragment {

    private int gravity = Gravity.CENTER;
    private float width = 0.9f;
    private int radius;
    private int backgroundColor = Color.WHITE;
    private boolean canceledBack = true;
    private boolean canceledOnTouchOutside = true;

    public BaseCircleDialog() {
    }

    /** The dialog's content, made by the subclass. */
    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(getActivity(), inflater, container);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // back is swallowed when it may not cancel
                return keyCode == KeyEvent.KEYCODE_BACK && !canceledBack;
            }
        });
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(radius);
        window.setBackgroundDrawable(background);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * width);
        window.setAttributes(params);
    }

    /** Whether the back key cancels the dialog. */
    public void setCanceledBack(boolean canceledBack) {
        this.canceledBack = canceledBack;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /** Width as a share of the screen width (0.8f = 80 %). */
    public void setWidth(float width) {
        this.width = width;
    }

    /** Corner radius of the window background, in pixels. */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
