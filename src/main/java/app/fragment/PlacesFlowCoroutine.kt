/*
 * Collects the given places flow into the fragment with collector type 2, which stores the places
 * and redraws them.
 */
package app.fragment

import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
import kotlinx.coroutines.flow.Flow

class PlacesFlowCoroutine(
    private val flow: Flow<ArrayList<GeofenceModel>>,
    private val fragment: MapFragment
) {
    suspend operator fun invoke() {
        flow.collect(MapStateCollector(fragment, 2))
    }
}
