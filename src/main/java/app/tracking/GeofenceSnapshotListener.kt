/*
 * Keeps the device's registered geofences in step with a Firestore geofence query. Each snapshot
 * first counts its changes in the repository stats, then reads the current user's document, and
 * the changes are applied only after that read succeeds. Added geofences whose circle ID is in the
 * list held by ref are registered with the GeofencingClient under their document ID. Removed ones
 * are unregistered by the same ID. Each result goes to GeofenceChangeCallback through AppCallbacks
 * or to a failure listener, with the owning repository passed to each.
 */
package app.tracking

import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.callbacks.TaskFailureListener
import app.callbacks.AppCallbacks
import java.util.Collections
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
import kotlin.jvm.internal.Ref

class GeofenceSnapshotListener(
    val owner: GeofenceRepository,
    val context: Context,
    val geofencingClient: GeofencingClient,
    val pendingIntent: Lazy<PendingIntent>
) : EventListener<QuerySnapshot> {
    override fun onEvent(snapshots: QuerySnapshot?, error: FirebaseFirestoreException?) {
        val stats = owner.stats
        // A failed snapshot only raises the error count, and a null snapshot with no error does
        // nothing.
        if (error != null) {
            stats.errorCount++
        } else if (snapshots != null) {
            val changes = snapshots.documentChanges
            // Counts every change, whatever its type and whether or not it is later applied.
            stats.addDocuments(changes.size)
            // Shared with the callback of the current user's document
            val ref = Ref.ObjectRef<Any?>().apply {
                // Because the list starts empty, no added geofence passes the circle check below
                // unless the callback replaces it.
                element = emptyList<String>()
            }
            // If this read fails, none of the snapshot's changes are applied.
            owner.firestore.collection("users")
                .document(owner.userRepo.getCurrentUserId()).get()
                .addOnSuccessListener(
                    AppCallbacks(
                        GeofenceResultCallback(owner, ref, 1),
                        13
                    )
                )
                .addOnFailureListener(StorageFailureListener(owner, 0))
                // Runs after the callback above has put the user's circles into ref.
                .addOnSuccessListener {
            for (change in changes) {
                // Only ADDED and REMOVED are handled. A MODIFIED change matches neither branch, so
                // its registration is left as it was.
                if (change.type == DocumentChange.Type.ADDED) {
                    val geofence: GeofenceModel =
                        change.document.toObject(GeofenceModel::class.java)
                    // A null list counts as empty. Example: with circles [a, b], a geofence in
                    // circle c is skipped.
                    if ((ref.element as List<String>? ?: emptyList()).contains(geofence.circleID)) {
                        val builder: Geofence.Builder = Geofence.Builder()
                        // The document ID becomes the request ID, so the removal branch can
                        // unregister the geofence by that ID and a later transition's request ID
                        // names this document.
                        val id: String = change.document.id
                        Preconditions.checkNotNull(id, "Request ID can't be set to null")
                        builder.setRequestId(id)
                        builder.setCircularRegion(
                            geofence.centerLatitude,
                            geofence.centerLongitude,
                            geofence.radius
                        )
                        builder.setExpirationDuration(Geofence.NEVER_EXPIRE)
                        builder.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
                        val geofenceObj: Geofence = builder.build()
                        // Each added document gets its own one-geofence request, so the check
                        // below cannot fail here.
                        val geofenceList: ArrayList<Geofence> = ArrayList<Geofence>()
                        geofenceList.add(geofenceObj)
                        Preconditions.checkArgument(
                            !geofenceList.isEmpty(),
                            "No geofence has been added to this request."
                        )
                        val geofencingRequest: GeofencingRequest =
                            GeofencingRequest.Builder().setInitialTrigger(1)
                                .addGeofences(geofenceList).build()
                        // Without fine location, the add is skipped and no failure callback runs.
                        if (ContextCompat.checkSelfPermission(
                                context,
                                "android.permission.ACCESS_FINE_LOCATION"
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            // The PendingIntent is taken from the lazy holder, so it is only
                            // obtained when a geofence is actually added.
                            geofencingClient!!.addGeofences(
                                geofencingRequest,
                                pendingIntent.value
                            )
                                .addOnSuccessListener(
                                    AppCallbacks(
                                        GeofenceChangeCallback(owner, change, 0),
                                        14
                                    )
                                )
                                .addOnFailureListener(StorageFailureListener(owner, 1))
                        }
                    }
                } else if (change.type == DocumentChange.Type.REMOVED) {
                    // Removal is not limited by the circle list or the permission check, so any
                    // removed document's ID is unregistered.
                    geofencingClient!!.removeGeofences(Collections.singletonList(change.document.id))
                        .addOnSuccessListener(
                            AppCallbacks(
                                GeofenceChangeCallback(owner, change, 1),
                                15
                            )
                        )
                        .addOnFailureListener(TaskFailureListener(7, owner, change))
                }
            }
                }
        }
    }
}
