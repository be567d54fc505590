/*
 * Stand-in for the Truecaller Android SDK (com.truecaller.android.sdk, not served by the registry).
 * Why a profile could not be shared.
 */
package com.truecaller.android.sdk;

public class TrueError {
    /** No Truecaller account on the device. */
    public static final int ERROR_TYPE_TRUECALLER_NOT_INSTALLED = 4;

    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
