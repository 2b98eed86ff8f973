package app.forwarding

import android.content.Intent
import android.util.Log
import app.tracking.CircleCallback
import app.tracking.CircleFragment
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GroupScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle

/**
 * Opens the group screen of the circle tapped in the circle list; [delegate] is the circle list
 * fragment.
 */
class CircleOpener(@JvmField var delegate: Any?) : CircleCallback {

    override fun onCircle(circle: Circle) {
        // delegate must be a CircleFragment, or the cast throws.
        val fragment = delegate as CircleFragment
        Log.d(fragment.logTag, "Circle Selected " + circle.name)
        val intent = Intent(fragment.activity, GroupScreen::class.java)
        // The circle id is passed as a string under key_circle_id.
        intent.putExtra("key_circle_id", circle.circleID.toString())
        fragment.startActivity(intent)
    }
}
