/*
 * Stand-in for the Baidu location SDK (com.baidu.location): there is no location device here, so
 * the location is a setting: the system property standin.location ("lat,lng"). When it is unset
 * (or not two numbers) nothing is reported, as on a phone that finds no fix.
 * BDLocation: one position.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
