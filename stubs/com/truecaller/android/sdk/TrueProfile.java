/*
 * Stand-in for the Truecaller Android SDK (com.truecaller.android.sdk, not served by the registry).
 * The profile a Truecaller account shares: its phone number, and the payload with the signature
 * that the app's server verifies.
 */
package com.truecaller.android.sdk;

public class TrueProfile {
    public String phoneNumber;
    public String payload;
    public String signature;

    public TrueProfile(String phoneNumber, String payload, String signature) {
        this.phoneNumber = phoneNumber;
        this.payload = payload;
        this.signature = signature;
    }
}
