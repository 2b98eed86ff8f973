package app.circles

import app.dispatch.ListenerAdapter
import app.tracking.GeofenceRepository
import app.tracking.StorageCallback

suspend fun GeofenceDeleteJob(viewModel: MapViewModel) {
    val l = viewModel.isDeleting
    l.j(null, true)
    val c = viewModel.getCircle()!!
    c.getCircleID()
    // Uses the geofence ID set by setGeofence; after clearLoading it is empty.
    val geofenceID = viewModel.stateFlow.h().geofenceID
    val r = viewModel.repository
    val repo = r as GeofenceRepository
    val geofencesRef = repo.firestore.collection("geofences")
    val successListener = ListenerAdapter(StorageCallback(repo, 0), 10)
    geofencesRef.document(geofenceID).delete().addOnSuccessListener(successListener)
    // Cleared right after the delete is issued, not when it completes, so the flag does not track
    // the server result.
    viewModel.isDeleting.j(null, false)
}
