// Stand-in for Firebase Realtime Database (com.google.firebase.database), not the real SDK: the
// app only turns on persistence and takes references to a few paths, never reading or writing
// them, so this keeps nothing.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    @NonNull
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * Unlike the SDK, calling this late gives no error.
     */
    public void setPersistenceEnabled(boolean enabled) {
        // Nothing is stored, so there is nothing to persist.
    }

    @NonNull
    public DatabaseReference getReference(@NonNull String path) {
        return new DatabaseReference(path);
    }
}
