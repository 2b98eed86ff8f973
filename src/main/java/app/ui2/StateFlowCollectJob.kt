package app.ui2

import kotlinx.coroutines.CoroutineScope
import viewmodels.MessageEvents

suspend fun CoroutineScope.collectStateFlow(host: BaseActivity) {
    // The two-argument constructor selects the user-model branch, so each emitted user updates
    // host.currentUser.
    host.trackerViewModel.userFlow.collect(StateCollector(this, host))
}

/** The activity's message collection: each message set on MessageEvents is shown as a toast. */
fun collectSessions(host: BaseActivity): suspend CoroutineScope.() -> Unit = {
    MessageEvents.current.collect(StateCollector(host))
}
