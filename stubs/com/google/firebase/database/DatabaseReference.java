// Stand-in for Firebase Realtime Database's DatabaseReference (com.google.firebase.database), not
// the real SDK: a path the app takes a reference to but does not use.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** Nothing is cached locally by the stand-in, so there is nothing to keep in sync. */
    public void keepSynced(boolean keepSynced) {
    }

    @NonNull
    @Override
    public String toString() {
        return "DatabaseReference(" + path + ")";
    }
}
