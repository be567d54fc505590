/*
 * Stand-in for the Truecaller Android SDK (com.truecaller.android.sdk, not served by the registry).
 * A plain sign-in service: by default no Truecaller account is on the device, so isUsable() is false
 * and the app keeps the option hidden. Only setDeviceProfile (a test's own call) puts an account on
 * the device; getUserProfile then shares its profile with the callback given at init, as the SDK
 * does once the user consents.
 */
package com.truecaller.android.sdk;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public class TruecallerSDK {
    private static TruecallerSDK instance;
    private static TrueProfile deviceProfile;

    private final TruecallerSdkScope scope;

    private TruecallerSDK(TruecallerSdkScope scope) {
        this.scope = scope;
    }

    public static void init(TruecallerSdkScope scope) {
        instance = new TruecallerSDK(scope);
    }

    public static TruecallerSDK getInstance() {
        if (instance == null) {
            throw new RuntimeException("TruecallerSDK.init was not called");
        }
        return instance;
    }

    /** The account on the device: null (the default) for none. */
    public static void setDeviceProfile(TrueProfile profile) {
        deviceProfile = profile;
    }

    public boolean isUsable() {
        return deviceProfile != null;
    }

    public void getUserProfile(FragmentActivity activity) {
        if (deviceProfile != null) {
            scope.callback.onSuccessProfileShared(deviceProfile);
        } else {
            scope.callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_TRUECALLER_NOT_INSTALLED));
        }
    }

    /** The profile is handed over in getUserProfile; there is no consent screen whose result arrives here. */
    public boolean onActivityResultObtained(FragmentActivity activity, int resultCode, Intent data) {
        return false;
    }
}
