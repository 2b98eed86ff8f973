// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real SDK: the option that
// makes DocumentReference.set merge into the stored document instead of replacing it.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

/**
 * The real class also offers mergeFields; here only merge() exists.
 */
public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {
    }

    /** Fields given in set() overwrite or deep-merge into the stored ones; the others stay. */
    @NonNull
    public static SetOptions merge() {
        return MERGE;
    }
}
