package app.tracking

import kotlinx.coroutines.CoroutineScope

/** LocationViewModel's start-up job: keeps commandFlow and currentUser on the signed-in user. */
class InitialLoadJob(private val viewModel: LocationViewModel, unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs in the caller's coroutine; the scope argument is not used.
        viewModel.collectUserFlowCoroutine()
    }
}

/** LocationViewModel's background job: refreshes the signed-in user's document. */
class BackgroundLoadJob(private val viewModel: LocationViewModel, unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Signed out, syncUser returns without any read or write.
        viewModel.repo.syncUser()
    }
}
