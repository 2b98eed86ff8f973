/*
 * Does the same steps as GeofenceAddJob: raises isSaving, hands the geofence to addGeofence, then
 * lowers isSaving. Requires a selected circle.
 */
package app.circles

import app.tracking.GeofenceRepository
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel

suspend fun GeofenceSaveJob(viewModel: MapViewModel, geofence: GeofenceModel) {
    val l = viewModel.isSaving
    l.value = true
    val c = viewModel.getCircle()!!
    c.circleID
    val repo = viewModel.repository as GeofenceRepository
    repo.addGeofence(geofence)
    viewModel.isSaving.value = false
}
