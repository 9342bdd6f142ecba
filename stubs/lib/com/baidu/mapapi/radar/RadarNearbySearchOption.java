/*
 * Stand-in for the Baidu nearby radar service (com.baidu.mapapi.radar): the radar server is kept
 * in memory for the process. Uploaded user positions are stored by user id, and a nearby search
 * answers from them through the listeners (the searcher left out, within the radius, sorted by
 * distance, one page at a time), with RADAR_NO_RESULT when the page is empty.
 * RadarNearbySearchOption: centre, radius (metres), order and page (0-based) of a nearby search.
 */
package com.baidu.mapapi.radar;

import com.baidu.mapapi.model.LatLng;

public class RadarNearbySearchOption {
    LatLng centerPt;
    int pageNum;
    int pageCapacity = 10;
    int radius;
    RadarNearbySearchSortType sortType = RadarNearbySearchSortType.distance_from_near_to_far;

    public RadarNearbySearchOption() {
    }

    public RadarNearbySearchOption centerPt(LatLng centerPt) {
        this.centerPt = centerPt;
        return this;
    }

    public RadarNearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public RadarNearbySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    public RadarNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    public RadarNearbySearchOption sortType(RadarNearbySearchSortType sortType) {
        this.sortType = sortType;
        return this;
    }
}
