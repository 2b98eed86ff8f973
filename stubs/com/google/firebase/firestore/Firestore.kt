// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real SDK: the Kotlin
// extension Query.snapshots(), a Flow of the query's snapshots from the in-memory store (the first
// one at once, then one after every change of the result). Collecting stops the listener when the
// collector is cancelled.
package com.google.firebase.firestore

import java.util.concurrent.Executor
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow

fun Query.snapshots(): Flow<QuerySnapshot> = callbackFlow {
    // Events go straight into the channel (it never blocks), and reach the collector on its own dispatcher.
    val registration = addSnapshotListener(Executor { it.run() }) { value, error ->
        if (error != null) {
            close(error)
        } else if (value != null) {
            trySend(value)
        }
    }
    awaitClose { registration.remove() }
}.buffer(Channel.UNLIMITED)
