// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real SDK: the "persistent
// cache" setting. Accepted and kept; the in-memory store has no disk cache.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

public final class PersistentCacheSettings implements LocalCacheSettings {

    private PersistentCacheSettings() {
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Unlike the real Builder, this one has no setSizeBytes.
     */
    public static final class Builder {
        private Builder() {
        }

        @NonNull
        public PersistentCacheSettings build() {
            return new PersistentCacheSettings();
        }
    }
}
