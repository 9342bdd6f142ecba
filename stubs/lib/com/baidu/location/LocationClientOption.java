/*
 * Stand-in for the Baidu location SDK (com.baidu.location): there is no location device here, so
 * the location is a setting: the system property standin.location ("lat,lng"). When it is unset
 * (or not two numbers) nothing is reported, as on a phone that finds no fix.
 * LocationClientOption: how to locate (GPS on or off, coordinate type); the set location is
 * reported as it is whatever these say.
 */
package com.baidu.location;

public class LocationClientOption {
    private boolean openGps;
    private String coorType;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
