// Stand-in for Firebase Analytics (a service that can't be had here): each event is written to the
// Android log instead of being sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

/**
 * Logs each event as one line, tag "FirebaseAnalytics": the name, then key=value for each
 * parameter in key order, text values in quotes, e.g. {@code level_end level=3 reason="quit"}.
 */
public class FirebaseAnalytics {
    static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    @SuppressWarnings("deprecation") // Bundle.get is the one getter for any value type
    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder(name);
        if (params != null) {
            for (String key : new TreeSet<>(params.keySet())) {
                Object value = params.get(key);
                line.append(' ').append(key).append('=').append(value instanceof String ? "\"" + value + "\"" : value);
            }
        }
        Log.i("FirebaseAnalytics", line.toString());
    }
}
