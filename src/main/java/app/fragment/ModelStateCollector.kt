package app.fragment

import app.tracking.UserDataCollector
import ba.CoroutineScope

/**
 * Suspends for as long as billing.dataFlow keeps emitting, and each value goes to
 * UserDataCollector with the fragment and 11.
 */
class ModelStateCollector(private val fragment: SettingsFragment) : suspend ba.CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.billing.dataFlow.collect(UserDataCollector(fragment, 11))
    }
}
