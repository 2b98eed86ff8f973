// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real SDK: the error a
// failed operation of the in-memory store reports (an update of a missing document: NOT_FOUND).
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {

    /** The failure kinds the in-memory store can produce. */
    public enum Code {
        NOT_FOUND
    }

    private final Code code;

    public FirebaseFirestoreException(@NonNull String detailMessage, @NonNull Code code) {
        super(detailMessage);
        this.code = code;
    }

    @NonNull
    public Code getCode() {
        return code;
    }
}
