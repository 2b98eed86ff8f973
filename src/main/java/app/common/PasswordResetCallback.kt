package app.common

import app.fragment.SettingsFragment
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Response

/**
 * Result of the password reset asked for by the settings screen: it goes into the view model's
 * action flow, which the settings screen collects.
 */
class PasswordResetCallback(val fragment: SettingsFragment, val email: String) : (Response<Boolean>) -> Unit {
    /**
     * A StateFlow drops a value equal to the current one, so an identical repeated response is not
     * emitted again.
     */
    override fun invoke(response: Response<Boolean>) {
        fragment.service.stateFlow.value = response
    }
}
