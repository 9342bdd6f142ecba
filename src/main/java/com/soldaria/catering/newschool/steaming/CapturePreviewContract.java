/*
 * Splits the capture screen into a UI interface and an abstract controller that holds a reference
 * to it. The screen forwards its lifecycle and the user's toggles to the controller, and a
 * subclass implements each one.
 */
package com.soldaria.catering.newschool.steaming;

import android.content.Intent;

import com.netease.vcloud.video.effect.VideoEffect;

/**
 * Contract of the capture (publishing) preview: the screen's side and the controller's side.
 */
public interface CapturePreviewContract {

    /** What the capture screen shows; the controller talks to it through this. */
    interface CapturePreviewUi {
    }

    /** The controller of the capture screen: it follows the screen's life and the user's switches. */
    abstract class CapturePreviewControllerBase {

        /**
         * ui is null until a subclass assigns the screen, and the controller talks to the screen
         * only through this field.
         */
        protected CapturePreviewUi ui;

        public abstract void handleIntent(Intent intent);

        public abstract void onResume();

        public abstract void onPause();

        public abstract void onDestroy();

        public abstract void switchFlash();

        public abstract void switchAudio();

        public abstract void switchVideo();

        public abstract void screenShot();

        public abstract void switchMirror();

        public abstract void liveStartStop();

        public abstract void switchCam();

        public abstract void tryToStopLivingStreaming();

        /**
         * The filter types come from the VideoEffect library's FilterType enum.
         */
        public abstract void switchFilterTo(VideoEffect.FilterType filter);

        public abstract void setZoom(int value);

        public abstract void setFilterStrength(int value);

        public abstract void canUse4GNetwork(boolean value);
    }
}
