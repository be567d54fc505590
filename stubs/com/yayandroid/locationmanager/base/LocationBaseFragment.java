/*
 * Stand-in for yayandroid LocationManager (com.yayandroid:LocationManager, not served by the
 * registry), with the members the app calls: getLocationConfiguration(), getLocation() and
 * onLocationFailed(int). The location comes from Android's LocationManager: the last known fix of
 * an enabled provider, else one update from it.
 */
package com.yayandroid.locationmanager.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.yayandroid.locationmanager.configuration.LocationConfiguration;

public abstract class LocationBaseFragment extends Fragment implements LocationListener {
    /** FailType.PERMISSION_DENIED */
    public static final int FAIL_PERMISSION_DENIED = 2;
    /** FailType.NETWORK_NOT_AVAILABLE: no location provider is enabled */
    public static final int FAIL_NO_PROVIDER = 3;

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private LocationConfiguration configuration;
    private LocationManager locationManager;

    public abstract LocationConfiguration getLocationConfiguration();

    public abstract void onLocationFailed(int failType);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configuration = getLocationConfiguration();
    }

    public void getLocation() {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // This fails at once when permission is missing, whereas the library first asks the
            // user for it and shows the configuration's rationale message.
            onLocationFailed(FAIL_PERMISSION_DENIED);
            return;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                    return;
                }
            }
        }
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
                return;
            }
        }
        // This fails at once when no provider is enabled, whereas the library first shows the
        // configuration's GPS message asking the user to turn location on.
        onLocationFailed(FAIL_NO_PROVIDER);
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }
}
