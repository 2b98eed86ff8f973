// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real SDK: the entry point
// of an in-memory document store kept for the life of the process (there is no server, no disk and
// no FirebaseApp lookup). Top-level collections only.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    final MemoryStore store = new MemoryStore();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    private FirebaseFirestore() {
    }

    @NonNull
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /** Kept; the in-memory store behaves the same with any settings. */
    public void setFirestoreSettings(@NonNull FirebaseFirestoreSettings settings) {
        // Unlike the SDK, this gives no error when called after the instance is in use.
        this.settings = settings;
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        if (collectionPath.isEmpty() || collectionPath.contains("/")) {
            throw new IllegalArgumentException("Invalid collection reference: " + collectionPath
                    + " (the in-memory store has top-level collections only).");
        }
        return new CollectionReference(this, collectionPath);
    }

    /** Not in the real SDK: for tests, forgets every document and stops every listener. */
    public static synchronized void clearInMemoryStoreForTests() {
        if (instance != null) {
            instance.store.clear();
        }
    }
}
