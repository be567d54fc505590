/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid). The real one asks
 * Google Play services for the token, which this machine lacks, so getToken() stays null. Here the
 * token of this app instance is made on the device on first use and kept in the app's data until
 * that is cleared, as an instance ID is.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    private final SharedPreferences store;

    private FirebaseInstanceId(Context context) {
        store = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
    }

    public String getToken() {
        String token = store.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString("token", token).commit();
        }
        return token;
    }
}
