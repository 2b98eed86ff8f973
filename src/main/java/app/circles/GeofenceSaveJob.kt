package app.circles

import app.tracking.GeofenceRepository
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel

suspend fun GeofenceSaveJob(viewModel: MapViewModel, geofence: GeofenceModel) {
    val l = viewModel.isSaving
    l?.j(null, true)
    // Throws when no circle is selected, before any save work begins.
    val c = viewModel.getCircle()!!
    c.getCircleID()
    val repo = viewModel.repository as GeofenceRepository
    repo.addGeofence(geofence)
    // Cleared only after addGeofence returns normally.
    viewModel.isSaving.j(null, false)
}
