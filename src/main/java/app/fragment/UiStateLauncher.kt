package app.fragment

import androidx.lifecycle.a0_2
import ba.CoroutineScope

/**
 * Scoped to the fragment's own lifecycle, unlike ViewLifecycleCollectorJob, which uses
 * viewLifecycleOwner.
 */
class UiStateLauncher(private val fragment: SettingsFragment) : suspend ba.CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        a0_2.k(this@UiStateLauncher.fragment, UiStateCollector(this@UiStateLauncher.fragment))
    }
}
