/*
 * Forwards the outcome of a write task to AccountService.handleWriteResult with the caller's
 * callback, passing the opposite of overrideCheck as the third argument.
 */
package app.tracking

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class CallbackListener(
    private val owner: AccountService,
    private val callback: (Boolean, String) -> Any?,
    private val overrideCheck: Boolean // false after a full write, true after a partial update
) : OnCompleteListener<Void?> {

    override fun onComplete(task: Task<Void?>) {
        // A false overrideCheck sends true and a true one sends false, so this when only negates
        // the flag.
        when (overrideCheck) {
            false -> owner.handleWriteResult(
                task,
                callback,
                true
            )
            true -> owner.handleWriteResult(
                task,
                callback,
                false
            )
        }
    }
}
