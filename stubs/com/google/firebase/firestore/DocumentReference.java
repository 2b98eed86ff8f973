// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real SDK: one document of
// the in-memory store. Writes take effect at once; their Task completes at once (its listeners run on
// the main thread, as play-services-tasks posts them there), and listeners see the change.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    /** Replaces the document with data (a Map or a model object), creating it if needed. */
    @NonNull
    public Task<Void> set(@NonNull Object data) {
        Map<String, Object> fields = Values.normalizeDocument(data);
        return write(current -> {
            Map<String, Object> next = new LinkedHashMap<>();
            Values.writeFields(next, fields, false);
            return next;
        });
    }

    /** With SetOptions.merge(): writes the given fields into the document, keeping the others. */
    @NonNull
    public Task<Void> set(@NonNull Object data, @NonNull SetOptions options) {
        // Options are ignored and every call merges, unlike the SDK's SetOptions.mergeFields(),
        // which limits the fields written.
        Map<String, Object> fields = Values.normalizeDocument(data);
        return write(current -> {
            Map<String, Object> next = current == null ? new LinkedHashMap<>() : current;
            Values.writeFields(next, fields, true);
            return next;
        });
    }

    /** Sets the given field paths ("a.b" reaches into a map); fails with NOT_FOUND if the document is missing. */
    @NonNull
    public Task<Void> update(@NonNull Map<String, Object> data) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            fields.put(entry.getKey(), Values.normalize(entry.getValue()));
        }
        return write(current -> {
            if (current == null) {
                throw new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path(),
                        FirebaseFirestoreException.Code.NOT_FOUND);
            }
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof FieldValue) {
                    value = ((FieldValue) value).applyTo(Values.getPath(current, entry.getKey()));
                } else if (value instanceof Map) {
                    Map<String, Object> whole = new LinkedHashMap<>();
                    Values.writeFields(whole, Values.castMap(value), false);
                    value = whole;
                }
                Values.setPath(current, entry.getKey(), value);
            }
            return current;
        });
    }

    /** The same with field/value pairs: update("a", 1) or update("a", 1, "b", 2). */
    @NonNull
    public Task<Void> update(@NonNull String field, @Nullable Object value, Object... moreFieldsAndValues) {
        if (moreFieldsAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Missing value in call to update(): fields and values must come in pairs");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(field, value);
        for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
            // A FieldPath key fails this cast; the SDK accepts a String or a FieldPath here.
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(data);
    }

    /** Removes the document; succeeds also if it does not exist. */
    @NonNull
    public Task<Void> delete() {
        return write(current -> null);
    }

    /** Reads the document once. */
    @NonNull
    public Task<DocumentSnapshot> get() {
        TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        source.setResult(new DocumentSnapshot(id, firestore.store.read(collection, id)));
        return source.getTask();
    }

    /** Listens to the document on the main thread: a first snapshot now, then one after each change. */
    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull EventListener<DocumentSnapshot> listener) {
        return firestore.store.watch(new MemoryStore.DocumentWatch(collection, id, Query.MAIN_THREAD, listener));
    }

    private Task<Void> write(MemoryStore.Change change) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        try {
            firestore.store.write(collection, id, change);
            source.setResult(null);
        } catch (FirebaseFirestoreException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private String path() {
        return collection + "/" + id;
    }
}
