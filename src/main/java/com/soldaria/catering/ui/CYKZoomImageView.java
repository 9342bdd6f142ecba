/*
 * Zoomable image viewer that drives ImageView through the MATRIX scale type. Three matrices work
 * together: baseMatrix fits the drawable, centred, into the padded area; zoomMatrix holds the
 * user's scale and pan on top of it; drawMatrix is their product, handed to setImageMatrix.
 * Touches go to the ScaleGestureDetector first. The GestureDetector, which handles scroll, double
 * tap and tap, sees them only while no pinch is in progress. Every change goes through apply,
 * which also pulls the image back into place.
 */
package com.soldaria.catering.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Big-image viewer: the image starts fitted to the view; two fingers zoom it (1x to 4x), one
 * finger pans it while zoomed, a double tap switches between 1x and 2x.
 */
public class CYKZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF bounds = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public CYKZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only takes effect with the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is required, or GestureDetector reports no scroll or
                // double tap for the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy point opposite to the finger's movement, hence the minus. apply then
                // clamps the result.
                zoomMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Comparing against 1.01 rather than 1 tolerates float rounding after zooming back
                // toward 1x.
                if (getScale() > 1.01f) {
                    zoomMatrix.reset();
                    apply();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Passes a single tap on as a normal click, so an OnClickListener set on the view
                // still works.
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        reset();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        reset();
    }

    private void reset() {
        // Also reached from ImageView's constructor, before this class's fields are set.
        if (zoomMatrix != null) {
            zoomMatrix.reset();
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is redone when layout changes the size. The zoom
        // is kept, and apply re-centres it.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always consumes the touch so the detectors see whole gestures.
        return true;
    }

    private float getScale() {
        float[] v = new float[9];
        zoomMatrix.getValues(v);
        // Reads only the x scale of zoomMatrix. zoomBy scales both axes alike, and 1 means the
        // fitted size, because baseMatrix is not included.
        return v[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float fx, float fy) {
        float scale = getScale();
        // The target is clamped to 1..4 and the matrix is scaled by the ratio to it. At scale 3
        // with factor 2, the target is 6, clamped to 4, so the matrix is post-scaled by 4/3 around
        // the focus.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        zoomMatrix.postScale(target / scale, target / scale, fx, fy);
        apply();
    }

    /** Fits the image into the view, centred (the 1x state). */
    private void fit() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        // Without a sized drawable, or before layout, the base stays the identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /** Keeps the zoomed image over the view (no empty border while it is larger) and shows it. */
    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        Drawable d = getDrawable();
        if (d != null) {
            bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(bounds);
            int vw = getWidth() - getPaddingLeft() - getPaddingRight();
            int vh = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0;
            float dy = 0;
            // An image narrower than the view is centred. For a wider one, the edge is pulled back
            // only when a gap opens. With view width 1000, image width 800 and left 50: dx = (1000
            // - 800) / 2 - 50 = 50. With image width 2000 and left 30: dx = -30.
            if (bounds.width() <= vw) {
                dx = (vw - bounds.width()) / 2 - bounds.left;
            } else if (bounds.left > 0) {
                dx = -bounds.left;
            } else if (bounds.right < vw) {
                dx = vw - bounds.right;
            }
            if (bounds.height() <= vh) {
                dy = (vh - bounds.height()) / 2 - bounds.top;
            } else if (bounds.top > 0) {
                dy = -bounds.top;
            } else if (bounds.bottom < vh) {
                dy = vh - bounds.bottom;
            }
            // The correction also goes into zoomMatrix, so the next gesture starts from the
            // clamped position.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }
}
