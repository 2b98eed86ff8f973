package handlers

import android.util.Log
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * The consent flow failed: the launcher goes on without it.
 */
class ContinuationErrorHandler(private val continuation: CancellableContinuation<Unit>) : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        Log.w("ConsentManager", "consent error: $error")
        // Skips a continuation already resumed or cancelled; resuming one twice throws.
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}
