/*
 * Stand-in for yayandroid LocationManager (com.yayandroid:LocationManager, not served by the
 * registry), with the member the app calls: defaultConfiguration(rationalMessage, gpsMessage).
 */
package com.yayandroid.locationmanager.configuration;

public class Configurations {
    public static LocationConfiguration defaultConfiguration(String rationalMessage, String gpsMessage) {
        return new LocationConfiguration(rationalMessage, gpsMessage);
    }
}
