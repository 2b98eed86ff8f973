// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics), not the real SDK: recorded
// exceptions are written to the log only; no report is sent.
package com.google.firebase.crashlytics;

import android.util.Log;

import androidx.annotation.NonNull;

public class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    @NonNull
    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void recordException(@NonNull Throwable throwable) {
        Log.w("FirebaseCrashlytics", "Non-fatal exception recorded", throwable);
    }
}
