/*
 * Callback contract receiving gesture output: drag deltas, the fling start point and velocities,
 * and a scale factor around a focus point.
 */
package com.soldaria.catering.ui.photoview.gestures;

/**
 * 侦听器接口，输出“深度”在视图上使用手势
 *
 */
public interface OnGestureListener {

    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX, float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);

}
