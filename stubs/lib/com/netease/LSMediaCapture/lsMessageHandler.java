/*
 * Stand-in for NetEase's live capture SDK (com.netease.LSMediaCapture): camera capture and
 * stream pushing need a device and a media server, neither of which is here.
 * lsMessageHandler: receives the capture library's status messages.
 */
package com.netease.LSMediaCapture;

public interface lsMessageHandler {
    void handleMessage(int what, Object obj);
}
