/*
 * Stand-in for the Baidu nearby radar service (com.baidu.mapapi.radar): the radar server is kept
 * in memory for the process. Uploaded user positions are stored by user id, and a nearby search
 * answers from them through the listeners (the searcher left out, within the radius, sorted by
 * distance, one page at a time), with RADAR_NO_RESULT when the page is empty.
 * RadarNearbyInfo: one user found nearby, with the distance in metres.
 */
package com.baidu.mapapi.radar;

import java.util.Date;

public class RadarNearbyInfo {
    public String userID;
    public String comments;
    public int distance;
    public String mobileName;
    public String mobileOS;
    public Date timeStamp;
}
