/*
 * Stand-in for the SmartLocation library (io.nlopez.smartlocation, not served by the registry).
 * A location request is answered from Android's LocationManager: the newest last-known fix of the
 * enabled providers, or else the next fix that one of them reports. Under Robolectric the
 * LocationManager shadow supplies the points.
 */
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

public class SmartLocation {

    private static final String TAG = "SmartLocation";

    private final Context context;
    private final boolean logging;
    private LocationListener pending;

    private SmartLocation(Context context, boolean logging) {
        this.context = context;
        this.logging = logging;
    }

    public LocationControl location(LocationGooglePlayServicesProvider provider) {
        return new LocationControl();
    }

    public static class Builder {
        private final Context context;
        private boolean logging;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder logging(boolean logging) {
            this.logging = logging;
            return this;
        }

        public SmartLocation build() {
            return new SmartLocation(context.getApplicationContext(), logging);
        }
    }

    public class LocationControl {

        /**
         * Hands one location to the listener: the newest known fix at once, or the next one
         * reported. Needs the location permission.
         */
        public void start(final OnLocationUpdatedListener listener) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime()))
                    best = location;
            }
            if (best != null) {
                log("last known location " + best);
                listener.onLocationUpdated(best);
                return;
            }
            for (String provider : manager.getProviders(true)) {
                log("waiting for a fix from " + provider);
                pending = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        log("location " + location);
                        listener.onLocationUpdated(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                manager.requestSingleUpdate(provider, pending, Looper.getMainLooper());
                return;
            }
        }

        /** Drops a request still waiting for its fix, so its listener is released. */
        public void stop() {
            if (pending != null)
                ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(pending);
            pending = null;
        }
    }

    private void log(String message) {
        if (logging)
            Log.d(TAG, message);
    }
}
