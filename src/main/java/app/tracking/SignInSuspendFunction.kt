/*
 * Registers an AuthListener on the account service's auth and keeps the producer open until the
 * flow is closed or cancelled; awaitClose then runs an AuthListenerRemover. SignInSuspendFunction
 * wraps this as a callbackFlow block.
 */
package app.tracking

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun AccountService.signInSuspendFunction(scope: ProducerScope<Any?>) {
    val listener = AuthListener(scope, 0)
    auth.addAuthStateListener(listener)
    scope.awaitClose(AuthListenerRemover(1, this, listener))
}

/** The callbackFlow block form of signInSuspendFunction, for LocationViewModel. */
class SignInSuspendFunction(private val holder: AccountService, unused: Any?) : suspend (ProducerScope<Any?>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Any?>) {
        holder.signInSuspendFunction(scope)
    }
}
