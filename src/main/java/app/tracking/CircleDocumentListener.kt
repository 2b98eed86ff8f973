/*
 * Counts Firestore listener errors and snapshot changes in the owner's stats, then scans each
 * change for the document whose id equals circleId and branches on whether it was removed.
 */
package app.tracking

import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

class CircleDocumentListener(
    val owner: GeofenceRepository,
    val circleId: String
) : EventListener<QuerySnapshot> {

    override fun onEvent(
        value: QuerySnapshot?,
        error: FirebaseFirestoreException?
    ) {
        val snapshot = value

        // When error is non-null, only errorCount is bumped and the snapshot is not examined.
        when {
            error != null -> {
                owner.stats.errorCount++

            }

            snapshot != null -> {
                // Every change in the batch is counted before filtering by id, so three changes
                // with one match still record 3.
                owner.stats.recordChanges(snapshot.documentChanges.size)

                snapshot.documentChanges.forEach { dc ->
                    if (dc.document.id == circleId) {
                        // REMOVED is split out here, and the other change types, added and
                        // modified, share the else branch.
                        when (dc.type) {
                            DocumentChange.Type.REMOVED -> {

                            }
                            else -> {

                            }
                        }
                    }
                }
            }
        }
    }
}
