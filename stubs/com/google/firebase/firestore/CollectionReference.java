// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real SDK: a top-level
// collection of the in-memory store ("users", "circles", "geofences"); as a Query it has every
// document of the collection.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import java.util.ArrayList;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collection) {
        super(firestore, collection, new ArrayList<>());
    }

    @NonNull
    public DocumentReference document(@NonNull String documentPath) {
        // Unlike the SDK, any slash fails, even a path into a subcollection.
        if (documentPath.isEmpty() || documentPath.contains("/")) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even"
                    + " number of segments, but " + collection + "/" + documentPath + " does not"
                    + " (the in-memory store has no subcollections).");
        }
        return new DocumentReference(firestore, collection, documentPath);
    }
}
