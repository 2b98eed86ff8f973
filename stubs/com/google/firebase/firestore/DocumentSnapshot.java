// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real SDK: a read of one
// document of the in-memory store, as it was at the time of the read.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    @Nullable
    final Map<String, Object> data; // the stored map, never modified after the read

    DocumentSnapshot(String id, @Nullable Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /** The value of a field ("a.b" reads inside a map): Long, Double, String, Boolean, List, Map or null. */
    @Nullable
    public Object get(@NonNull String field) {
        return data == null ? null : Values.deepCopy(Values.getPath(data, field));
    }

    /** The document as a new object of the given model class, or null if the document does not exist. */
    @Nullable
    public <T> T toObject(@NonNull Class<T> valueType) {
        return data == null ? null : BeanMapper.deserialize(data, valueType);
    }
}
