package consent

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/**
 * The app's one consent (UMP) manager: holds the consent information of the process.
 */
class ConsentManager(activity: Activity) {
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(activity)

    companion object {
        // Volatile, so a write from one thread is visible to readers on any other.
        @Volatile
        var instance: ConsentManager? = null
    }
}

/**
 * Consent info is up to date: shows the consent form if one is required; [loadForm] hears when it
 * is dismissed (or was not needed), [onError] when showing it fails.
 */
class ConsentUpdateSuccessHandler(
    private val manager: ConsentManager,
    private val activity: Activity,
    private val loadForm: ConsentForm.OnConsentFormDismissedListener,
    private val onError: (Any?) -> Unit
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        try {
            // If no form is required, the listener is called at once, so loadForm hears the end
            // either way.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, loadForm)
        } catch (e: Exception) {
            // A thrown exception goes to onError instead of the dismiss listener.
            onError(e)
        }
    }
}
