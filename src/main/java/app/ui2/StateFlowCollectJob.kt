package app.ui2

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.collectStateFlow(host: BaseActivity) {
    // The two-argument constructor selects the user-model branch, so each emitted user updates
    // host.currentUser.
    host.trackerViewModel.user.collect(StateCollector(this, host))
}
