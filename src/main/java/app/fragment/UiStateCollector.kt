/*
 * Collects the service's actionFlow, passing each emitted status to a ResponseCollector for the
 * same fragment.
 */
package app.fragment

import kotlinx.coroutines.CoroutineScope

class UiStateCollector(private val fragment: SettingsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.serviceLazy.value.actionFlow.collect(ResponseCollector(fragment))
    }
}
