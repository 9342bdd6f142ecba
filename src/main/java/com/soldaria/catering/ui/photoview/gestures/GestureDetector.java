/*
 * Contract for a touch detector that consumes MotionEvents, reports whether scaling is underway,
 * and forwards gestures to one listener.
 */
package com.soldaria.catering.ui.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
