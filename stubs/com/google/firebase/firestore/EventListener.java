// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real SDK: the callback of
// a snapshot listener. Exactly one of value and error is non-null.
package com.google.firebase.firestore;

import androidx.annotation.Nullable;

public interface EventListener<T> {
    void onEvent(@Nullable T value, @Nullable FirebaseFirestoreException error);
}
