package app.ui2

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import registry.ContextRegistry
import app.notify.ScreenTracker
import app.tracking.FetchStateCoroutine
import app.tracking.IntegerCallback
import app.tracking.ResponseCallbackCoroutine

class LoginClickListener(val activity: LoginActivity, val clickAction: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // clickAction 0 only starts the state fetch. Any other value runs the sign-in path.
        when (clickAction) {
            0 -> {
                CoroutineScope(Dispatchers.IO).launch(block = FetchStateCoroutine(activity.viewModel, null))
            }
            else -> {
                // Tag every registered tracker with the current screen
                for (tracker in ContextRegistry.trackers) {
                    // Every registered tracker is tagged before ScreenTracker.track() runs.
                    tracker.currentScreen.set("login activity")
                }
                ScreenTracker.track()
                (activity.binding.progressBar as ProgressBar).setVisibility(0)
                Log.d(activity.tag, "signinTaped() ")
                val viewModel = activity.viewModel
                // A new IO scope is not tied to the activity, so finishing the activity does not
                // cancel this request.
                CoroutineScope(Dispatchers.IO).launch(
                    block = ResponseCallbackCoroutine(IntegerCallback(activity, 8), viewModel, null)
                )
            }
        }
    }
}
