/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging). No push
 * server can be reached here (the real one needs Google Play services); the topics this app
 * instance subscribes to are kept in the app's data.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {

    private final SharedPreferences store;

    private FirebaseMessaging(Context context) {
        store = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
    }

    public void subscribeToTopic(String topic) {
        Set<String> topics = new HashSet<>(store.getStringSet("topics", new HashSet<String>()));
        topics.add(topic);
        store.edit().putStringSet("topics", topics).commit();
    }
}
