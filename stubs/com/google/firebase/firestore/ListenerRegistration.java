// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real SDK: the handle of a
// snapshot listener of the in-memory store.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    /** Stops the listener; no event reaches it afterwards, not even one already posted. */
    void remove();
}
