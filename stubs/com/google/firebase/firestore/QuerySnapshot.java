// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real SDK: the result of a
// query of the in-memory store (documents in id order), with the changes since the listener's
// previous snapshot (all ADDED for the first snapshot and for get()).
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Unlike the real QuerySnapshot, this one has no size(), isEmpty(), metadata or iteration.
 */
public class QuerySnapshot {
    private final List<QueryDocumentSnapshot> documents = new ArrayList<>();
    private final List<DocumentChange> changes;

    QuerySnapshot(Map<String, Map<String, Object>> result, List<DocumentChange> changes) {
        for (Map.Entry<String, Map<String, Object>> entry : result.entrySet()) {
            documents.add(new QueryDocumentSnapshot(entry.getKey(), entry.getValue()));
        }
        this.changes = changes;
    }

    @NonNull
    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<>(documents);
    }

    @NonNull
    public List<DocumentChange> getDocumentChanges() {
        return new ArrayList<>(changes);
    }

    /** Every document as a new object of the given model class, in result order. */
    @NonNull
    public <T> List<T> toObjects(@NonNull Class<T> clazz) {
        List<T> objects = new ArrayList<>();
        for (QueryDocumentSnapshot document : documents) {
            objects.add(document.toObject(clazz));
        }
        return objects;
    }

    /** The changes from one result to the next: removals first, then additions and modifications in id order. */
    static List<DocumentChange> changesBetween(Map<String, Map<String, Object>> before,
            Map<String, Map<String, Object>> after) {
        List<DocumentChange> changes = new ArrayList<>();
        if (before != null) {
            for (Map.Entry<String, Map<String, Object>> entry : before.entrySet()) {
                if (!after.containsKey(entry.getKey())) {
                    changes.add(new DocumentChange(DocumentChange.Type.REMOVED,
                            new QueryDocumentSnapshot(entry.getKey(), entry.getValue())));
                }
            }
        }
        for (Map.Entry<String, Map<String, Object>> entry : after.entrySet()) {
            Map<String, Object> old = before == null ? null : before.get(entry.getKey());
            DocumentChange.Type type = old == null ? DocumentChange.Type.ADDED
                    : Values.same(old, entry.getValue()) ? null : DocumentChange.Type.MODIFIED;
            if (type != null) {
                changes.add(new DocumentChange(type, new QueryDocumentSnapshot(entry.getKey(), entry.getValue())));
            }
        }
        return changes;
    }
}
