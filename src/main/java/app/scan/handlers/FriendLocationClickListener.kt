package app.scan.handlers

import android.view.View
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.FriendLocationActivity
import navigation.NavItemIds
import registry.ContextRegistry
import tracking.ScreenTracker

/**
 * Types 0 and 1 navigate to home and friends, 2 only logs, and any other value finishes the
 * activity.
 */
class FriendLocationClickListener(
    val activity: FriendLocationActivity,
    val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val b = activity
                val i = FriendLocationActivity.Companion.DEFAULT_FLAG
                // Tag every tracker on this thread with the screen name
                for (tracker in ContextRegistry.trackers) {
                    tracker.contextTag.set("home fragment")
                }
                ScreenTracker.logScreen()
                // Nothing happens when googleMap is null, but the screen is still logged.
                b.googleMap?.navigate(NavItemIds.home())
            }

            1 -> {
                val b = activity
                val i = FriendLocationActivity.Companion.DEFAULT_FLAG
                for (tracker in ContextRegistry.trackers) {
                    tracker.contextTag.set("home fragment")
                }
                ScreenTracker.logScreen()
                b.googleMap?.navigate(NavItemIds.friends())
            }

            2 -> {
                val i = FriendLocationActivity.Companion.DEFAULT_FLAG
                for (tracker in ContextRegistry.trackers) {
                    tracker.contextTag.set("home fragment")
                }
                // This branch logs the screen and does nothing else.
                ScreenTracker.logScreen()
            }

            else -> {
                // This branch closes without tagging trackers or logging the screen.
                val i = FriendLocationActivity.Companion.DEFAULT_FLAG
                activity.finish()
            }
        }
    }
}
