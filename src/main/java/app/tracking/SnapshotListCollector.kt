/*
 * Wraps a flow collector so that each Firestore query snapshot becomes a list of models before it
 * is passed on. Kind 0 yields Circle objects, kind 1 yields UserModel objects, and any other kind
 * yields GeofenceModel objects. Every snapshot's document count is added to the repository stats
 * first, so it is counted even if the conversion then throws.
 */
package app.tracking

import com.google.firebase.firestore.QuerySnapshot
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel
import kotlinx.coroutines.flow.FlowCollector

class SnapshotListCollector : FlowCollector<Any?> {
    val downstream: FlowCollector<Any?>
    val repository: GeofenceRepository
    val kind: Int

    constructor(downstream: FlowCollector<Any?>, repository: GeofenceRepository, kind: Int) {
        this.downstream = downstream
        this.repository = repository
        this.kind = kind
    }

    override suspend fun emit(value: Any?): Unit {
        when (kind) {
            0 -> {
                // A value that is not a QuerySnapshot throws ClassCastException here, before
                // anything is counted.
                val snap = value as QuerySnapshot
                repository.stats.addDocuments(snap.getDocuments().size)
                val list = snap.toObjects(Circle::class.java)
                downstream.emit(list)
            }
            1 -> {
                val snap = value as QuerySnapshot
                repository.stats.addDocuments(snap.getDocuments().size)
                val list = snap.toObjects(UserModel::class.java)
                downstream.emit(list)
            }
            else -> {
                val snap = value as QuerySnapshot
                repository.stats.addDocuments(snap.getDocuments().size)
                val list = snap.toObjects(GeofenceModel::class.java)
                downstream.emit(list)
            }
        }
    }
}
