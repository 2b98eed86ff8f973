/*
 * Serves the group map screen: a map tap closes the bottom sheet and tells the view model, and the
 * permission request result decides whether location tracking starts.
 */
package app.ui2

import com.google.android.gms.maps.model.LatLng
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GroupScreen
import androidx.activity.result.ActivityResultCallback
import app.circles.onMapClicked
import com.google.android.gms.maps.GoogleMap

class GroupScreenCallbacks(private val groupScreen: GroupScreen) :
    GoogleMap.OnMapClickListener,
    ActivityResultCallback<Map<String, Boolean>> {
    override fun onMapClick(latLng: LatLng) {
        groupScreen.hideBottomSheet()
        groupScreen.viewModel.onMapClicked()
    }

    // Tracking starts only when every requested permission was granted.
    override fun onActivityResult(permissions: Map<String, Boolean>) {
        // An empty result map also starts tracking; a single denied entry returns without
        // starting.
        if (permissions.isNotEmpty()) {
            for ((_, granted) in permissions) {
                if (!granted) {
                    return
                }
            }
            groupScreen.startLocationTracking()
        } else {
            groupScreen.startLocationTracking()
        }
    }
}
