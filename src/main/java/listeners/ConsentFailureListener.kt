/*
 * Turns a failed UMP consent info update into a call to onError.
 */
package listeners

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import consent.ConsentManager

/**
 * The consent info update failed: hands the error on.
 */
class ConsentFailureListener(
    private val kind: Int,
    private val manager: ConsentManager,
    private val onError: (Any?) -> Unit
) : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(formError: FormError) {
        // Only the message string is passed on, so the receiver gets no error code.
        onError(formError.message)
    }
}
