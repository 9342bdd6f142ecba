/*
 * Stand-in for the Baidu nearby radar service (com.baidu.mapapi.radar): the radar server is kept
 * in memory for the process. Uploaded user positions are stored by user id, and a nearby search
 * answers from them through the listeners (the searcher left out, within the radius, sorted by
 * distance, one page at a time), with RADAR_NO_RESULT when the page is empty.
 * RadarNearbyResult: one page of users found nearby.
 */
package com.baidu.mapapi.radar;

import java.util.ArrayList;
import java.util.List;

public class RadarNearbyResult {
    public List<RadarNearbyInfo> infoList = new ArrayList<RadarNearbyInfo>();
}
