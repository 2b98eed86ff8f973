// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real SDK: the in-memory
// database of one process. Collections of documents (id -> Map data, ids in sorted order, as the real
// service orders query results by id), and the snapshot listeners ("watches") that every write
// re-evaluates. A watch gets a first snapshot when it starts and another one whenever its result
// changes, with the document changes (ADDED, MODIFIED, REMOVED) since the previous one.
//
// Events are queued while the store is locked and handed to each watch's executor after the lock is
// released, in the order the writes happened; a write made from inside a listener is delivered
// after the current event, never nested in it.
package com.google.firebase.firestore;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executor;

final class MemoryStore {

    /** A write: gets a private copy of the stored data (null if missing), returns the new data or null to delete. */
    interface Change {
        Map<String, Object> apply(Map<String, Object> current) throws FirebaseFirestoreException;
    }

    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Watch> watches = new ArrayList<>();
    private final ArrayDeque<Runnable> pending = new ArrayDeque<>();
    private boolean delivering;

    /** The stored data of a document (not to be modified), or null. */
    synchronized Map<String, Object> read(String collection, String id) {
        TreeMap<String, Map<String, Object>> documents = collections.get(collection);
        return documents == null ? null : documents.get(id);
    }

    /** The documents of a query's collection that match its filters, by id. */
    synchronized TreeMap<String, Map<String, Object>> run(Query query) {
        TreeMap<String, Map<String, Object>> result = new TreeMap<>();
        TreeMap<String, Map<String, Object>> documents = collections.get(query.collection);
        if (documents != null) {
            for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
                if (query.matches(entry.getValue())) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    void write(String collection, String id, Change change) throws FirebaseFirestoreException {
        synchronized (this) {
            Map<String, Object> current = read(collection, id);
            Map<String, Object> next = change.apply(current == null ? null : Values.deepCopyMap(current));
            TreeMap<String, Map<String, Object>> documents = collections.get(collection);
            if (documents == null) {
                documents = new TreeMap<>();
                collections.put(collection, documents);
            }
            if (next == null) {
                documents.remove(id);
            } else {
                documents.put(id, Values.deepCopyMap(next));
            }
            for (Watch watch : watches) {
                watch.refresh(this);
            }
        }
        deliver();
    }

    ListenerRegistration watch(Watch watch) {
        synchronized (this) {
            watches.add(watch);
            watch.refresh(this);
        }
        deliver();
        return () -> {
            synchronized (MemoryStore.this) {
                watch.active = false;
                watches.remove(watch);
            }
        };
    }

    /** Forgets every document and stops every listener. */
    synchronized void clear() {
        for (Watch watch : watches) {
            watch.active = false;
        }
        watches.clear();
        collections.clear();
        pending.clear();
    }

    private void deliver() {
        synchronized (this) {
            if (delivering) {
                return; // the thread that is delivering takes these events too
            }
            delivering = true;
        }
        boolean emptied = false;
        try {
            while (true) {
                Runnable next;
                synchronized (this) {
                    next = pending.poll();
                    if (next == null) {
                        delivering = false;
                        emptied = true;
                        return;
                    }
                }
                next.run();
            }
        } finally {
            if (!emptied) {
                synchronized (this) {
                    delivering = false;
                }
            }
        }
    }

    /** A snapshot listener: refresh() runs under the store's lock and queues an event if its result changed. */
    abstract static class Watch {
        final Executor executor;
        volatile boolean active = true;

        Watch(Executor executor) {
            this.executor = executor;
        }

        abstract void refresh(MemoryStore store);

        /** Queues the event for the executor; it is dropped if the listener is removed before it runs. */
        final <T> void queue(MemoryStore store, EventListener<T> listener, T value) {
            store.pending.add(() -> executor.execute(() -> {
                if (active) {
                    listener.onEvent(value, null);
                }
            }));
        }
    }

    /** Listens to the result of a query. */
    static final class QueryWatch extends Watch {
        private final Query query;
        private final EventListener<QuerySnapshot> listener;
        private TreeMap<String, Map<String, Object>> last;

        QueryWatch(Query query, Executor executor, EventListener<QuerySnapshot> listener) {
            super(executor);
            this.query = query;
            this.listener = listener;
        }

        @Override
        void refresh(MemoryStore store) {
            TreeMap<String, Map<String, Object>> current = store.run(query);
            List<DocumentChange> changes = QuerySnapshot.changesBetween(last, current);
            if (last != null && changes.isEmpty()) {
                return;
            }
            last = current;
            queue(store, listener, new QuerySnapshot(current, changes));
        }
    }

    /** Listens to one document. */
    static final class DocumentWatch extends Watch {
        private final String collection;
        private final String id;
        private final EventListener<DocumentSnapshot> listener;
        private boolean started;
        private Map<String, Object> last;

        DocumentWatch(String collection, String id, Executor executor, EventListener<DocumentSnapshot> listener) {
            super(executor);
            this.collection = collection;
            this.id = id;
            this.listener = listener;
        }

        @Override
        void refresh(MemoryStore store) {
            Map<String, Object> current = store.read(collection, id);
            if (started && Values.same(last, current)) {
                return;
            }
            started = true;
            last = current;
            queue(store, listener, new DocumentSnapshot(id, current));
        }
    }
}
