package app.circles

import android.content.Context
import app.tracking.GeofencePendingIntentFactory
import app.tracking.GeofenceRepository
import app.tracking.GeofenceSnapshotListener
import com.google.android.gms.location.LocationServices

/**
 * Starts geofence tracking: keeps the geofencing client in step with the geofences collection
 * through a snapshot listener (its first snapshot registers every existing geofence of the user's
 * circles), kept in listenerRegistration so that stopping (StopTrackingCoroutine) can remove it.
 */
suspend fun GeofenceSyncTask(viewModel: MapViewModel, circles: List<Any?>?, context: Context?) {
    // Without a context there is no geofencing client to register with, so tracking does not
    // start.
    val ctx = context ?: return
    val repo = viewModel.repository as GeofenceRepository
    val geofencingClient = LocationServices.getGeofencingClient(ctx)
    val pendingIntent = lazy(GeofencePendingIntentFactory(ctx, 1))
    // The old listener is removed first so a repeated start never leaves two listeners registering
    // the same geofences.
    viewModel.listenerRegistration?.remove()
    viewModel.listenerRegistration = repo.firestore.collection("geofences")
        .addSnapshotListener(GeofenceSnapshotListener(repo, ctx, geofencingClient, pendingIntent))
}
