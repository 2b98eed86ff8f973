package app.fragment

import androidx.lifecycle.a0_2
import ba.CoroutineScope

/**
 * Scoped to the view lifecycle owner rather than the fragment, so collection follows the view, not
 * the fragment instance.
 */
class ViewLifecycleCollectorJob(private val fragment: SettingsFragment) : suspend ba.CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        a0_2.k(this@ViewLifecycleCollectorJob.fragment.viewLifecycleOwner, ModelStateCollector(this@ViewLifecycleCollectorJob.fragment))
    }
}
