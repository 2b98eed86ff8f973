package app.tracking

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** Registers an auth listener for the producer and removes it when the channel closes. */
internal class CircleFlowCollector2(
  private val repository: AccountService
) {
  /**
   * Suspends until the producer channel closes, keeping the listener registered for the whole
   * collection.
   */
  suspend fun collectInto(scope: ProducerScope<Any?>) {
    val flowCollector = AuthListener(scope, 0)
    repository.auth.addAuthStateListener(flowCollector)
    // Kind 0 is the close handler that unregisters this same forwarder, so the listener is not
    // leaked after close.
    val closeHandler = AuthListenerRemover(0, repository, flowCollector)
    scope.awaitClose(closeHandler)
  }
}
