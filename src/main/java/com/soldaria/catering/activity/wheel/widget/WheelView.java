/*
 * Plain View subclass with no drawing or state of its own; both constructors only pass their
 * arguments up to View, the second one letting layouts inflate it.
 */
package com.soldaria.catering.activity.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel picker view that the wheel listeners report on. No screen of the app shows a wheel,
 * so it is only the view type the listener interfaces name.
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
