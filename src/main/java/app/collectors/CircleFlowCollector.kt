package app.collectors

import app.circles.MapViewModel
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Follows the selected circle in each emitted circle list (kind 1): the circle goes into the
 * view model's state, and its geofence and member flows into the LiveData the map observes. The
 * flows are handed out again only when the circle or its members change.
 */
class CircleFlowCollector(
    private val kind: Int,
    private val circleId: String,
    private val viewModel: MapViewModel
) : FlowCollector<Any?> {

    /**
     * A null list and non-circle elements are skipped. If the selected circle is absent, the state
     * stays unchanged.
     */
    override suspend fun emit(value: Any?) {
        val circles = (value as List<*>?).orEmpty().filterIsInstance<Circle>()
        val circle = circles.firstOrNull { it.circleID == circleId } ?: return
        // Read before the update so the comparisons below see the earlier circle.
        val previous = viewModel.uiState.value.circle
        viewModel.uiState.update { it.copy(circle = circle) }
        // The geofence flow is replaced only when the circle id changes, so a member edit keeps
        // the geofence observers.
        if (previous?.circleID != circle.circleID) {
            viewModel.geofenceLiveData.value = viewModel.repository.observeGeofences(circle.circleID)
        }
        // When the ids match, previous cannot be null, so its members are compared safely.
        if (previous?.circleID != circle.circleID || previous.members != circle.members) {
            viewModel.markersLiveData.value = viewModel.repository.observeMembers(circle)
        }
    }
}
