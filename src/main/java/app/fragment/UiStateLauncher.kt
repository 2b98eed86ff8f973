/*
 * Runs UiStateCollector under the fragment's own lifecycle: it starts at STARTED and pauses while
 * the lifecycle is below STARTED.
 */
package app.fragment

import androidx.lifecycle.whenStarted
import kotlinx.coroutines.CoroutineScope

class UiStateLauncher(private val fragment: SettingsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.whenStarted(UiStateCollector(fragment))
    }
}
