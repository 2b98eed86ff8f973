/*
 * Handles two kinds of click on a login screen, chosen by the action code. Code 0 refreshes state
 * through the view model. Any other code shows the progress bar and starts a sign-in request with
 * a callback tied to the activity.
 */
package app.ui2

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.tracking.IntegerCallback
import app.tracking.fetchStateCoroutine
import app.tracking.responseCallbackCoroutine
import timber.log.Timber

class LoginClickListener(val activity: LoginActivity, val clickAction: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (clickAction) {
            0 -> {
                // This branch and the sign-in branch each launch on a new IO scope that nothing
                // cancels, so the work outlives the activity and repeated taps start parallel
                // requests.
                CoroutineScope(Dispatchers.IO).launch { activity.viewModel.fetchStateCoroutine() }
            }
            else -> {
                // Tag every registered tracker with the current screen
                Timber.tag("login activity")
                Timber.d("sign in tapped")
                (activity.binding.progressBar as ProgressBar).setVisibility(View.VISIBLE)
                Log.d(activity.tag, "signinTaped() ")
                val viewModel = activity.viewModel
                CoroutineScope(Dispatchers.IO).launch {
                    viewModel.responseCallbackCoroutine(IntegerCallback(activity, 8))
                }
            }
        }
    }
}
