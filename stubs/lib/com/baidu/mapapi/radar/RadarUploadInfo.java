/*
 * Stand-in for the Baidu nearby radar service (com.baidu.mapapi.radar): the radar server is kept
 * in memory for the process. Uploaded user positions are stored by user id, and a nearby search
 * answers from them through the listeners (the searcher left out, within the radius, sorted by
 * distance, one page at a time), with RADAR_NO_RESULT when the page is empty.
 * RadarUploadInfo: what a user uploads: a comment and a position.
 */
package com.baidu.mapapi.radar;

import com.baidu.mapapi.model.LatLng;

public class RadarUploadInfo {
    public String comments;
    public LatLng pt;

    public RadarUploadInfo() {
    }
}
