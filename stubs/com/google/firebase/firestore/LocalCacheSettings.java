// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real SDK: the type of the
// cache setting. The in-memory store keeps everything in memory whatever is chosen.
package com.google.firebase.firestore;

public interface LocalCacheSettings {
}
