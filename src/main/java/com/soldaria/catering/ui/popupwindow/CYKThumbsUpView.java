/*
 * A short, non-interactive popup holds one image above a view and animates it up and out before
 * closing itself. setImage sets the picture. show measures it, places the popup centred just above
 * the anchor and starts a combined move-and-fade whose end closes the window. Calling show while
 * one is visible closes the first.
 */
package com.soldaria.catering.ui.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * Like feedback: the given image rises from the anchor view and fades out, then goes away.
 */
public class CYKThumbsUpView extends PopupWindow {

    /**
     * Length of the rise and fade in ms.
     */
    private static final int DURATION = 800;

    private final ImageView imageView;
    /**
     * 40 dp in pixels, the height the image rises; 80 px at density 2.0.
     */
    private final int distance;

    public CYKThumbsUpView(Context context) {
        super(context);
        imageView = new ImageView(context);
        setContentView(imageView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Transparent, so only the image shows.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(false);
        // Neither focusable nor touchable, so key and touch events keep going to the screen below.
        setTouchable(false);
        distance = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    /** Shows the image over the anchor's centre and lets it rise and fade. */
    public void show(View anchor) {
        if (isShowing()) {
            dismiss();
        }
        // UNSPECIFIED lets the image take its drawable's size, which the centring below needs
        // before the popup is laid out.
        imageView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centres horizontally: an anchor 100 wide and an image 40 wide give x = 30.
        int x = (anchor.getWidth() - imageView.getMeasuredWidth()) / 2;
        // showAsDropDown places the popup below the anchor, so moving up by both heights puts the
        // image's bottom at the anchor's top; an anchor 60 high and an image 40 high give -100.
        int y = -anchor.getHeight() - imageView.getMeasuredHeight();
        showAsDropDown(anchor, x, y);

        // true makes both animations share one interpolator, so the rise and the fade keep step.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, 0, -distance));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(DURATION);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted, so the window closes after the animation callback has returned.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageView.startAnimation(set);
    }
}
