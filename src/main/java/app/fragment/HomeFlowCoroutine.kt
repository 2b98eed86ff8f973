package app.fragment

import kotlinx.coroutines.flow.Flow

class HomeFlowCoroutine(
    private val flow: Flow<Any>,
    private val fragment: MapFragment
) {
    /**
     * Suspends until cancelled, applying each geofence list of the selected circle as collector
     * type 2.
     */
    suspend operator fun invoke() {
        // collect returns only when the flow ends; cancel the calling scope to stop it.
        flow.collect(MapStateCollector(fragment, 2))
    }
}
