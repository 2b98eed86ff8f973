package app.ui2

import android.view.View
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.WelcomeActivity

/** The welcome delay is over: the progress goes and the sign-in button shows. */
class WelcomeStartJob(private val activity: WelcomeActivity) {
    /**
     * Changes view visibility, so it must run on the main thread.
     */
    fun run() {
        activity.binding.progressBar.visibility = View.GONE
        activity.binding.signInButton.visibility = View.VISIBLE
    }
}
