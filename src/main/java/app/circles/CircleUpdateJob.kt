/*
 * Passes the current user's ID and the selected circle's ID to the repository's
 * updateCircleMember. Throws when no circle is selected.
 */
package app.circles

import app.tracking.GeofenceRepository
import app.tracking.AccountService

suspend fun CircleUpdateJob(viewModel: MapViewModel) {
    val id = viewModel.authSource.currentUserId()
    val c = viewModel.getCircle()!!
    val circleID = c.circleID

    val repository = viewModel.repository as GeofenceRepository
    repository.updateCircleMember(id, circleID)
}
