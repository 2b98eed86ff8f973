// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real SDK: a document in
// a query result of the in-memory store; it always exists.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(String id, @NonNull Map<String, Object> data) {
        super(id, data);
    }

    @NonNull
    @Override
    public <T> T toObject(@NonNull Class<T> valueType) {
        return BeanMapper.deserialize(data, valueType);
    }
}
