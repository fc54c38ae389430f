/*
 * A stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), for running under
 * Robolectric: recorded exceptions, keys and the user id are written to the log instead of being
 * sent.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private String userId;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "recorded exception", throwable);
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
        Log.d(TAG, "custom key " + key + "=" + value);
    }

    public void setUserId(String id) {
        userId = id;
        Log.d(TAG, "user id " + id);
    }
}
