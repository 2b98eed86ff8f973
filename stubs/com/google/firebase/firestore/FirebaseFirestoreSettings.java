// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real SDK: the settings
// object the app hands to FirebaseFirestore. Kept by the instance; nothing in memory depends on it.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FirebaseFirestoreSettings {
    @Nullable
    private final LocalCacheSettings cacheSettings;

    private FirebaseFirestoreSettings(@Nullable LocalCacheSettings cacheSettings) {
        this.cacheSettings = cacheSettings;
    }

    public static final class Builder {
        @Nullable
        private LocalCacheSettings cacheSettings;

        public Builder() {
        }

        @NonNull
        public Builder setLocalCacheSettings(@NonNull LocalCacheSettings settings) {
            this.cacheSettings = settings;
            return this;
        }

        @NonNull
        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(cacheSettings);
        }
    }
}
