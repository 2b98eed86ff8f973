/*
 * Lets a coroutine suspended on consent carry on once the UMP form closes or is skipped. A form
 * error is only logged, and the continuation is resumed either way, so a failed form still lets
 * launch go on.
 */
package callbacks

import android.app.Activity
import android.util.Log
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * The consent form is dismissed (or was not needed): the launcher's wait for consent ends.
 */
class ConsentFormCallback(
    private val kind: Int,
    private val activity: Activity,
    private val continuation: CancellableContinuation<Unit>,
    private val retried: Boolean
) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        if (formError != null) {
            Log.w("ConsentManager", "consent form: ${formError.message}")
        }
        // Skips the resume when the continuation was already resumed or cancelled, so a second
        // dismissal cannot resume it twice.
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}
