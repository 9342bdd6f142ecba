/*
 * Stand-in for the Baidu location SDK (com.baidu.location): there is no location device here, so
 * the location is a setting: the system property standin.location ("lat,lng"). When it is unset
 * (or not two numbers) nothing is reported, as on a phone that finds no fix.
 * BDLocationListener: receives the locations a LocationClient finds.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
