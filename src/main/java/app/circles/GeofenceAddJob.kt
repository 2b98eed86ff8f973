/*
 * Raises isSaving, passes the given geofence to the repository's addGeofence, then lowers
 * isSaving. Requires a selected circle, or getCircle()!! throws.
 */
package app.circles

import app.tracking.GeofenceRepository
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel

suspend fun GeofenceAddJob(viewModel: MapViewModel, geofence: GeofenceModel) {
    val l = viewModel.isSaving
    l.value = true
    val c = viewModel.getCircle()!!
    c.circleID
    val repo = viewModel.repository as GeofenceRepository
    repo.addGeofence(geofence)
    val l2 = viewModel.isSaving
    l2.value = false
}
