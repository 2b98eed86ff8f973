/*
 * Turns each action status into user feedback: Loading is ignored, Success posts the
 * msg_otp_sended string as a toast, and Failure posts a retry message and hides the loading
 * overlay.
 */
package app.fragment

import android.view.View
import app.tracking.ToastUtils
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Response
import kotlinx.coroutines.flow.FlowCollector

class ResponseCollector(private val fragment: SettingsFragment) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The unchecked cast throws ClassCastException if the flow emits anything other than a
        // Response, which ends collection.
        val status = value as Response<*>
        if (status is Response.Loading) {
            return
        }
        if (status is Response.Success) {
            ToastUtils.postMessage(fragment.getString(R.string.msg_otp_sended))
            return
        }
        if (status is Response.Failure) {
            // The failure is told to the user, and the loading overlay hidden.
            ToastUtils.postMessage(fragment.getString(R.string.something_went_wrong_try_again))
            fragment.binding.loadingLayout.visibility = View.GONE
        } else {
            // Any other Response subtype also ends collection with an exception.
            throw NoWhenBranchMatchedException()
        }
    }
}
