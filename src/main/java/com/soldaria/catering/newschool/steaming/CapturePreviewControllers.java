/*
 * Controller for the stream capture-preview screen: it extends the contract's controller base and
 * also takes the capture library's messages as an lsMessageHandler. The constructor stores the
 * hosting Activity and the preview UI. The overrides below are the base type's hooks for
 * lifecycle, flash, audio, video, mirror, camera, filter, zoom, screenshot and live start or stop.
 */
package com.soldaria.catering.newschool.steaming;

import android.app.Activity;
import android.content.Intent;

import com.netease.LSMediaCapture.lsMessageHandler;
import com.netease.vcloud.video.effect.VideoEffect;

public class CapturePreviewControllers extends CapturePreviewContract.CapturePreviewControllerBase implements lsMessageHandler {

    /**
     * Hosting Activity as passed to the constructor, kept for the controller's lifetime.
     */
    private Activity mContext;

    public CapturePreviewControllers(Activity context, CapturePreviewContract.CapturePreviewUi ui) {
        this.mContext = context;
        // ui is not declared in this class, so it belongs to the inherited base type; neither
        // argument is checked for null.
        this.ui = ui;
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void handleMessage(int what, Object obj) {
      }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void switchFlash() {

    }

    @Override
    public void switchAudio() {
    }

    @Override
    public void switchVideo() {
    }

    @Override
    public void screenShot() {
    }

    @Override
    public void switchMirror() {
    }

    @Override
    public void liveStartStop() {
    }

    @Override
    public void switchCam() {
    }

    @Override
    public void tryToStopLivingStreaming() {
    }

    /**
     * The filter value comes from the capture library's VideoEffect.FilterType enumeration.
     */
    @Override
    public void switchFilterTo(VideoEffect.FilterType filter) {
    }

    @Override
    public void setZoom(int value) {
    }

    @Override
    public void setFilterStrength(int value) {
    }

    @Override
    public void canUse4GNetwork(boolean value) {

    }
}
