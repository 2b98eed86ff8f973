// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real SDK: how one document
// of a query result changed since the listener's previous snapshot.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

public class DocumentChange {

    public enum Type {
        ADDED,
        MODIFIED,
        REMOVED
    }

    private final Type type;
    private final QueryDocumentSnapshot document;

    DocumentChange(Type type, QueryDocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    @NonNull
    public Type getType() {
        return type;
    }

    /** The document after the change; for REMOVED, the document as it last was in the result. */
    @NonNull
    public QueryDocumentSnapshot getDocument() {
        return document;
    }
}
