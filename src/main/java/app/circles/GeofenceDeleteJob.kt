/*
 * Deletes, from the Firestore "geofences" collection, the document whose ID setGeofence stored in
 * the UI state. It then attaches a success listener that wraps StorageCallback with the
 * repository. Requires a selected circle, or getCircle()!! throws.
 */
package app.circles

import app.callbacks.AppCallbacks
import app.tracking.GeofenceRepository
import app.tracking.StorageCallback

suspend fun GeofenceDeleteJob(viewModel: MapViewModel) {
    val l = viewModel.isDeleting
    l.value = true
    val c = viewModel.getCircle()!!
    c.circleID
    val geofenceID = viewModel.stateFlow.value.geofenceID
    val r = viewModel.repository
    val repo = r as GeofenceRepository
    val geofencesRef = repo.firestore.collection("geofences")
    val successListener = AppCallbacks(StorageCallback(repo, 0), 10)
    geofencesRef.document(geofenceID).delete().addOnSuccessListener(successListener)
    viewModel.isDeleting.value = false
}
