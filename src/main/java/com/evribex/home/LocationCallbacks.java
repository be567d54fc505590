package com.evribex.home;

/**
 * What the store chooser's list asks of its screen: find the stores near the current location.
 */
public interface LocationCallbacks {
    void retryLocationPermission();
}
