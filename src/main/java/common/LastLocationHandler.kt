package common

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CreateFenceActivity

/**
 * Success callback of the last-location request (AppCallbacks kind 16); kind 5 centres the
 * create-fence screen on it. A null location (no fix yet) leaves the map where it is.
 */
class LastLocationHandler(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // A null value returns early; a non-null value that is not a Location throws
        // ClassCastException.
        val location = value as Location? ?: return
        (target as CreateFenceActivity).setCenter(LatLng(location.latitude, location.longitude), true)
    }
}
