/*
 * Stand-in for yayandroid LocationManager (com.yayandroid:LocationManager, not served by the
 * registry), under the obfuscated names the app calls: a_2 is configuration.Configurations, and
 * a(String, String) is defaultConfiguration(rationalMessage, gpsMessage).
 */
package com.yayandroid.locationmanager.c;

public class a_2 {
    public static e_2 a(String rationalMessage, String gpsMessage) {
        return new e_2(rationalMessage, gpsMessage);
    }
}
