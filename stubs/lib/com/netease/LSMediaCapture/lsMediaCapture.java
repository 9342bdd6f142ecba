/*
 * Stand-in for NetEase's live capture SDK (com.netease.LSMediaCapture): camera capture and
 * stream pushing need a device and a media server, neither of which is here. lsMediaCapture
 * only carries the video parameter type the app extends.
 */
package com.netease.LSMediaCapture;

public class lsMediaCapture {

    /** Video parameters of a push; the app's subclass adds its own fields. */
    public static class VideoPara {
        public VideoPara() {
        }
    }
}
