/*
 * Dialog made only of the passed layout and theme; it adds no behaviour of its own, so the caller
 * shows and dismisses it.
 */
package com.soldaria.catering.temp;

import android.app.Dialog;
import android.content.Context;

/**
 * "Loading" dialog shown while a screen waits for its data: the given layout in the given
 * dialog style.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int layout, int style) {
        super(context, style);
        setContentView(layout);
    }
}
