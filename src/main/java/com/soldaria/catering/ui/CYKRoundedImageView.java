/*
 * Draws the ImageView's normal content through a rounded-rectangle clip that covers the whole
 * view, padding included. The 6dp radius is converted to pixels once from the screen density.
 * onDraw rebuilds the path from the current size on every draw.
 */
package com.soldaria.catering.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose image is clipped to a rectangle with rounded corners (6dp).
 */
public class CYKRoundedImageView extends ImageView {

    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public CYKRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout there is no area to clip, so drawing falls back to the plain ImageView.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restoreToCount keep the clip from affecting whatever the parent draws after
        // this view.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
