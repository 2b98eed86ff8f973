package callbacks

import app.fragment.MapFragment
import app.tracking.CircleCallback
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle

/**
 * The home screen's circles header (kind 20): a tapped circle becomes the selected one.
 */
class FragmentCallback(val target: Any, val kind: Int) : CircleCallback {

    override fun onCircle(circle: Circle) {
        // target must be a MapFragment; kind is not read here.
        val screen = target as MapFragment
        // The selection is kept by id, then the screen is refreshed.
        screen.getCircleStore().setSelectedCircleId(circle.circleID)
        screen.refresh()
        screen.showCircleName(circle.name)
    }
}
