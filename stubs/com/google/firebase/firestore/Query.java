// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real SDK: a query on one
// collection of the in-memory store, narrowed by equality filters (whereEqualTo, whereIn). Results
// come in document id order; listeners get a new snapshot whenever the result changes.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Unlike the real Query, only equality filters exist here: there is no orderBy, limit or range
 * filter.
 */
public class Query {
    /** Largest number of values the real service accepts in an 'in' filter. */
    private static final int MAX_IN_VALUES = 30;

    /** Runs listener events on the main thread, as the real SDK does by default. */
    static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    final FirebaseFirestore firestore;
    final String collection;
    private final List<Filter> filters;

    /** A field path and the values it may equal (one for whereEqualTo, several for whereIn). */
    private static final class Filter {
        final String field;
        final List<Object> values;

        Filter(String field, List<Object> values) {
            this.field = field;
            this.values = values;
        }
    }

    Query(FirebaseFirestore firestore, String collection, List<Filter> filters) {
        this.firestore = firestore;
        this.collection = collection;
        this.filters = filters;
    }

    /** Documents whose field equals value (numbers by value, 1 == 1.0); a missing field never matches. */
    @NonNull
    public Query whereEqualTo(@NonNull String field, @Nullable Object value) {
        return with(field, Collections.singletonList(value));
    }

    /** Documents whose field equals one of the values (1 to 30 of them). */
    @NonNull
    public Query whereIn(@NonNull String field, @NonNull List<? extends Object> values) {
        if (values.isEmpty()) {
            throw new IllegalArgumentException("Invalid Query. A non-empty array is required for 'in' filters.");
        }
        if (values.size() > MAX_IN_VALUES) {
            throw new IllegalArgumentException("Invalid Query. 'in' filters support a maximum of "
                    + MAX_IN_VALUES + " elements in the value array.");
        }
        return with(field, new ArrayList<>(values));
    }

    private Query with(String field, List<?> values) {
        List<Object> normalized = new ArrayList<>();
        for (Object value : values) {
            normalized.add(Values.normalize(value));
        }
        List<Filter> more = new ArrayList<>(filters);
        more.add(new Filter(field, normalized));
        return new Query(firestore, collection, more);
    }

    /** Reads the current result once. */
    @NonNull
    public Task<QuerySnapshot> get() {
        // The Task is already complete when returned, because the result is read from memory; the
        // real get() completes later.
        Map<String, Map<String, Object>> result = firestore.store.run(this);
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        source.setResult(new QuerySnapshot(result, QuerySnapshot.changesBetween(null, result)));
        return source.getTask();
    }

    /** Listens to the result on the main thread: a first snapshot now, then one after each change. */
    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(MAIN_THREAD, listener);
    }

    /** The same on any executor (used by the snapshots() flow). */
    ListenerRegistration addSnapshotListener(Executor executor, EventListener<QuerySnapshot> listener) {
        return firestore.store.watch(new MemoryStore.QueryWatch(this, executor, listener));
    }

    boolean matches(Map<String, Object> data) {
        for (Filter filter : filters) {
            if (!Values.hasPath(data, filter.field)
                    || !Values.contains(filter.values, Values.getPath(data, filter.field))) {
                return false;
            }
        }
        return true;
    }
}
