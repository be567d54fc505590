/*
 * Stand-in for the Truecaller Android SDK (com.truecaller.android.sdk, not served by the registry).
 * The callback through which the SDK hands a shared profile, or the reason it could not, to the app.
 */
package com.truecaller.android.sdk;

public interface ITrueCallback {
    void onSuccessProfileShared(TrueProfile trueProfile);

    void onFailureProfileShared(TrueError trueError);

    void onVerificationRequired();
}
