/*
 * Collects MessageEvents messages through StateCollector only while started, restarting collection
 * each time the activity starts again.
 */
package app.ui2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import viewmodels.MessageEvents

suspend fun BaseActivity.observeMainLifecycle() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        MessageEvents.current.collect(StateCollector(this@observeMainLifecycle))
    }
}
