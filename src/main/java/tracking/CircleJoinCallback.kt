package tracking

import android.content.Intent
import android.view.View
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.JoinCreateCircleScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.JoincircleScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity
import android.app.Activity

/**
 * Join result of CircleViewModel.joinCircle (kind 6 JoinCreateCircleScreen, 7 JoincircleScreen):
 * the progress bar goes away; a joined circle's id opens the main screen. An empty result (error)
 * or "alreadyMember" keeps the screen, the view model has shown its message.
 */
class CircleJoinCallback(private val activity: Activity, private val kind: Int) : (String) -> Unit {
    /**
     * Runs for every result, so the progress bar is hidden after success, error and
     * "alreadyMember" alike. Any kind other than 6 is cast to JoincircleScreen.
     */
    override fun invoke(result: String) {
        when (kind) {
            6 -> (activity as JoinCreateCircleScreen).binding.progressBar.visibility = View.GONE
            else -> (activity as JoincircleScreen).binding.pb.visibility = View.GONE
        }
        // Only a non-empty result other than "alreadyMember" counts as joined. Finishing keeps
        // this join screen off the back stack.
        if (result.isNotEmpty() && result != "alreadyMember") {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }
    }
}
