/*
 * Feeds each circles list from the view model into the fragment through MapStateCollector type 0,
 * suspending until the flow ends.
 */
package app.fragment

class MapFlowCollectCoroutine(private val fragment: MapFragment) {
    suspend operator fun invoke() {
        fragment.viewModel.circlesFlow.collect(MapStateCollector(fragment, 0))
    }
}
