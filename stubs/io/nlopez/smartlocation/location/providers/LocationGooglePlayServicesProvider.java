/*
 * Stand-in for SmartLocation's Play-services provider (io.nlopez.smartlocation, not served by the
 * registry; Play services are not on this machine). SmartLocation's stand-in reads Android's
 * LocationManager whichever provider it is given, so this object only carries its setting.
 */
package io.nlopez.smartlocation.location.providers;

import android.content.Intent;

public class LocationGooglePlayServicesProvider {

    private boolean checkLocationSettings;

    public void setCheckLocationSettings(boolean checkLocationSettings) {
        this.checkLocationSettings = checkLocationSettings;
    }

    /**
     * The real provider resumes here after Play services' location-settings dialog (request
     * 20001). Without Play services that dialog is never shown, so there is nothing to resume.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
