package app.fragment

import app.tracking.UserDataCollector
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends for as long as billing.userFlow keeps emitting, and each value goes to
 * UserDataCollector with the fragment and 11.
 */
class ModelStateCollector(private val fragment: SettingsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.billing.userFlow.collect(UserDataCollector(fragment, 11))
    }
}
