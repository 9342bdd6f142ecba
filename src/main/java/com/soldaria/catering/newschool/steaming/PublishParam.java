/*
 * Bundles the settings for publishing a stream by adding a push URL, a definition label, filter
 * and beauty flags, and audio and video switches to the library's video parameters; being
 * Serializable lets it be put into an Intent extra.
 */
package com.soldaria.catering.newschool.steaming;

import com.netease.LSMediaCapture.lsMediaCapture;

import java.io.Serializable;

public class PublishParam extends lsMediaCapture.VideoPara implements Serializable {
    /**
     * Null until a push address is assigned.
     */
    public String pushUrl = null;
    /**
     * Defaults to "SD"; audio and video both start enabled.
     */
    public String definition = "SD";
    public boolean useFilter;
    public boolean faceBeauty;
    public boolean openVideo = true;
    public boolean openAudio = true;

    public PublishParam() {
        useFilter = false;
        faceBeauty = false;
    }
}
