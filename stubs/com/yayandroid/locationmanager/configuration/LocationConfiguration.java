/*
 * Stand-in for yayandroid LocationManager (com.yayandroid:LocationManager, not served by the
 * registry): the messages shown when asking for permission and for GPS.
 */
package com.yayandroid.locationmanager.configuration;

public class LocationConfiguration {
    private final String rationalMessage;
    private final String gpsMessage;

    public LocationConfiguration(String rationalMessage, String gpsMessage) {
        this.rationalMessage = rationalMessage;
        this.gpsMessage = gpsMessage;
    }
}
