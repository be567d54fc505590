/*
 * Stand-in for com.google.firebase.FirebaseApp (firebase-common). The real Firebase loads under
 * Robolectric but never yields a token: instance IDs come from Google Play services, which this
 * machine lacks ("E/FirebaseInstanceId: Google Play services missing or without correct
 * permission"). This keeps the application context for FirebaseInstanceId and FirebaseMessaging.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context);
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null)
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
