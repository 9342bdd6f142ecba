/*
 * Dialog whose content is just the layout resource passed in, drawn with the given theme; the
 * caller shows and closes it.
 */
package com.soldaria.catering.temp;

import android.app.Dialog;
import android.content.Context;

/**
 * Short notice on entering a live course as a member: the given layout in the given dialog
 * style (the screen closes it after a few seconds).
 */
public class LiveVIPDialog extends Dialog {

    public LiveVIPDialog(Context context, int layout, int style) {
        super(context, style);
        setContentView(layout);
    }
}
