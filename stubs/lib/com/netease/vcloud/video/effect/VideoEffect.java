/*
 * Stand-in for NetEase vcloud's video effects (com.netease.vcloud.video.effect): camera filters
 * need a device, so only the filter names the app passes around are here.
 */
package com.netease.vcloud.video.effect;

public class VideoEffect {

    public enum FilterType { none, clean, fairytale, nature, healthy, tender, whiten }
}
