package app.scan.handlers

import android.view.View
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.FriendLocationActivity
import com.google.android.gms.maps.CameraUpdateFactory
import timber.log.Timber

/**
 * Types 0 and 1 zoom the map in and out, 2 only logs, and any other value finishes the
 * activity.
 */
class FriendLocationClickListener(
    val activity: FriendLocationActivity,
    val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // Tag every tracker on this thread with the screen name
                Timber.tag("home fragment").d("zoom in clicked")
                // Nothing happens when googleMap is null, but the screen is still logged.
                activity.googleMap?.animateCamera(CameraUpdateFactory.zoomIn())
            }

            1 -> {
                Timber.tag("home fragment").d("zoom out clicked")
                activity.googleMap?.animateCamera(CameraUpdateFactory.zoomOut())
            }

            2 -> {
                // This branch logs the screen and does nothing else.
                Timber.tag("home fragment").d("info clicked")
            }

            else -> {
                // This branch closes without tagging trackers or logging the screen.
                activity.finish()
            }
        }
    }
}
