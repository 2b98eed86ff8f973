/*
 * Runs ModelStateCollector under the view lifecycle: it starts at STARTED, pauses below it, and is
 * cancelled when the view is destroyed.
 */
package app.fragment

import androidx.lifecycle.whenStarted
import kotlinx.coroutines.CoroutineScope

class ViewLifecycleCollectorJob(private val fragment: SettingsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewLifecycleOwner.whenStarted(ModelStateCollector(fragment))
    }
}
