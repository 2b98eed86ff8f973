package app.fragment

import kotlinx.coroutines.flow.Flow

class SheetFlowCoroutine(
    private val flow: Flow<Any>,
    private val fragment: MapFragment
) {
    /**
     * Suspends until cancelled, applying each member list of the selected circle as collector
     * type 8.
     */
    suspend operator fun invoke() {
        // collect returns only when the flow ends; cancel the calling scope to stop it.
        flow.collect(MapStateCollector(fragment, 8))
    }
}
