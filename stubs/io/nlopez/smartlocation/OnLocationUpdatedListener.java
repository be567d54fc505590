/*
 * Stand-in for the SmartLocation library (io.nlopez.smartlocation, not served by the registry):
 * the listener that receives a location fix.
 */
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
