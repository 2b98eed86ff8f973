package app.tracking

import android.view.View
import android.widget.Toast
import androidx.activity.result.IntentSenderRequest
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LoginActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A result handed to a screen; [kind] picks the screen. Kind 8: the One Tap request of the login
 * screen answered, so its sign-in chooser is opened, or the failure is shown.
 */
class IntegerCallback(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            8 -> {
                val activity = target as LoginActivity
                val response = value as Response<*>
                // The launcher, progress bar and toast need the main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    val result = activity.viewModel.repo.oneTapResult
                    // Needs both a Success and a stored One Tap result; a Success with no result
                    // takes the error path and hides the progress.
                    if (response is Response.Success<*> && result != null) {
                        activity.oneTapLauncher.launch(IntentSenderRequest.Builder(result.pendingIntent.intentSender).build())
                    } else {
                        activity.binding.progressBar.visibility = View.GONE
                        // A fixed text is shown when the response is not a Failure or its
                        // exception has no message.
                        val message = (response as? Response.Failure)?.e?.message ?: "Sign-in failed"
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
