/*
 * Stand-in for yayandroid LocationManager (com.yayandroid:LocationManager, not served by the
 * registry), under the obfuscated names the app calls: e_2 is configuration.LocationConfiguration,
 * the messages shown when asking for permission and for GPS.
 */
package com.yayandroid.locationmanager.c;

public class e_2 {
    private final String rationalMessage;
    private final String gpsMessage;

    public e_2(String rationalMessage, String gpsMessage) {
        this.rationalMessage = rationalMessage;
        this.gpsMessage = gpsMessage;
    }
}
